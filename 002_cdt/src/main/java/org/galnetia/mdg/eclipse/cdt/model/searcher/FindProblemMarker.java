/*
 * Looks up a problem marker by id anywhere in a C/C++ project, opens its file in an editor and,
 * for a CDT C editor, moves to the marker. Any failure, including a marker on a resource that is
 * not a file, is swallowed and nothing happens.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.util.EditorUtility;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorPart;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

/**
 * Opens the file of the problem marker with the given id and moves the editor to it.
 */
public class FindProblemMarker implements Runnable{

	private long m_ID;
	IProject project;
	
	public FindProblemMarker(IProject project,long id )
	{
		this.project = project;
		this.m_ID = id;
	}
	
	@Override
	public void run() {
	try {
		if (project == null) return ;
		if (!CDTUtil.isCPPProject(project)) return;
		IMarker [] Markers = project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
		IMarker Marker=null;
		// The loop does not stop at a match, so the last marker with the id wins.
		for (int i = 0; i<Markers.length;i++){
			if (Markers[i].getId() == m_ID)
			{
				Marker = Markers[i];
			}
		}
		if (Marker!=null){
			IResource r = Marker.getResource();
			IFile f = (IFile)r;
			IEditorPart ep = EditorUtility.openInEditor(f);
			if (ep instanceof CEditor)	((CEditor) ep).gotoMarker(Marker);
		}
	} catch(Exception e){
		//nothing to do
	}
		
	}
	
}
