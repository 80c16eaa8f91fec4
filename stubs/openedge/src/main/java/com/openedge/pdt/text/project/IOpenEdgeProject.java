// Stand-in for the OpenEdge tools' side of an Eclipse project.
package com.openedge.pdt.text.project;

import org.eclipse.core.runtime.IPath;

import com.openedge.core.metadata.ICodeModel;

public interface IOpenEdgeProject {
	ICodeModel getCodeModel();

	/** The absolute folders in which the project's classes are looked up, the project's own first. */
	IPath[] getPropath();
}
