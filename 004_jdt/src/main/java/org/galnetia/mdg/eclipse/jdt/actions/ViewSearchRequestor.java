package org.galnetia.mdg.eclipse.jdt.actions;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.Utils;

// ============ internal classes =====================
// ============ type search requestor ===========================
class ViewSearchRequestor extends SearchRequestor
{
	public String m_Error = ""; 
	public boolean m_FoundOne = false;

	public String simpleMatchName = "";

	public void acceptSearchMatch(SearchMatch Match)
	{
		try
		{
			IJavaElement	e = (IJavaElement)Match.getElement();

			ShowJavaElement	ShowIt = new ShowJavaElement();
			ShowIt.m_ElementToShow = e;

			// An empty simpleMatchName shows every match, so one search may open several elements.
			if (!simpleMatchName.equalsIgnoreCase(""))
			{
				// if there is a name, then compare it to the element and
				// display that only rather than all matches.
				JavaElementLabelProvider aLabelProvider = new JavaElementLabelProvider();
				String labelString=aLabelProvider.getText(e);
				// The label must equal simpleMatchName exactly and with matching case, though the
				// emptiness test above ignores case.
				if (simpleMatchName.compareTo(labelString)==0)
				{
					PlatformUI.getWorkbench().getDisplay().syncExec(ShowIt);
				}
				else
					return;
			}
			else
				// no name present, then display everything we got
				PlatformUI.getWorkbench().getDisplay().syncExec(ShowIt);

			// syncExec has run ShowIt, so its m_Error is known here; m_FoundOne is set only for an
			// element that was shown.
			if (ShowIt.m_Error.length() != 0)
				m_Error = ShowIt.m_Error;
			else
				m_FoundOne = true;
		}
		catch (Exception e) 
		{ 
			// Any failure, including a match element that is not an IJavaElement, is recorded as
			// text and not rethrown.
			m_Error = Utils.ErrMsg(e);
		}
	}
}
