/*
 * Selects a Java element in the Package Explorer when that view is open, then opens an editor and
 * scrolls it to the element, catching any failure into m_Error.
 */
package org.galnetia.mdg.eclipse.jdt.actions;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;

public class ShowJavaElement implements Runnable {

	public String m_Error = "";
	/**
	 * Package-private, so it is set by code in this package before run.
	 */
	IJavaElement m_ElementToShow;

	@Override
	public void run() {
		try		{

			// findView gives null when the Package Explorer is not open in the page, so selection
			// is skipped but the editor still opens.
			ISetSelectionTarget sst = (ISetSelectionTarget) EclipseManager.getWorkbenchPage().findView(JavaUI.ID_PACKAGES);

			if (sst != null)
			{
				ISelection selection = new StructuredSelection(m_ElementToShow);
				sst.selectReveal(selection);
			}
			else
				Utils.Log("PackageExplorer not found");

			IEditorPart ed = JavaUI.openInEditor(m_ElementToShow);
			JavaUI.revealInEditor(ed, m_ElementToShow);

		}catch(Exception x)	{
			m_Error = Utils.ErrMsg(x);
		}	
	}
}
