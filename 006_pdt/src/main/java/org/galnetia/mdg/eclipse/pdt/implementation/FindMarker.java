/*
 * Finds a problem marker by id in a PHP project and opens its file with the marked text selected.
 * The caller constructs it with the project and id, runs it on the display thread, then reads
 * getResult. That result stays empty unless an exception replaces it with the error text.
 */
package org.galnetia.mdg.eclipse.pdt.implementation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.pdt.PdtProjectEngine;

public class FindMarker implements Runnable {
	
	private long m_ID;
	private EngineActionResult result ;
	IProject  eclipseProject ;
	
	public FindMarker(IProject eclipseProject,long id){
		this.eclipseProject = eclipseProject;
		m_ID = id;
		result = new EngineActionResult();
	}
	
	public EngineActionResult getResult() {
		return result;
	}
	
	@Override
	public void run() {
		try {
			if (eclipseProject == null){
				return;
			}
			
			if ( ! PdtProjectEngine.isPDTProject(eclipseProject)){
				return ;
			}
			
			
			// Searches problem markers including subtypes at infinite depth across the whole
			// project.
			IMarker[] Markers = eclipseProject.findMarkers(
					IMarker.PROBLEM,
					true,
					IResource.DEPTH_INFINITE);
			IMarker Marker = null ;
			// There is no break, so if several markers share the id the last one found is used.
			for (int i=0;i<Markers.length ;i++ ){
				if (Markers[i].getId() == m_ID){
					Marker = Markers[i];
				}
			}
			
			if ( Marker != null){
				//open the marked file and select the marked area.  
				IResource r = Marker.getResource(); 
				// The marker's resource is cast to a file, so a marker on a folder or on the
				// project throws here and becomes the error result.
				IFile f = (IFile)r; 
				IEditorPart ep =  EditorUtility.openInEditor(f, true);
				ITextEditor te = (ITextEditor)ep;
				// Requires charStart and charEnd attributes; a missing one throws and becomes the
				// result's error.
				int CharStart = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_START).toString());
				int CharEnd = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_END).toString());
				// Selection takes a start and a length: charStart 10 and charEnd 25 select 15
				// characters from offset 10.
				te.selectAndReveal(CharStart, CharEnd-CharStart );
			} 

		} catch (Exception e) {
			result = new EngineActionResult("", Utils.ErrMsg(e));
		}
	}
 

}
