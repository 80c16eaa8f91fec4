// Stand-in for PDT 1.x: hands out the PHP model of a project.
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.core.resources.IProject;

public class PHPWorkspaceModelManager {

	private static final PHPWorkspaceModelManager INSTANCE = new PHPWorkspaceModelManager();

	public static PHPWorkspaceModelManager getInstance() {
		return INSTANCE;
	}

	/** The model is read afresh from the project's files on each call. */
	public PHPProjectModel getModelForProject(IProject project, boolean forceCreate) {
		return new PHPProjectModel(project);
	}
}
