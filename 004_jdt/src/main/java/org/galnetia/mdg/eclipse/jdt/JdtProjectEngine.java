/*
 * Serves project commands for Eclipse Java projects. Each RunCommand overload compares the command
 * name case-insensitively and passes it to one private handler, returning null for any command it
 * does not handle. Most handlers read the workspace Java model directly. The ones that touch the
 * UI (show element, show problem, save generated file) instead build a Runnable, run it on the
 * display thread with syncExec and then read its outcome. Each handler answers with an
 * EngineActionResult: output goes in the first argument and any error message in the second. The
 * model export parses each compilation unit with a JDT parser whose language level is detected
 * once and kept in static fields on MDGJdtPlugin.
 */
package org.galnetia.mdg.eclipse.jdt;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;
import org.galnetia.mdg.eclipse.jdt.actions.JDTElementSearcherRunnable;
import org.galnetia.mdg.eclipse.jdt.actions.SaveFileWithContentRunnable;
import org.galnetia.mdg.eclipse.jdt.actions.ShowProblemRunnable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no instance fields, so calls for different projects share nothing through the instance.
 */
public class JdtProjectEngine implements IProjectEngine {
	
	/**
	 * Accepts only projects that carry the Java nature; a project whose nature cannot be read
	 * counts as unsupported.
	 */
	public boolean support(IProject project) {
		return Tools.isJDTProject(project);
	}

	
	/**
	 * The parameter types choose which commands are checked, so a known command name sent with the
	 * wrong parameters also yields null.
	 */
	public EngineActionResult RunCommand(String command, IProject project, String strParam) {

		if (command.equalsIgnoreCase(COMMAND_SHOW_ELEMENT))
			return showElement(project, strParam);
		
		return null;
	}

	public EngineActionResult RunCommand(String command, IProject project, long longParam) {
		if (command.equalsIgnoreCase(COMMAND_SHOW_PROBLEM))
			return showProblem(project, longParam);
		return null;
	}

	public EngineActionResult RunCommand(String command, IProject project, String strParam, String strparam2) {
		if (command.equalsIgnoreCase(COMMAND_POST_GENERATE))
			return postGenerate(project, strParam, strparam2);
		return null;
	}

