// Stand-in for Flex Builder's ActionScript editor: .as files open in a plain text editor (registered
// for .as in plugin.xml). Must run on the UI thread.
package org.galnetia.stubs.flexbuilder;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

public class AsEditors {

	public static final String EDITOR_ID = "org.galnetia.stubs.flexbuilder.editor";

	public static IEditorPart open(IFile file) throws Exception {
		return IDE.openEditor(page(), file, EDITOR_ID, true);
	}

	/** Opens the file at an absolute path, in the workspace or outside it; null when that fails. */
	public static ITextEditor open(String path) {
		try {
			IEditorPart part;
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(path));
			if (file != null && file.exists())
				part = open(file);
			else
				part = IDE.openEditorOnFileStore(page(), EFS.getLocalFileSystem().getStore(new Path(path)));
			return part instanceof ITextEditor ? (ITextEditor) part : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static IWorkbenchPage page() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		return window.getActivePage();
	}
}
