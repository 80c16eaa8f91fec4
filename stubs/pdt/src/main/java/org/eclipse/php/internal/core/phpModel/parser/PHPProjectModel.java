// Stand-in for PDT 1.x: the PHP model of one project.
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.core.resources.IProject;

public class PHPProjectModel {

	private final IProject project;

	PHPProjectModel(IProject project) {
		this.project = project;
	}

	/** The elements read from the project's own PHP files. */
	public PHPUserModel getPHPUserModel() {
		return new PHPUserModel(project);
	}
}
