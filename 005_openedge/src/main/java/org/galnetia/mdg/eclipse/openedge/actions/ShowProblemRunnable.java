/*
 * Jumps to an Eclipse problem marker given its id; the engine runs it with syncExec and returns
 * getResult as is. run finds the marker among the project's problem markers, opens its file
 * through the OpenEdge include opener, then positions that editor on the marker.
 */
package org.galnetia.mdg.eclipse.openedge.actions;

import com.openedge.pdt.text.OEPlugin;
import com.openedge.pdt.text.project.IOpenEdgeModel;
import com.openedge.pdt.text.project.IOpenEdgeProject;
import com.openedge.pdt.text.ui.IncludeReferenceOpener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.openedge.Tools;

public class ShowProblemRunnable implements Runnable
{
    private long m_ID;
    private EngineActionResult result; 
    IProject eclipseProject;

	public ShowProblemRunnable(IProject project, long id){
		this.eclipseProject = project;
		m_ID = id;
		result = new EngineActionResult();
	}
	
	public EngineActionResult getResult(){
		return result;
	}
	
	public void run()
	{
		Utils.Log("ShowProblem: " + m_ID);
		try
		{
	        // A null project, an unsupported one, a missing OpenEdge project or an unknown marker
	        // id all return without an error, so the caller gets the default result.
	        if(eclipseProject == null) {
                Utils.Log("Project is null: " + (eclipseProject==null));
                return;
	        	
	        }
	        else
	        {
	            if (!Tools.support(eclipseProject))
	                return;
	            
	        	IOpenEdgeModel oepmodel   = OEPlugin.getDefault().getOpenEdgeModel();
	            IOpenEdgeProject oeProject = oepmodel.getOpenEdgeProject(eclipseProject);
	            if(oeProject == null) 
	            	return;

	            // Problem markers of every subtype on all resources under the project are
	            // searched; the loop keeps the last one whose id matches.
	            IMarker[] Markers = eclipseProject.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
	            
	            IMarker Marker = null;
	            for (int i=0; i < Markers.length; i++) 
	            {
	                if (Markers[i].getId() == m_ID)
	                    Marker = Markers[i];
	            }
	
	            if (Marker != null)
	            {
	                EclipseManager.BringToForeground();

	                IResource r = Marker.getResource();
	                // A marker on the project or a folder rather than a file fails this cast, and
	                // the exception becomes the error result.
	                IFile f = (IFile)r;
	                IEditorPart ep = IncludeReferenceOpener.openIncludeReference(oeProject.getPropath(), f.getLocation(), eclipseProject);
	                
	                IDE.openEditor(ep.getSite().getPage(), Marker);
	                PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().activate(ep); 
	            }	    				
	        }	        
		}
		catch (Exception e)
		{
			result = new EngineActionResult("",Utils.ErrMsg(e));
		}
	}		
}
