// Stand-in for the OpenEdge tools' project nature of an OpenEdge ABL project; it only marks the
// project (its builder is named in the project's .project).
package org.galnetia.stubs.openedge;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class AblNature implements IProjectNature {
	public static final String ID = "org.galnetia.stubs.openedge.ablnature";
	public static final String EDITOR_ID = "org.galnetia.stubs.openedge.editor";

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
