/*
 * Holds the one shared list of project engines that the socket command handler uses to match
 * workspace projects to engines. startup loads the engines contributed through the plug-in's
 * extension point; until it or addProjectEngine runs, every lookup finds nothing. Project lookups
 * call getSupportedProjects, which pairs each project with the first engine that accepts it.
 * Window and refresh helpers hand their work to the SWT display thread and turn any exception into
 * an error result or drop it.
 */
package org.galnetia.mdg.eclipse;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;

public class EclipseManager {
	
	/**
	 * Created when the class loads; getManager always returns this same instance.
	 */
	static EclipseManager manager = new EclipseManager();
	/**
	 * List order decides matching: each lookup takes the first engine whose support accepts a
	 * project. contains keeps an engine equal to one already listed from being added twice.
	 */
	ArrayList<IProjectEngine> projectEngines = new ArrayList<IProjectEngine>();

	EclipseManager(){}
	
	public void startup(){
		resetExternalEngines();
	}
	
	public void addProjectEngine(IProjectEngine newProjectEngine) {
		if (!projectEngines.contains(newProjectEngine))
			projectEngines.add(newProjectEngine);
	}
	
	public void removeProjectEngine(IProjectEngine projectEngine) {
		if (projectEngines.contains(projectEngine))
			projectEngines.remove(projectEngine);
	}

	
	public static EclipseManager getManager(){
		return manager;
	}

    public static IWorkspaceRoot getWorkspaceRoot(){
    	return ResourcesPlugin.getWorkspace().getRoot();
    }

    public static IWorkbenchPage getWorkbenchPage(){
    	// Needs at least one open workbench window that has at least one page; the first of each
    	// is returned.
    	IWorkbenchWindow w = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
    	IWorkbenchPage page = w.getPages()[0];
    	return page;
    }
    
    static Shell GetMainShell(){
    	// Returns the first visible shell in the display's order, or null when no shell is
    	// visible.
    	for (int i = 0; i < PlatformUI.getWorkbench().getDisplay().getShells().length; i++)
   	     {
   	    	Shell sh = PlatformUI.getWorkbench().getDisplay().getShells()[i];
   	    	if (sh.isVisible())
   	    	{
   	    		return sh;
   	    	}
   	     }
    	return null;
    }
    
    public static EngineActionResult BringToForeground(){
    	try {
			Display display = Display.getDefault();
			// syncExec blocks the calling thread until the UI thread has restored and activated
			// the main shell.
			display.syncExec(new Runnable() {
		  	  public void run() {
		  	      
		  	    	EclipseManager.GetMainShell().setMinimized(false);
		  	    	EclipseManager.GetMainShell().forceActive();
		  	    	
		  	  }
			});
			// The no-argument result has no error text; the catch below puts the exception message
			// into the two-argument form.
			return new EngineActionResult();
    	} catch (Exception e) {
    		return new EngineActionResult("",Utils.ErrMsg(e));
    	}
    }
    
    public IProject[] getAllProjects(){
    	   return getWorkspaceRoot().getProjects();
    }
    
    public IProject[] getSupportedProjects(){
    	IProject[] allEclipseProjects = getAllProjects();
    	// The result array is sized for every project and then cut down to the matched count. For
    	// example, 5 projects with 2 supported give index 2 and a copied array of length 2.
    	if (allEclipseProjects.length > 0 && projectEngines.size() > 0){
    		IProject[] result = new IProject[allEclipseProjects.length];
    		int index = 0;
			for (int i = 0; i < allEclipseProjects.length; i++){
				for (int j = 0; j < projectEngines.size(); j++){
					if (projectEngines.get(j).support(allEclipseProjects[i])) {
							result[index] = allEclipseProjects[i];
							index = index + 1;
							// Stops at the first accepting engine so a project is listed only
							// once.
							break;
					}
	    		}
			}
			if (index > 0) {
				IProject[] newResult = new IProject[index];
				System.arraycopy(result, 0, newResult, 0, index);
				result = newResult;
				return result;		
			}		
    	}
    	// Never null: no projects, no engines or no match all give an empty array.
    	return new IProject[0];
    }
    
