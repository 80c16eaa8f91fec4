// Stand-in for the OpenEdge tools' editor plug-in: the entry to the OpenEdge model.
package com.openedge.pdt.text;

import org.galnetia.stubs.openedge.AblProject;

import com.openedge.pdt.text.project.IOpenEdgeModel;

public class OEPlugin {
	private static final OEPlugin m_Default = new OEPlugin();

	public static OEPlugin getDefault() {
		return m_Default;
	}

	public IOpenEdgeModel getOpenEdgeModel() {
		return project -> new AblProject(project);
	}
}
