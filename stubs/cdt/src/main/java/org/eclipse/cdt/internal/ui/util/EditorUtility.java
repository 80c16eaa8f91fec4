// Stand-in for CDT (C/C++ Development Tooling): opens files in the C/C++ editor.
package org.eclipse.cdt.internal.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class EditorUtility {
	private static final String EDITOR_ID = "org.galnetia.stubs.cdt.editor";

	/** Opens the file in the C/C++ editor of the active page, and activates it. */
	public static IEditorPart openInEditor(IFile file) throws PartInitException {
		// Always the one editor ID, where CDT picks the editor for the file.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(file), EDITOR_ID, true);
	}
}