    public IProject getSupportedProjectByName(String projectName){
    	// An empty name returns null without scanning the projects.
    	if (Utils.safeString(projectName).length() == 0){
    		return null;
    	}
    	
    	IProject[] all_project = getSupportedProjects();
    	if (all_project.length > 0){
    		for (int i = 0; i < all_project.length ; i++){
    			// Exact, case-sensitive name comparison; the first match is returned.
    			if (all_project[i].getName().compareTo(projectName) == 0) {
    				return all_project[i];
    			}
    		}
    		return null;
    	}
    	return null;
    	
    }
    
    public IProjectEngine  getSupportedProjectEngineByProject(IProject project){
       	if (projectEngines.size() > 0){
			for (int j = 0; j < projectEngines.size(); j++){
				if (projectEngines.get(j).support(project)) {
						return projectEngines.get(j);
				}
			}
			return null;
    	} 
    	return null;
    }
    
    private void resetExternalEngines(){
    	IExtensionRegistry er = Platform.getExtensionRegistry();
	    IExtensionPoint ep = er.getExtensionPoint(EclipsePlugin.PLUGIN_ID, EclipsePlugin.EXTENSION_POINT_ID);
	    
	    if (ep != null) {
	    	IConfigurationElement[] ice;
			try {
				ice = ep.getConfigurationElements();
			} catch (InvalidRegistryObjectException e) {
				ice = null;
			}
			if (ice != null)
			{
				for (int i = 0; i < ice.length; i++) {
					
					try
				    {
						// Each element's "class" attribute is instantiated; a CoreException is
						// logged and the loop continues with the next element.
						IProjectEngine pe = (IProjectEngine) ice[i].createExecutableExtension("class");
				        if (pe != null)
				        	addProjectEngine(pe);
				    }
				    catch (CoreException e)
				    {
				    	Platform.getLog(EclipseManager.class).log(e.getStatus());
				    }
				}
			}
	    }
    }
    
    public void refreshProject(final IProject project, boolean force) {
		try{
    		if (project != null) {
    			// With force, syncExec waits until the refresh has finished; otherwise asyncExec
    			// queues it and returns at once, so a caller may still see the old resource state.
    			if  (force) {
    				PlatformUI.getWorkbench().getDisplay().syncExec(
    						new Runnable() {
    						    public void run() {
    						    	internalRefreshProject(project);
    						    }
    						});
    			} else {
    				PlatformUI.getWorkbench().getDisplay().asyncExec(
    						new Runnable() {
    						    public void run() {
    						    	internalRefreshProject(project);
    						    }
    						});
    			}
    		}
    	} catch (Exception e) {
			
		}
    }
	
    private void internalRefreshProject(IProject project){
		if (project != null) {
			try {
    			// DEPTH_INFINITE refreshes the project and every resource below it from the file
    			// system.
    			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			} catch (Exception e) {
				
			}
       }
    }
    
	public void refreshWorkspace(final IWorkspaceRoot workspaceRoot, boolean force) {
		try{
    		if (workspaceRoot != null)  {
    			if  (force) {
    				PlatformUI.getWorkbench().getDisplay().syncExec(
    						new Runnable() {
    						    public void run() {
    						    	internalRefreshWorkspace(workspaceRoot);
    						    }
    						});
    			} else {
    			PlatformUI.getWorkbench().getDisplay().asyncExec(
    					new Runnable() {
    					    public void run() {
    							    	internalRefreshWorkspace(workspaceRoot);
    					    }
    					});
    			}
    		}
    	} catch (Exception e) {
			
		}
    }
	
    /**
     * Runs on the calling thread, unlike refreshWorkspace, which hands it to the display thread.
     */
    public void internalRefreshWorkspace(IWorkspaceRoot workspaceRoot)
    {
    	if (workspaceRoot != null)
        {
    		try {
    			workspaceRoot.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			} catch (Exception e) {
				
			}
       }
    }
}
