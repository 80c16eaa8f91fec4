// Stand-in for the OpenEdge tools' utilities: tells OpenEdge projects by their nature.
package com.openedge.pdt.text;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.galnetia.stubs.openedge.AblNature;

public class OEutil {
	/** True when the project's .project lists the OpenEdge ABL nature. */
	public static boolean isOpenEdgeProject(IProject project) throws CoreException {
		return project.isOpen() && project.hasNature(AblNature.ID);
	}
}
