// Stand-in for CDT (C/C++ Development Tooling): a C/C++ project element; its children are the
// translation units of the project's C/C++ files.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.galnetia.stubs.cdt.Element;
import org.galnetia.stubs.cdt.Unit;

public class CProject extends Element implements ICProject {

	CProject(IProject project) throws CoreException {
		super(null, C_PROJECT, project.getName(), 0);
		for (IFile file : Unit.cFiles(project))
			new Unit(this, file);
	}

	/** Whether the project's .project lists the C nature. */
	public static boolean hasCNature(IProject project) {
		return hasNature(project, "org.eclipse.cdt.core.cnature");
	}

	/** Whether the project's .project lists the C++ nature. */
	public static boolean hasCCNature(IProject project) {
		return hasNature(project, "org.eclipse.cdt.core.ccnature");
	}

	private static boolean hasNature(IProject project, String nature) {
		try {
			return project.isOpen() && project.hasNature(nature);
		} catch (CoreException e) {
			return false;
		}
	}
}
