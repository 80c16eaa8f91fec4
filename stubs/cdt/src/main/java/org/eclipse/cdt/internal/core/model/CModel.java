// Stand-in for CDT (C/C++ Development Tooling): the C/C++ model of the workspace, read afresh from
// the files each time a project is asked for.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CModel {

	/** The C project element of a project with the C nature, or null. */
	public ICProject findCProject(IProject project) {
		try {
			return CProject.hasCNature(project) ? new CProject(project) : null;
		} catch (CoreException e) {
			return null;
		}
	}
}
