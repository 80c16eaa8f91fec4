package org.galnetia.mdg.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.internal.ui.actions.OpenActionUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Static helpers for showing C elements in the workbench; every method returns quietly on null
 * input or failure.
 */
public class UIUtil {
    /**
     * View id of the C/C++ projects view.
     */
    private static final String VIEW_ID_CVIEW = "org.eclipse.cdt.ui.CView";

    /**
     * Open a source code file in C-perspective code editor.
     * 
     * @param element ICElement (normally a ITranslationUnit).
     */
    public static void openInEditor(ICElement element) {
        if (element != null) {
            try {
                // Any failure to open the editor is ignored; callers get no signal.
                OpenActionUtil.open(element, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Open a translation unit in C CView.
     * 
     * @param element ICElement. A file in C perspective and highlight it.
     */
    public static void openInCProjectView(ICElement element) {
        openInView(element, VIEW_ID_CVIEW);
    }

    /**
     * Open a ICElement in target viewID.
     * 
     * @param element ICElement. It highlight where they are.
     * 
     * @param viewID  target view ID.
     */
    private static void openInView(ICElement element, String viewID) {
        if (element != null && viewID != null) {
            try {
                // Throws NullPointerException when no workbench window is active; the catch below
                // absorbs it.
                IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                if (page != null) {
                    // A view that is not an ISetSelectionTarget throws ClassCastException here,
                    // which the outer catch swallows silently.
                    ISetSelectionTarget sst = (ISetSelectionTarget) page.findView(viewID);
                    if (sst == null) {
                        page.showView(viewID);
                    }
                    // The view is looked up again because the cast reference from before showView
                    // is still null; if the view cannot be adapted to ISetSelectionTarget the
                    // reveal is skipped.
                    sst = (ISetSelectionTarget) page.findView(viewID);
                    if (sst != null) {
                        ISelection selection = new StructuredSelection(element);
                        sst.selectReveal(selection);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
