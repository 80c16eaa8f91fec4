// Stand-in for the OpenEdge tools' opener of a source file named by an include or class reference.
package com.openedge.pdt.text.ui;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.galnetia.stubs.openedge.AblNature;

public class IncludeReferenceOpener {
	/**
	 * Opens the file, given absolute or relative to one of the PROPATH folders (first match wins),
	 * in the ABL editor; answers null when a relative path is found in none of them. Call it on the
	 * UI thread.
	 */
	public static IEditorPart openIncludeReference(IPath[] propath, IPath path, IProject project) throws PartInitException {
		IPath location = path.isAbsolute() ? path : null;
		for (int i = 0; location == null && i < propath.length; i++) {
			if (propath[i].append(path).toFile().isFile())
				location = propath[i].append(path);
		}
		if (location == null)
			return null;
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(location);
		if (file != null && file.exists())
			return IDE.openEditor(page, file, AblNature.EDITOR_ID);
		return IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().getStore(location));
	}
}
