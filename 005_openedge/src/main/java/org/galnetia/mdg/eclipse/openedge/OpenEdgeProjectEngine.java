package org.galnetia.mdg.eclipse.openedge;

import com.openedge.core.metadata.ITypeInfo;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;
import org.galnetia.mdg.eclipse.openedge.actions.ElementSearchRunnable;
import org.galnetia.mdg.eclipse.openedge.actions.SaveFileWithContentRunnable;
import org.galnetia.mdg.eclipse.openedge.actions.SaveProjectFileRunnable;
import org.galnetia.mdg.eclipse.openedge.actions.ShowProblemRunnable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adapter that answers engine commands for OpenEdge projects; every command name is matched
 * case-insensitively and an unknown name yields null rather than an error result.
 */
public class OpenEdgeProjectEngine implements IProjectEngine {
	/*
	 * Check whether the given project is supported by the engine
	 */
	public boolean support(IProject project){
		return Tools.support(project);
	}
	
	/*
	 * Execute an engine command with a string parameter. 
	 * If the command is not found or not defined by the engine, it returns null
	 */
	public EngineActionResult RunCommand(String command, IProject project, String strParam) {
		if (command.equalsIgnoreCase(COMMAND_SHOW_ELEMENT))
			return showElement(project, strParam);
		else
			return null;
	}

	/*
	 * Execute an engine command with a long parameter. 
	 * If the command is not found or not defined by the engine, it returns null
	 */
	public EngineActionResult RunCommand(String command, IProject project, long longParam) {
		if (command.equalsIgnoreCase(COMMAND_SHOW_PROBLEM))
			return showProblem(project, longParam);
		else
			return null;
	}

	/*
	 * Execute an engine command with 2 string parameters. 
	 * If the command is not found or not defined by the engine, it returns null
	 */
	public EngineActionResult RunCommand(String command, IProject project, String strParam, String strparam2) {
		if (command.equalsIgnoreCase(COMMAND_POST_GENERATE))
			return postGenerate(project, strParam, strparam2);
		else
			return null;
	}

