package org.galnetia.mdg.eclipse.jdt.actions;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.galnetia.mdg.eclipse.Utils;

// ============ internal classes =====================
// ============ type search requestor ===========================
class FindElementRequestor extends SearchRequestor
{
	public String m_Error = ""; 
	public boolean m_FoundOne = false;

	public String simpleMatchName = "";

	public IJavaElement foundElement;

	int element_show_type;

	/**
	 * The search calls this once per match. An element is kept only when its label text equals
	 * simpleMatchName exactly, case included. m_Error keeps only the last failure's text.
	 */
	public void acceptSearchMatch(SearchMatch Match)
	{
		try
		{
			IJavaElement	e = (IJavaElement)Match.getElement();

			JavaElementLabelProvider aLabelProvider = new JavaElementLabelProvider();
			String labelString=aLabelProvider.getText(e);
			// With an empty simpleMatchName nothing is stored and foundElement stays null.
			if (!simpleMatchName.equalsIgnoreCase(""))
			{
				// if there is a name, then compare it to the element and
				// remember the element whose label matches it.

				if (simpleMatchName.compareTo(labelString)==0)
				{
					// Later exact label matches overwrite earlier ones, so the last match reported
					// wins.
					foundElement = e;
				}
			}
		}
		catch (Exception e) 
		{ 
			// Errors are kept as text; foundElement keeps whatever it held before.
			m_Error = Utils.ErrMsg(e);
		}
	}


}
