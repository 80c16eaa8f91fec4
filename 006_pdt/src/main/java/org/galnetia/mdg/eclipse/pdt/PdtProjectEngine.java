/*
 * Connects an external modelling tool to PHP projects in Eclipse PDT. The RunCommand overloads
 * route each command by its argument shape and name to a private handler, and every handler
 * answers with an EngineActionResult. Work that touches editors is wrapped in a Runnable and run
 * with syncExec on the workbench display, after which the runnable's fields are read. Showing a
 * problem, showing an element and saving generated code all work this way. Model export is handed
 * to ModelCreater, and launching scans the debug plugin's launch configurations. Most handlers
 * turn exceptions into an error result, but an unknown command or a failed source-path lookup
 * yields null.
 */
package org.galnetia.mdg.eclipse.pdt;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.php.internal.ui.dialogs.saveFiles.SaveFilesHandler;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;
import org.galnetia.mdg.eclipse.pdt.implementation.ElementSearcher;
import org.galnetia.mdg.eclipse.pdt.implementation.FindMarker;
import org.galnetia.mdg.eclipse.pdt.implementation.ModelCreater;
import org.galnetia.mdg.eclipse.pdt.implementation.SaveFileWithContentRunnable;

public class PdtProjectEngine implements IProjectEngine {
	private static final String PHP_PROJECT_NATURE_ID = "org.eclipse.php.core.PHPNature";
	
	public PdtProjectEngine(){
		
	}
	
	
	/**
	 * Any command with one string argument is handled as "show element". The command name is not
	 * compared, so the string must be an element id in the form ElementSearcher parses.
	 */
	@Override
	public EngineActionResult RunCommand(String command,IProject project, String strParam) {
		return showElement(project, strParam);
	}

	/**
	 * Only COMMAND_SHOW_PROBLEM is recognised here, matched case-insensitively, and the long is
	 * the problem marker's id; any other command returns null.
	 */
	@Override
	public EngineActionResult RunCommand(String command,IProject project, long longParam) {
		if (command.equalsIgnoreCase(COMMAND_SHOW_PROBLEM)){
			return showProblem(project, longParam);
		}
		return null;
	}

	/**
	 * With two strings the command name is not compared: the first string is the target path and
	 * the second the content to save there.
	 */
	@Override
	public EngineActionResult RunCommand(String command,IProject project, String strParam, String strparam2) {
		return postGenerate(project, strParam, strparam2);
	}

