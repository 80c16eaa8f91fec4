// Stand-in for Flex Builder's editor utilities: open a file in a text editor. Must run on the UI thread.
package com.adobe.flexbuilder.editors.common;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.galnetia.stubs.flexbuilder.AsEditors;

public class EditorUtility {

	/** Opens the file at an absolute file-system path; answers whether an editor opened. */
	public static boolean openEditorForFilePath(String path) {
		return AsEditors.open(path) != null;
	}

	/** Opens a workspace file and answers its text editor. */
	public static IEditorPart openIFileInEditor(IFile file) throws Exception {
		return AsEditors.open(file);
	}
}
