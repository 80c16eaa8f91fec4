/*
 * Serves engine commands for C and C++ projects: each RunCommand overload compares the action
 * name, ignoring case, with the command constants for its parameter shape and hands off to a
 * private handler. Model, path and language queries answer directly. UI work runs on the workbench
 * display thread: element and problem navigation are queued with asyncExec and report success at
 * once, while the pre- and post-generate saves use syncExec so the caller waits for them. Failures
 * become an EngineActionResult whose second argument carries the Utils.ErrMsg text, rather than
 * being thrown.
 */
package org.galnetia.mdg.eclipse.cdt;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.cdt.actions.SaveFileWithContentRunnable;
import org.galnetia.mdg.eclipse.cdt.actions.ShowElementRunnable;
import org.galnetia.mdg.eclipse.cdt.model.CDTProjectClassModel;
import org.galnetia.mdg.eclipse.cdt.model.searcher.FindProblemMarker;
import org.galnetia.mdg.eclipse.cdt.model.searcher.IElementAction;
import org.galnetia.mdg.eclipse.cdt.ui.UIUtil;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;

public class CDTProjectEngine implements IProjectEngine{
	
	@Override
	public EngineActionResult RunCommand(String actionName, IProject sourceProject, String strParam) {
		// The single string here is the encoded element id that ShowElementRunnable parses.
		if(actionName.equalsIgnoreCase(COMMAND_SHOW_ELEMENT)){
            return showElement(sourceProject, strParam);
        }
		
		// Unknown action names give null rather than an error result, so callers must check for
		// null; the other overloads do the same.
		return null;
	}
	
	@Override
	public EngineActionResult RunCommand(String actionName, IProject sourceProject, long longParam) {
		if(actionName.equalsIgnoreCase(COMMAND_SHOW_PROBLEM))
        {
        	return showProblem(sourceProject,longParam);
        }
		return null;
	}

	@Override
	public EngineActionResult RunCommand(String actionName, IProject sourceProject, String strParam, String strparam2) {
		  // The target file path comes first and the generated content second.
		  if(actionName.equalsIgnoreCase(COMMAND_POST_GENERATE)) {
	            return postGenerate(sourceProject,strParam,strparam2);
	        }
		
		return null;
	}
	@Override
	public EngineActionResult RunCommand(String actionName, IProject sourceProject) {
		if(actionName.equalsIgnoreCase(COMMAND_GET_PROJECT_SOURCE_PATH)){
            return getProjectSourceRootPath(sourceProject);
        }
        else if(actionName.equalsIgnoreCase(COMMAND_PRE_GENERATE)) {
            return preGenerate(sourceProject);
        }
        else if(actionName.equalsIgnoreCase(COMMAND_GET_PROJECT_MODEL)) {
            return getProjectModel(sourceProject);
        }
        else if(actionName.equalsIgnoreCase(COMMAND_GET_PROJECT_LANGUAGE))
        {
        	return getProjectLanguage(sourceProject);
        }
        
        return null;
	}
	@Override
	public boolean support(IProject proj) {
		return isCDTProject(proj);
	}
	
	private boolean isCDTProject(IProject proj)
	{
		return  CDTUtil.isCProject(proj);
	}
	private EngineActionResult getProjectLanguage(IProject proj)
	{
		// C++ detection wins; any project not detected as C++ is reported as C.
		if(CDTUtil.isCPPProject(proj)) {
            return new EngineActionResult("C++","");
        }
		return new EngineActionResult("C","");
	}
	private EngineActionResult getProjectSourceRootPath(IProject project) {
		if(project!=null)
		{
			// Gives the project's file-system location in the OS's own path form; a null project
			// gives null, not an error result.
			return new EngineActionResult(project.getLocation().toOSString(),"");
		}
		
		return null;
	}
	private EngineActionResult getProjectModel(IProject project)
	{
		try {
			
			CDTProjectClassModel model=CDTProjectClassModel.createClassModel(project);
			// A null model still counts as success and is reported as an empty value with no
			// error.
			if (model!=null) {
				return model.createClassModelResult();
			}else {
				return new EngineActionResult("","");
			}		
		}catch (Exception ex) {
            return new EngineActionResult("", Utils.ErrMsg(ex));
        }
	}
	private EngineActionResult showElement(IProject project,String ElementId)
	{
        try {
        	 
        	// A null project or an empty id skips the lookup but still returns an empty success
        	// result.
        	if (project!=null && CDTUtil.safeString(ElementId).length() > 0) 
        	{
        		ShowElementRunnable sea = new ShowElementRunnable(project, ElementId, new IElementAction() {
        			public void dealWithElements(Object[] objElements) {
        				try 
        				{
        					// Only the first match is shown, and only if it is a C model element:
        					// it is selected in the C project view and then opened in an editor.
        					if ( objElements!=null &&  objElements.length>0 && 
        							objElements[0] instanceof ICElement) 	
        					{
        						ICElement el=  (ICElement)objElements[0];
        						UIUtil.openInCProjectView(el);
        						UIUtil.openInEditor(el);
        					}
        				}catch(Exception ex) {}
        			}
        		})	;
        		// asyncExec only queues the search and returns, so the result below never tells
        		// whether the element was found.
        		PlatformUI.getWorkbench().getDisplay().asyncExec(sea);	
        	
        	}
       	 return new EngineActionResult();
	    }catch(Exception ex) {
	    	return new EngineActionResult("", Utils.ErrMsg(ex));
	    }
	}
	private EngineActionResult showProblem(IProject project,long id ) {
		if (project != null ) {
			 // The marker search is queued in the same way, so success is returned before it runs.
			 PlatformUI.getWorkbench().getDisplay().asyncExec(new FindProblemMarker(project,id));
		}
		return new EngineActionResult();
	}
	private EngineActionResult preGenerate(IProject project)
	{
		try { 
     	    // syncExec blocks until the project is saved, so generation starts from the saved
     	    // state; if the save throws, syncExec rethrows and the catch below turns it into an
     	    // error result.
     	    PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            public void run() {
                CDTUtil.saveCProject(project);
                }
            });
     	return new  EngineActionResult();
     	}catch (Exception ex) {
             return new EngineActionResult("", Utils.ErrMsg(ex));
        }
	}
	private EngineActionResult postGenerate(IProject project,String targetpath, String fileContent) {
		try {
			
			SaveFileWithContentRunnable sfRunnable=new SaveFileWithContentRunnable(project, targetpath, fileContent);
			// syncExec waits for the write, so its failure reaches the caller.
			PlatformUI.getWorkbench().getDisplay().syncExec(sfRunnable);
			// The runnable catches and records its own failures, so the outcome is read back from
			// it.
			return  sfRunnable.getResult();
		}catch (Exception ex) {
           return new EngineActionResult("", Utils.ErrMsg(ex));
		}
		
	}

}