	/**
	 * Commands without a parameter are matched case-insensitively in this order, and anything
	 * unmatched returns null rather than an error result.
	 */
	@Override
	public EngineActionResult RunCommand(String command,IProject project) {
		if (command.equalsIgnoreCase(COMMAND_RUN_PROJECT)){
			return runProject(project);
		} else 	if (command.equalsIgnoreCase(COMMAND_PRE_GENERATE)){
			return preGenerate(project);
		} else	if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_MODEL)){
			return getProjectModel(project);
		} else if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_SOURCE_PATH)){
			return getProjectSourceRootPath(project);
		} else if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_LANGUAGE)){
			return getProjectLanguage();
		} else {
			return null;
		}
	}

	@Override
	public boolean support(IProject project) {
		
		return isPDTProject(project);
	}

	
	private EngineActionResult getProjectLanguage(){
		return new EngineActionResult("PHP","");
	}
	
	/**
	 * An unmatched id is not an error, because FindMarker then keeps its empty default result and
	 * the caller gets an empty success.
	 */
	private EngineActionResult showProblem(IProject project,long id){ 
		FindMarker fMarker = new FindMarker(project,id);
		// syncExec waits for the runnable, so the result checked next is its own.
		PlatformUI.getWorkbench().getDisplay().syncExec(fMarker);
		if (fMarker.getResult().getErrMsg().length()>0){
			return new EngineActionResult("",fMarker.getResult().getErrMsg());
		}
		return new EngineActionResult();  
	}
	
	/**
	 * Saves the project's changed files before generation. A project without the PHP nature is
	 * skipped and still reported as success.
	 */
	private EngineActionResult preGenerate(IProject project ){
		//save changed files 
		if (support(project)){
			try{ 
				SaveFilesHandler.handle(project, true, false, new NullProgressMonitor());
				return new EngineActionResult();
			}catch (Exception e) {
				return new EngineActionResult("",Utils.ErrMsg(e));
			}
		}
		return new EngineActionResult();
	}
	
	/**
	 * A null project, or one whose nature check throws (for example a closed or missing project),
	 * counts as not PHP.
	 */
	public static boolean isPDTProject(IProject project){
		try{
			if (project == null){
				return false;
			}
			return project.hasNature(PHP_PROJECT_NATURE_ID);
		} catch (Exception e){
			return false ;
		}
	}
	
	/**
	 * Returns the project's location on disk in OS form; any exception gives null instead of an
	 * error result.
	 */
	private EngineActionResult getProjectSourceRootPath(IProject project){
		String sourcepath ;
		try{
			sourcepath = project.getProject().getLocation().toOSString();
			
			return new EngineActionResult(sourcepath,"");
		}catch(Exception e){
			return null;
		} 
	}
	
	private EngineActionResult getProjectModel(IProject eclipseProject){ 
        try{
        	ModelCreater mc = new ModelCreater();
        	return mc.createModelForProject(eclipseProject);
        }catch(Exception e){
        	return new EngineActionResult("",Utils.ErrMsg(e));
        }
	}
	
	private EngineActionResult showElement(IProject project ,String ElementId){
        ElementSearcher ui = new ElementSearcher(); 
        ui.m_ProjectName = project.getName();
        ui.m_CodeID = ElementId;
        ui.project = project; 
        // As with showProblem, syncExec waits for the searcher, so m_FoundOne and m_Error are read
        // after it has run.
        PlatformUI.getWorkbench().getDisplay().syncExec(ui);
        // Found gives "<xml>OK</xml>" and nothing matched gives an empty result. A caught
        // exception gives its escaped text wrapped in <Error>, passed as the first argument with
        // an empty second.
        if (ui.m_FoundOne){
        	return new EngineActionResult("<xml>OK</xml>", "");
        }else {
            if (ui.m_Error.length() == 0) {
        		return new EngineActionResult();
            } else {
        		return new EngineActionResult("<Error>"+Utils.xmlFixValue(ui.m_Error)+"</Error>", "");
            }
        }
	}

	private EngineActionResult postGenerate(IProject eclipseProject,String targetpath,String fileContent){
		try{
			EngineActionResult result = new EngineActionResult();
			
			SaveFileWithContentRunnable sfRunnable = new SaveFileWithContentRunnable(eclipseProject,targetpath,fileContent);
			// Run on the display thread; syncExec waits, so the error check below sees its result.
			PlatformUI.getWorkbench().getDisplay().syncExec(sfRunnable);
			
			// The runnable's result replaces the default only when it carries an error message, so
			// a successful save returns a fresh empty result.
			if (sfRunnable.getResult().getErrMsg().length()>0){
				result = sfRunnable.getResult();
			}
			return result;
		}
		catch(Exception e){
			return new EngineActionResult("",Utils.ErrMsg(e));
		}
	}
	
	
	
	/**
	 * Runs the first PHP launch configuration whose file belongs to this project. It returns
	 * "NoConfig" when none matches and the exception text when listing or launching fails.
	 */
	private EngineActionResult runProject(IProject project) {
		ILaunchConfiguration FoundConfig = null;
		try {
			ILaunchConfiguration[] lcs = DebugPlugin.getDefault()
					.getLaunchManager().getLaunchConfigurations();
			for (int i = 0; i < lcs.length; i++) {
				String debuggerId = lcs[i].getAttribute(
						"org.eclipse.php.debug.corephp_debugger_id", "");
				// A non-empty debugger id attribute marks a configuration as PHP; all others are
				// passed over.
				if (debuggerId.length() > 0) { // php debugger
					String debugDefaultFileName = lcs[i]
							.getAttribute(
									"ATTR_FILE",
									"");
					// The file name comes from "ATTR_FILE" and, if that is empty, from
					// "file_name"; a configuration with neither is skipped.
					if (debugDefaultFileName.length() == 0) {
						debugDefaultFileName = lcs[i].getAttribute(
								"file_name",
								"");
					}
					if (debugDefaultFileName.length() > 0) {
						IPath path = new Path(debugDefaultFileName);
						IFile debugFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
						if (debugFile != null) {
							// The file's full path names its project, so only a configuration
							// whose file is in this project is taken.
							if (debugFile.getProject().getName()
									.compareTo(project.getName()) == 0) {
								// the launch configuration for this project
								FoundConfig = lcs[i];
								break;
							}
						}
					}
				}
			}

			if (FoundConfig == null) {
				return new EngineActionResult("NoConfig", "");
			}

			FoundConfig.launch(
					ILaunchManager.RUN_MODE,
					new NullProgressMonitor());
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}

		return new EngineActionResult();
	}
	
}
