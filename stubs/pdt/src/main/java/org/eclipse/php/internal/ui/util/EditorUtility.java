// Stand-in for PDT 1.x: opens a file in a text editor of the workbench (no PHP editor here).
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class EditorUtility {

	private static final String TEXT_EDITOR_ID = "org.eclipse.ui.DefaultTextEditor";

	/** Must run on the UI thread; answers the text editor showing the file. */
	public static IEditorPart openInEditor(IFile file, boolean activate) throws PartInitException {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		return IDE.openEditor(window.getActivePage(), file, TEXT_EDITOR_ID, activate);
	}
}