	/*
	 * Execute an engine command with no parameters. 
	 * If the command is not found or not defined by the engine, it returns null
	 */
	public EngineActionResult RunCommand(String command, IProject project) {
		// Only the no-parameter overload handles more than one command; each overload is chosen by
		// its parameter types, so a command sent with the wrong parameter shape falls through to
		// null.
		if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_MODEL))
			return getProjectModel(project);
		else if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_SOURCE_PATH))
			return getProjectSourceRootPath(project);
		else if (command.equalsIgnoreCase(COMMAND_PRE_GENERATE))
			return preGenerate(project);
		else if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_LANGUAGE))
			return getProjectLanguage();
		else 
			return null;
								
	}

	private EngineActionResult getProjectLanguage(){
		return new EngineActionResult("OpenEdge ABL","");
	}
	
	/**
	 * Returns null, not an empty model, when the project is unsupported or has no classes under
	 * its own location.
	 */
	private EngineActionResult getProjectModel(IProject project) {
		if(support(project)){
			ArrayList<ITypeInfo> classList = Tools.getProjectClasses(project);
			if(classList != null && classList.size() > 0) return createProjectElementModel(classList);			
		}
		return null;
	}
	
	private EngineActionResult createProjectElementModel(ArrayList<ITypeInfo> list) {
		try {
			//New DOM Document to create new tree in memory 		
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();		
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Document doc = db.newDocument();
			Element n = doc.createElement("CodeModel");
			// Inserting before null appends, so CodeModel becomes the document's only child and
			// the root that getFirstChild returns.
			doc.insertBefore(n, null);			
			Element ret = (Element)doc.getFirstChild();
						
			for(int i=0;i<list.size();i++){
				ITypeInfo projectClass = list.get(i);
				// Each dotted full name becomes nested Namespace elements ending in a Class;
				// classes that share a prefix share the Namespace nodes.
				Tools.insertElementToDOMByClassPath(doc, ret, projectClass.getCodeContainer().getFullName(), projectClass.getCodeContainer().getFullPath());
			}
			
			// The XML declaration is stripped so the result starts at the CodeModel tag.
			return new EngineActionResult(Tools.getXML(doc.getFirstChild(), true),"");			
		}catch(Exception e) {
			return new EngineActionResult("",Utils.ErrMsg(e));
		}		
	}
	
	/**
	 * Returns an empty path, not an error, when the project is null or absent on disk.
	 */
	private EngineActionResult getProjectSourceRootPath(IProject eclipseProject)
	{
		String sourcepath="";
		if (eclipseProject != null && eclipseProject.exists())
			sourcepath = eclipseProject.getLocation().toOSString();
		return new EngineActionResult(sourcepath,"");
	}
	
	/**
	 * Opens the class referenced by the given CodeID in an editor
	 * @param project
	 * @param ElementId
	 * @return
	 */
	private EngineActionResult showElement(IProject project, String ElementId){
		try {
			ElementSearchRunnable ui = new ElementSearchRunnable();
			ui.m_ProjectName = project.getName();
			ui.m_CodeID = ElementId;
			// asyncExec only queues the search on the UI thread, so OK means the request was
			// posted, not that an editor opened.
			PlatformUI.getWorkbench().getDisplay().asyncExec(ui);		
			return new EngineActionResult("<xml>OK</xml>","");		
		} catch (Exception e) {
			return new EngineActionResult("<Error>" + Utils.xmlFixValue(e.getMessage()) + "</Error>","");		
		}
	}
	
	/**
	 * Jumps to a known problem in Eclipse based on its marker id
	 * @param project
	 * @param id
	 * @return
	 */
	private EngineActionResult showProblem(
			IProject project, 
			long id)
	{
		try {

			ShowProblemRunnable fMarker = new ShowProblemRunnable(project, id);
			// The marker lookup runs on the UI thread; syncExec waits for it, so a failure inside
			// it is this result.
			PlatformUI.getWorkbench().getDisplay().syncExec(fMarker);
			
			return fMarker.getResult();
		} catch (Exception e) {
			return new EngineActionResult("",e.getMessage());
		}		
	}
	
	/**
	 * Saves the project's class files that have changes in memory
	 * before generation starts
	 * @param eclipseProject 
	 * @return
	 */
	private EngineActionResult preGenerate(IProject eclipseProject)
	{
		try {
			EngineActionResult result = new EngineActionResult();
			// Every file buffer is committed before generation so the generator reads what the
			// editor shows.
			ArrayList<ITypeInfo> fileList = Tools.getProjectClasses(eclipseProject);
			for(int i=0; i< fileList.size(); i++) 
			{
				if ((fileList.get(i) != null) && 
					(fileList.get(i).getCodeContainer() != null) &&  
					(fileList.get(i).getCodeContainer().getFullPath() != null) )
				{
					String filepath=fileList.get(i).getCodeContainer().getFullPath().replaceAll("\\\\", "/");
					SaveProjectFileRunnable spRunnable = new SaveProjectFileRunnable(filepath);
					// syncExec waits for each save, so the result can be checked before the next
					// file; the first error stops the loop.
					PlatformUI.getWorkbench().getDisplay().syncExec(spRunnable);
					if (spRunnable.getResult().getErrMsg().length() > 0){
						result = spRunnable.getResult();
						break;
					}
				}
			}
			return result;
		} catch (Exception e) {
			return new EngineActionResult("",Utils.ErrMsg(e));
		}	

	}	
	
	/**
	 * Saves the generated content to the target source path
	 * @param eclipseProject
	 * @param targetpath
	 * @param fileContent
	 * @return
	 */
	private EngineActionResult postGenerate(
			IProject eclipseProject, 
			String targetpath, 
			String fileContent) {
		try {
			EngineActionResult result = new EngineActionResult();
			SaveFileWithContentRunnable sfRunnable = new SaveFileWithContentRunnable(eclipseProject, targetpath, fileContent);
			// syncExec waits for the runnable, so getResult holds its outcome at this check.
			PlatformUI.getWorkbench().getDisplay().syncExec(sfRunnable);
			if (sfRunnable.getResult().getErrMsg().length()>0){
				result = sfRunnable.getResult();
			}
			return result;
		} catch (Exception e) {
			return new EngineActionResult("",Utils.ErrMsg(e));
		}	
	}

}
