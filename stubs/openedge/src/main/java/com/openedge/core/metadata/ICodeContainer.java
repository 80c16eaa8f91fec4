// Stand-in for the OpenEdge tools' code container: the source file of a type.
package com.openedge.core.metadata;

public interface ICodeContainer {
	/** The dotted class name as the CLASS statement declares it. */
	String getFullName();

	/** The absolute path of the .cls file. */
	String getFullPath();
}
