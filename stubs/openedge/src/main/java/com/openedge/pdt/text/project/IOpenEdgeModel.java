// Stand-in for the OpenEdge tools' model of the workspace's OpenEdge projects.
package com.openedge.pdt.text.project;

import org.eclipse.core.resources.IProject;

public interface IOpenEdgeModel {
	IOpenEdgeProject getOpenEdgeProject(IProject project);
}
