// Stand-in for the OpenEdge tools' type information: one class of the project's code model.
package com.openedge.core.metadata;

public interface ITypeInfo {
	/** The source file that declares the type. */
	ICodeContainer getCodeContainer();
}
