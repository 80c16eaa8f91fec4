// Stand-in for Flex Builder's ActionScript project nature (com.adobe.flexbuilder.project.actionscriptnature):
// it marks a project as an ActionScript project and does nothing more; the project's .project names
// the build step itself.
package org.galnetia.stubs.flexbuilder;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class AsNature implements IProjectNature {

	private IProject m_Project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return m_Project;
	}

	public void setProject(IProject project) {
		m_Project = project;
	}
}
