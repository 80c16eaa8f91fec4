// Stand-in for the user's File > Import > Existing Projects into Workspace: at start-up every
// folder of the workspace directory that holds a .project and is not in the workspace yet is
// taken into the workspace and opened.
package org.galnetia.stubs.workspaceimport;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IStartup;

public class ImportExistingProjects implements IStartup {

	public void earlyStartup() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		File[] folders = root.getLocation().toFile().listFiles();
		if (folders == null)
			return;
		for (int i = 0; i < folders.length; i++) {
			if (!new File(folders[i], ".project").isFile())
				continue;
			IProject project = root.getProject(folders[i].getName());
			try {
				if (!project.exists())
					project.create(null);
				if (!project.isOpen())
					project.open(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