	/**
	 * Checks the parameterless commands in turn and returns at the first case-insensitive match.
	 */
	public EngineActionResult RunCommand(String command, IProject project) {
		if (command.equalsIgnoreCase(COMMAND_RUN_PROJECT))
			return runProject(project);
		
		if (command.equalsIgnoreCase(COMMAND_PRE_GENERATE))
			return preGenerate(project);
        
        if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_MODEL))
            return getProjectModel(project);
        
        if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_SOURCE_PATH))
            return getProjectSourceRootPath(project);        
        
        if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_LANGUAGE))
            return getProjectLanguage();
		
		return null;
	}

	private EngineActionResult runProject(IProject project)
	{
		try
		{
			ILaunchConfiguration FoundConfig = null;

			ILaunchConfiguration[] lcs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();

			// There is no break, so when several launch configurations name this project, the last
			// one in the manager's array is the one launched.
			for (int i=0; i <lcs.length; i++)
			{
				// Matches on the JDT launching project attribute; a configuration without it reads
				// as the empty string.
				if (lcs[i].getAttribute("org.eclipse.jdt.launching.PROJECT_ATTR", "").compareTo(project.getName())==0)
				{
					FoundConfig = lcs[i];
				}
			}

			if (FoundConfig == null)
			{
				// A missing configuration is reported as the result text NoConfig with an empty
				// error, so callers must check the text, not the error field.
				return new EngineActionResult("NoConfig", "");
			}
			else
			{
				// Launches in run mode, not debug mode, with no progress reporting.
				FoundConfig.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());
				return new EngineActionResult();
			}

		}
		catch(Exception x)
		{
			return new EngineActionResult("", Utils.ErrMsg(x));
		}

	}

	/**
	 * Commits any open working copies of source files so that the files on disk are current before generation
	 */
	private EngineActionResult preGenerate(IProject project)
	{
		

		// A non-Java project has nothing to commit, so success is returned without touching the
		// Java model.
		if (!support(project))
			return new EngineActionResult();

		try {
			IJavaProject proj = JavaCore.create(project);
			IPackageFragment fragments[] = proj.getPackageFragments();
			for (int i = 0; i < fragments.length; i++) {
				IPackageFragment fragment = fragments[i];

				// Only source fragments hold editable files, so working copies are searched only
				// there; binary library fragments are skipped.
				if (fragment.getKind() == IPackageFragmentRoot.K_SOURCE) {
					ICompilationUnit files[] = fragment.getCompilationUnits();

					for (int j = 0; j < files.length; j++) {
						ICompilationUnit srcFile = files[j];
						if (srcFile.isWorkingCopy()) {
							Utils.Log("Commit Working Copy " + srcFile.getResource().getLocation());
							// Passing true forces the commit even if the file on disk changed
							// after the copy was made, so the editor's content wins.
							srcFile.commitWorkingCopy(true, new NullProgressMonitor());
						}
					}
				}
			}
			
			return new EngineActionResult();
		}
		catch(JavaModelException x) 
		{
			return new EngineActionResult("", Utils.ErrMsg(x));
		}
	}
	
	/**
	 * Searches for the element on the UI thread. syncExec returns after the runnable has run, so
	 * m_FoundOne and m_Error hold its outcome.
	 */
	private EngineActionResult showElement(IProject project, String ElementId)
	{


		try {

			JDTElementSearcherRunnable ui = new JDTElementSearcherRunnable();
			ui.m_ProjectName = project.getName();
			ui.m_CodeID = ElementId;
			PlatformUI.getWorkbench().getDisplay().syncExec(ui);

			// There are three outcomes. A match yields the text <xml>OK</xml>. No match and no
			// error yields an empty result. A recorded error is escaped and wrapped in an Error
			// element inside the result text, not the error field.
			if (ui.m_FoundOne)
				return new EngineActionResult("<xml>OK</xml>", "");
			else
			{
				if (ui.m_Error.length() == 0)
					return new EngineActionResult();
				else
					return new EngineActionResult("<Error>" + Utils.xmlFixValue(ui.m_Error) + "</Error>", "");
			}
		}catch(Exception x) {
			return new EngineActionResult("", Utils.ErrMsg(x));
		}
	}
	
	/**
	 * The problem marker is shown on the UI thread; syncExec waits for it, so its error is read
	 * after the run.
	 */
	private EngineActionResult showProblem(IProject project, long id) {
		ShowProblemRunnable fMarker = new ShowProblemRunnable(project, id);
		
		PlatformUI.getWorkbench().getDisplay().syncExec(fMarker); 

		// Only the runnable's error is passed on. A project that is null, is not a Java project or
		// has no marker with this ID leaves the error empty, which gives plain success.
		if (fMarker.getResult().getErrMsg().length() > 0)
			return new EngineActionResult("", fMarker.getResult().getErrMsg());

		return new EngineActionResult();
	}
	
	/**
	 * Writes generated content to the matching source file on the UI thread. syncExec waits for
	 * the save, so its errors are reported here.
	 */
	private EngineActionResult postGenerate(IProject project, String filepath, String fileContent)  {
		
		try {
			EngineActionResult result = new EngineActionResult();
			SaveFileWithContentRunnable sfRunnable = new SaveFileWithContentRunnable(project, filepath, fileContent);
			
			PlatformUI.getWorkbench().getDisplay().syncExec(sfRunnable);
			
			// The runnable's own result is returned only when it carries an error; otherwise the
			// fresh empty result is returned.
			if (sfRunnable.getResult().getErrMsg().length() > 0)
				result = sfRunnable.getResult();
			
			return result;
		}
		catch(Exception x) {
			return new EngineActionResult("", Utils.ErrMsg(x));
		}
	}
	
	/**
	 * Builds an XML document with a CodeModel root holding one Class or Enum element per top-level
	 * type of every source compilation unit. Each element has a Name attribute and a GenFile child
	 * giving the file's location. A type goes under the namespace node found for its package, or
	 * directly under the root when none is found. The document is serialized as the result text,
	 * and any failure becomes the error field.
	 */
	private EngineActionResult getProjectModel(IProject project)
	{

	    	try
	    	{
	            IJavaProject proj = JavaCore.create(project);

	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            Document doc = db.newDocument();

                Element CodeModelNode = doc.createElement("CodeModel");
                doc.insertBefore(CodeModelNode, null);

	            IPackageFragment fragment[] = proj.getPackageFragments();

	            for (int f = 0; f <fragment.length; f++)
	            {
	                if (fragment[f].getKind() == IPackageFragmentRoot.K_SOURCE)
	                {
	                    //Try and open the package fragment ready for processing
	                    if (!fragment[f].isOpen())
	                    {
	                        fragment[f].open(null);
	                    }
	                    // Checked again after open, so a fragment that still could not be opened
	                    // is skipped rather than read.
	                    if (fragment[f].isOpen())
	                    {
	                        if (fragment[f].getKind() == IPackageFragmentRoot.K_SOURCE)
	                        {
	                            // When this is null, the types of this package go straight under
	                            // the CodeModel root below.
	                            Element NamespaceNode = Utils.FindNamespaceNode(doc, fragment[f].getElementName());
	                            ICompilationUnit[] comps = fragment[f].getCompilationUnits();
	                            for (int c = 0; c < comps.length; c++)
	                            {
	                                ASTParser parser = null;
	                                ASTNode node1 = null;

                                    // Once a language level has been detected, it is reused for
                                    // every later unit and every later call.
                                    if (MDGJdtPlugin.ParserVersionDetected)
                                    {
                                        parser = ASTParser.newParser(MDGJdtPlugin.ParserVersion);
                                        parser.setSource(comps[c]);
                                        node1 = parser.createAST(null);                                  
                                    }
                                    else
                                    {
                                        // The first parse tries JLS3. If creating that parser or
                                        // its AST throws, the same unit is parsed again at JLS2,
                                        // and the level that worked stays in ParserVersion.
                                        MDGJdtPlugin.ParserVersion = AST.JLS3;
                                        try
                                        {
                                            parser = ASTParser.newParser(MDGJdtPlugin.ParserVersion);
                                            parser.setSource(comps[c]);
                                            node1 = parser.createAST(null);
                                        }
                                        catch(Exception x1)
                                        {
                                            MDGJdtPlugin.ParserVersion = AST.JLS2;
                                            parser = ASTParser.newParser(MDGJdtPlugin.ParserVersion);
                                            parser.setSource(comps[c]);
                                            node1 = parser.createAST(null);
                                        }
                                        // Set only after a parse succeeds. If both levels fail,
                                        // the exception ends the export and detection runs again
                                        // on the next call.
                                        MDGJdtPlugin.ParserVersionDetected = true;
                                    }                                  


	                                // createAST on a compilation-unit source gives a
	                                // CompilationUnit node, so this cast holds.
	                                CompilationUnit cu = (CompilationUnit)node1;

	                                for (int i = 0; i < cu.types().size(); i++)
	                                {
	                                    // types() lists only top-level declarations, so nested
	                                    // types get no elements of their own.
	                                    AbstractTypeDeclaration t = (AbstractTypeDeclaration)cu.types().get(i);                                        

	                                    Element ClassNode = null; 
	                                    // Enum declarations become Enum elements; every other kind
	                                    // of type declaration becomes Class.
	                                    if (t.getNodeType() == ASTNode.ENUM_DECLARATION)
	                                    {
	                                    	ClassNode = doc.createElement("Enum");	                                    	
	                                    }else
	                                    {
	                                    	ClassNode = doc.createElement("Class");
	                                    }

	                                    ClassNode.setAttribute("Name", t.getName().toString());
	                                    
	                                    Element GenFileNode = doc.createElement("GenFile");
	                                    String ThisPath = comps[c].getUnderlyingResource().getLocation().toString();
	                                    ThisPath = ThisPath.replace('/', '\\');
	                                    GenFileNode.insertBefore(doc.createTextNode(ThisPath), null);
	                                    ClassNode.insertBefore(GenFileNode, null);	                                    
	                                    
	                                    // doc.getFirstChild() is the CodeModel root inserted
	                                    // above.
	                                    if (NamespaceNode==null){
	                                    	doc.getFirstChild().appendChild(ClassNode);
	                                    }else
	                                    	NamespaceNode.insertBefore(ClassNode, null);
	                                }
	                            }
	                        }
	                    }
	                }
	            }

	            String result = Utils.getXML(doc.getFirstChild(), true);
	            return new EngineActionResult(result, "");
	        }
	        catch(Exception x)
	        {
	            return new EngineActionResult("", Utils.ErrMsg(x));
	        }
	}
	
    /**
     * Constant answer: this engine always reports its language as Java.
     */
    private EngineActionResult getProjectLanguage()
    {
        return new EngineActionResult("Java", "");
    }	

	
	private EngineActionResult getProjectSourceRootPath(IProject project)
	{
		// The project is looked up again by name in the Java model. If that gives null or its
		// roots cannot be read, the exception below falls back to the project folder.
		IJavaProject jProject = Tools.getProjectByName(project.getName());
		// The default answer is the project folder itself, which is kept when no source root is
		// found.
		String result = project.getProject().getLocation().toOSString();
    	
		try
		{
			IPackageFragmentRoot rootpackages[] = jProject.getPackageFragmentRoots();
			for (int j = 0; j < rootpackages.length; j++)
			{
				// The first source root in the returned array wins. For example, with roots src
				// and test, src's folder is returned.
				if (rootpackages[j].getKind() == IPackageFragmentRoot.K_SOURCE)
				{
					result = rootpackages[j].getUnderlyingResource().getLocation().toOSString();
					break;
				}
			}
		}
		catch(Exception x1)
		{
			// Any failure resets the answer to the project folder.
			result = project.getProject().getLocation().toOSString();
		}
  		return new EngineActionResult(result, "");
	}

}
