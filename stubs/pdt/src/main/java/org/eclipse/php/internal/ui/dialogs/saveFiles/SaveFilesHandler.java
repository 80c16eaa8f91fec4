// Stand-in for PDT 1.x: saves the unsaved editors of a project's files. The stand-in has no
// dialog: with autoSave false it asks nothing and saves nothing.
package org.eclipse.php.internal.ui.dialogs.saveFiles;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SaveFilesHandler {

	/** May be called from any thread; the editors are saved on the UI thread before it returns. */
	public static void handle(final IProject project, boolean autoSave, boolean promptAutoSave, final IProgressMonitor monitor) {
		if (!autoSave)
			return;
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				for (IWorkbenchPage page : window.getPages()) {
					for (IEditorPart editor : page.getDirtyEditors()) {
						if (editor.getEditorInput() instanceof IFileEditorInput
								&& project.equals(((IFileEditorInput) editor.getEditorInput()).getFile().getProject()))
							editor.doSave(monitor);
					}
				}
			}
		});
	}
}
