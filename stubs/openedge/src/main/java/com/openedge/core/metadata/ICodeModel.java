// Stand-in for the OpenEdge tools' code model of a project.
package com.openedge.core.metadata;

import java.util.List;

public interface ICodeModel {
	/** One entry per class of the .cls files found in the project's PROPATH folders. */
	List<ITypeInfo> getAllTypes();
}
