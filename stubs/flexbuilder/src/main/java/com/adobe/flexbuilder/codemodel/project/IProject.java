// Stand-in for Flex Builder's code-model project: the code model of one Eclipse project.
package com.adobe.flexbuilder.codemodel.project;

import org.eclipse.core.runtime.IPath;

public interface IProject {

	/** "className" answers the project's IClassNameIndex; other names answer null. */
	Object getIndex(String name);

	Specification getSpecification();

	interface Specification {
		/** Absolute path of the project's source folder: its folder src, else the project's folder. */
		IPath getSourcePath();
	}
}
