// Stand-in for Flex Builder's class-name index of a code-model project.
package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;

public interface IClassNameIndex {

	/** One IClass per class declared in the project's .as files, read from the files now. */
	IClass[] getAllClasses();
}
