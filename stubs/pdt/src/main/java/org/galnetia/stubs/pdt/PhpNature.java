// Stand-in for PDT 1.x's PHP nature (org.eclipse.php.core.PHPNature): it only marks a project as
// a PHP project; the checking builder is named in the project's .project.
package org.galnetia.stubs.pdt;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class PhpNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
