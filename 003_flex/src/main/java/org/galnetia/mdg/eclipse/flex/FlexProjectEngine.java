/*
 * Answers engine commands for Eclipse projects that have the ActionScript nature: the RunCommand
 * overloads route each command name to a private handler that launches the project, saves files
 * before or after generation, builds an XML model of the project's classes, reports the source
 * root and language, or opens an element or problem marker in an editor. Editor and file-buffer
 * work is wrapped in a Runnable (Searcher, FindMarker, the save runnables) and passed to
 * Display.syncExec, so the caller blocks until it ends and then reads the outcome from the
 * runnable's fields. Code-model access takes CMFactory's lock and registers the project first when
 * needed. getProjectClasses supplies the class list for lookup, saving and the model.
 */
package org.galnetia.mdg.eclipse.flex;

import com.adobe.flexbuilder.codemodel.common.CMFactory;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.editors.actionscript.lookup.ASDefinition;
import com.adobe.flexbuilder.editors.actionscript.lookup.LookupManager;
import com.adobe.flexbuilder.editors.common.EditorUtility;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Support for Flex Project in EclipseManager.
 */
public class FlexProjectEngine implements IProjectEngine {

	/**
	 * Resolves a code id to a class, and optionally a member of it, then opens it in an editor; it
	 * runs on the UI thread and leaves its outcome in m_FoundOne and m_Error.
	 */
	class Searcher implements Runnable {
		/**
		 * An empty m_Error means no exception occurred; m_CodeID and m_ProjectName are inputs that
		 * must be set before the runnable is executed.
		 */
		public String m_Error = "";
		String m_CodeID;
		String m_ProjectName;
		public boolean m_FoundOne;

		/**
		 * Codes stored in SearchForType by run; -1 means the id holds none of the marker
		 * characters, and then nothing is opened.
		 */
		private int TYPE_CLASS = 1;
		private int TYPE_VARIABLE = 2;
		private int TYPE_FUNCTION = 3;
		private int TYPE_PACKAGE = 4;

		/**
		 * Linear scan for an exact, case-sensitive qualified-name match; an unknown project gives
		 * an empty class list and so null.
		 */
		IClass lookForClass(String classQualifiedName) {
			IProject eclipseProject = EclipseManager.getManager().getSupportedProjectByName(this.m_ProjectName);

			ArrayList<IClass> classList = getProjectClasses(eclipseProject);

			for (int i = 0; i < classList.size(); i++) {
				IClass result = classList.get(i);
				if (result.getQualifiedName().compareTo(classQualifiedName) == 0) {
					return result;
				}
			}
			return null;
		}

		public void run() {
			try {
				m_FoundOne = false;
				Utils.Log("CodeID from EA: " + m_CodeID);
				// check the symbol of the code id
				String CodeID = this.m_CodeID;

				// Scanning from the end, the loop stops at the first marker character it meets, so
				// the last marker in the id picks the type; for "@com@acme#Shape$width" it is '$',
				// a variable.
				int SearchForType = -1;
				for (int i = CodeID.length() - 1; (i >= 0) && (SearchForType < 0); i--) {
					char c = CodeID.charAt(i);
					switch (c) {
					case '@':
						SearchForType = TYPE_PACKAGE;
						break;
					case '#':
						SearchForType = TYPE_CLASS;
						break;
					case '$':
						SearchForType = TYPE_VARIABLE;
						break;
					case '%':
						SearchForType = TYPE_FUNCTION;
						break;
					default:
						SearchForType = -1;
						break;
					}
				}

				// For members the class part is everything before the first '$' or '%';
				// "@com@acme#Shape%draw()" gives "@com@acme#Shape", which the replacements below
				// turn into ".com.acme.Shape" and then "com.acme.Shape".
				String classQualifiedName = "";
				if (SearchForType == TYPE_VARIABLE) {
					int variablePos = CodeID.indexOf('$');
					if (variablePos > -1) {
						classQualifiedName = CodeID.substring(0, variablePos);
					}
				} else if (SearchForType == TYPE_FUNCTION) {
					int functionPos = CodeID.indexOf('%');
					if (functionPos > -1) {
						classQualifiedName = CodeID.substring(0, functionPos);
					}
				} else if (SearchForType == TYPE_CLASS) {
					classQualifiedName = CodeID;
				} else {
					classQualifiedName = "";
				}

				if (classQualifiedName.length() > 0) {
					classQualifiedName = classQualifiedName.replace('@', '.');
					classQualifiedName = classQualifiedName.replace('#', '.');
					classQualifiedName = classQualifiedName.replace('%', '.');
					classQualifiedName = classQualifiedName.replace('$', '.');

					// Only one leading dot is dropped, the one left by a leading '@' or '#'.
					if (classQualifiedName.charAt(0) == '.') {
						classQualifiedName = classQualifiedName.substring(1); // remove '.'
					}
				}
				m_FoundOne = false;

				if (classQualifiedName.length() > 0) {
					IClass foundClass = lookForClass(classQualifiedName);
					if (foundClass != null) {
						ASDefinition foundDefinition = null;
						// find member function definition
						if (SearchForType == TYPE_FUNCTION) {
							try {
								// The function name lies between the last '%' and the first '(';
								// in "#Shape%draw()" it is "draw". With no '(' the substring
								// throws, and the catch leaves no definition, so only the source
								// file is opened.
								int firstBracketPos = CodeID.indexOf("(");
								int methodPos = CodeID.lastIndexOf("%");
								String searchShortName = CodeID.substring(methodPos + 1, firstBracketPos);
								if (searchShortName == null || searchShortName.equalsIgnoreCase("")) {
									//No function name 
								} else {
									ASDefinitionFilter asdefFilter = ASDefinitionFilter.createImmediateMemberFilter(foundClass,
											ASDefinitionFilter.ClassificationValue.FUNCTIONS, true);
									IDefinition iDefinition = foundClass.getMemberByName(searchShortName, asdefFilter);
									foundDefinition = new ASDefinition(iDefinition);
								}
							} catch (Exception e) {
								foundDefinition = null;
							}

						} else if (SearchForType == TYPE_VARIABLE) {
							// find member variable definition
							try {
								// The variable name is everything after the last '$'.
								int variablePos = CodeID.lastIndexOf("$");
								String searchShortName = CodeID.substring(variablePos + 1);
								if (searchShortName == null || searchShortName.equalsIgnoreCase("")) {
									//No variable name 
								} else {
									ASDefinitionFilter asdefFilter = ASDefinitionFilter.createImmediateMemberFilter(foundClass,
											ASDefinitionFilter.ClassificationValue.VARIABLES, true);
									IDefinition iDefinition = foundClass.getMemberByName(searchShortName, asdefFilter);
									foundDefinition = new ASDefinition(iDefinition);
								}
							} catch (Exception e) {
								foundDefinition = null;
							}
						} else if (SearchForType == TYPE_CLASS) {
							// find the class definition
							foundDefinition = new ASDefinition(foundClass);
						} else {
							foundDefinition = null;
						}

						//open file & Highlight the symbol if can find the symbol
						if (foundDefinition != null) {
							// m_FoundOne takes the editor call's own result, so a definition that
							// cannot be opened counts as not found.
							m_FoundOne = LookupManager.openDefinitionInEditor(foundDefinition);
						} else {
							// open source file
							m_FoundOne = EditorUtility.openEditorForFilePath(foundClass.getContainingSourceFilePath());
						}
					}
				}
				// The workbench is raised only when something was actually opened.
				if (m_FoundOne) {
					EclipseManager.BringToForeground();
				}
			} catch (Exception e) {
				// Any exception becomes the message that showElement wraps in an Error element.
				m_Error = Utils.ErrMsg(e);
			}
		}
	}

	/**
	 * Finds the problem marker with the given id anywhere in the project and selects its text
	 * range in an editor; result stays the empty default unless an exception occurs.
	 */
	class FindMarker implements Runnable {
		private long m_ID;
		private EngineActionResult result;
		IProject eclipseProject;

		public FindMarker(IProject eclipseProject, long id) {
			this.eclipseProject = eclipseProject;
			m_ID = id;
			this.result = new EngineActionResult();
		}

		public EngineActionResult getResult()
		{
			return this.result;
		}

		public void run() {
			Utils.Log("ShowProblem: " + m_ID);
			try {
				// A null or unsupported project ends the run quietly, so the caller sees success
				// with nothing shown.
				if (this.eclipseProject == null) {
					Utils.Log("Project is null: " + (eclipseProject == null));
					return;
				}
				if (!support(eclipseProject)) {
					return;
				}
				// Find the problem marker with the requested id
				IMarker[] Markers = this.eclipseProject.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
				IMarker Marker = null;
				for (int i = 0; i < Markers.length; i++) {
					if (Markers[i].getId() == m_ID) {
						Marker = Markers[i];
					}
				}

				if (Marker != null) {
					EclipseManager.BringToForeground();
					Utils.Log("Open the editor");
					IResource r = Marker.getResource();
					// Both casts assume the marker sits on a file shown in a text editor; a failed
					// cast, or a null editor, is caught below and returned as an error message.
					IFile f = (IFile) r;
					IEditorPart ep = EditorUtility.openIFileInEditor(f);
					Utils.Log("Highlight the problem");
					ITextEditor te = (ITextEditor) ep;
					Utils.Log("ed is null:" + (ep == null));
					// The marker's charStart and charEnd become an offset and a length. For
					// example, 10 and 25 select 15 characters starting at 10. A marker with only
					// a line number selects that line.
					if (Marker.getAttribute(IMarker.CHAR_START) == null) {
						IRegion line = te.getDocumentProvider().getDocument(te.getEditorInput()).getLineInformation(Marker.getAttribute(IMarker.LINE_NUMBER, 1) - 1);
						te.selectAndReveal(line.getOffset(), line.getLength());
						return;
					}
					// CHAR_END is read without a null check, on the assumption that it is set
					// whenever CHAR_START is.
					int CharStart = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_START).toString());
					int CharEnd = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_END).toString());
					te.selectAndReveal(CharStart, CharEnd - CharStart);

				}

			} catch (Exception e) {
				this.result = new EngineActionResult("", Utils.ErrMsg(e));
			}
		}

	}

	public FlexProjectEngine() {
	}

	/**
	 * True only when the project carries the ActionScript nature id; any exception, as from a
	 * closed or missing project, counts as unsupported.
	 */
	@Override
	public boolean support(IProject project) {
		try {
			return project.hasNature("com.adobe.flexbuilder.project.actionscriptnature");
		} catch (Exception e) {
			return false;
		}
	}

	//run project in Eclipse by default run configuration which is created in FlexBuilder
	private EngineActionResult runProject(IProject project) {
		// If several configurations name this project, the last one in the launch manager's list
		// is used.
		ILaunchConfiguration FoundConfig = null;
		try {
			ILaunchConfiguration[] lcs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
			for (int i = 0; i < lcs.length; i++) {
				// compare with the attribute which is implemented in FlexBuilder
				if (lcs[i].getAttribute("com.adobe.flexbuilder.debug.ATTR_PROJECT", "").compareTo(project.getName()) == 0) {
					FoundConfig = lcs[i];
				}
			}

			// "NoConfig" is returned as result text, not as an error, so the caller can tell this
			// case apart from a failure.
			if (FoundConfig == null) {
				//no default launch in FlexBuilder has been created yet
				return new EngineActionResult("NoConfig", "");
			} else {
				// Launched in "run" mode with a progress monitor that reports nowhere.
				FoundConfig.launch("run", new NullProgressMonitor());
			}
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}
		return new EngineActionResult();
	}

	/**
	 * Registers the project with the code model, then saves the source file of each class from
	 * getProjectClasses on the UI thread, stopping at the first save that reports an error and
	 * returning that result.
	 */
	private EngineActionResult preGenerate(IProject eclipseProject) {
		try {
			//register project
			synchronized (CMFactory.getLockObject()) {
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					CMFactory.getRegistrar().registerProject(eclipseProject, null);
				}
			}

			EngineActionResult result = new EngineActionResult();
			ArrayList<IClass> fileList = getProjectClasses(eclipseProject);
			for (int i = 0; i < fileList.size(); i++) {
				// Backslashes become forward slashes, so "C:\app\src\Main.as" is passed on as
				// "C:/app/src/Main.as".
				String filepath = fileList.get(i).getContainingSourceFilePath().replaceAll("\\\\", "/");
				// Save the file on the UI thread
				SaveProjectFileRunnable spRunnable = new SaveProjectFileRunnable(filepath);
				PlatformUI.getWorkbench().getDisplay().syncExec(spRunnable);
				// check if error
				if (spRunnable.getResult().getErrMsg().length() > 0) {
					result = spRunnable.getResult();
					break;
				}
			}

			return result;
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}
	}

	private EngineActionResult showElement(IProject project, String ElementId) {
		Searcher ui = new Searcher();
		ui.m_ProjectName = project.getName();
		ui.m_CodeID = ElementId;
		// syncExec returns after Searcher has run, so m_FoundOne and m_Error hold its outcome
		// when they are read below.
		PlatformUI.getWorkbench().getDisplay().syncExec(ui);
		// Three outcomes: found gives "<xml>OK</xml>" as result text; not found without error
		// gives the empty default; an exception gives its escaped message inside an Error element,
		// still as result text rather than as an error message.
		if (ui.m_FoundOne) {
			// Found Element in the project
			return new EngineActionResult("<xml>OK</xml>", "");
		} else if (ui.m_Error.length() == 0) {
			return new EngineActionResult();
		} else {
			return new EngineActionResult("<Error>" + Utils.xmlFixValue(ui.m_Error) + "</Error>", "");
		}
	}

	/**
	 * Runs FindMarker on the UI thread and passes on only its error message; otherwise returns an
	 * empty success.
	 */
	private EngineActionResult showProblem(IProject project, long id) {
		FindMarker fMarker = new FindMarker(project, id);
		PlatformUI.getWorkbench().getDisplay().syncExec(fMarker);
		if (fMarker.getResult().getErrMsg().length() > 0) {
			return new EngineActionResult("", (fMarker.getResult().getErrMsg()));
		} else {
			return new EngineActionResult();
		}
	}

	/**
	 * Registers the project, then writes fileContent to targetpath through a file buffer on the UI
	 * thread; the runnable's result is returned only when it holds an error.
	 */
	private EngineActionResult postGenerate(IProject eclipseProject, String targetpath, String fileContent) {
		try {
			synchronized (CMFactory.getLockObject()) {
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					CMFactory.getRegistrar().registerProject(eclipseProject, null);
				}
			}

			EngineActionResult result = new EngineActionResult();
			// Save the file content on the UI thread
			SaveFileWithContentRunnable sfRunnable = new SaveFileWithContentRunnable(eclipseProject, targetpath, fileContent);
			PlatformUI.getWorkbench().getDisplay().syncExec(sfRunnable);

			// check if error
			if (sfRunnable.getResult().getErrMsg().length() > 0) {
				result = sfRunnable.getResult();
			}

			return result;
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}
	}

	/**
	 * Returns the code-model classes whose source is an .as file under the project's location; an
	 * unregistered project, a missing code-model project, a missing class index or any exception
	 * gives an empty list.
	 */
	ArrayList<IClass> getProjectClasses(IProject eclipseProject) {
		ArrayList<IClass> result = new ArrayList<IClass>();
		try {
			String projectpath = eclipseProject.getLocation().toOSString();

			synchronized (CMFactory.getLockObject()) {
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					CMFactory.getRegistrar().registerProject(eclipseProject, null);
				}
				// Registration is checked again because registerProject may leave the project
				// unregistered.
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					return new ArrayList<IClass>(0);
				}
				com.adobe.flexbuilder.codemodel.project.IProject flexProject = CMFactory.getManager().getProjectFor(eclipseProject);
				if (flexProject == null) {
					return new ArrayList<IClass>(0);
				}
				// Get project class list
				IClassNameIndex classIndex = (IClassNameIndex) flexProject.getIndex("className");
				if (classIndex != null) {
					IClass[] allClasses = classIndex.getAllClasses();
					for (int i = 0; i < allClasses.length; i++) {
						// get all AS class list in the project
						String SourceFilePaths = allClasses[i].getContainingSourceFilePath();
						// Kept only if the path starts with the project location string and ends
						// in ".as" in any case, so "C:\ws\app\src\Main.AS" in project "C:\ws\app"
						// is kept while ".mxml" files are skipped.
						if (SourceFilePaths != null && SourceFilePaths.startsWith(projectpath) && SourceFilePaths.toLowerCase().endsWith(".as")) {
							result.add(allClasses[i]);
						}
					}
				} else {
					return result;
				}
			}
		} catch (Exception e) {
			return new ArrayList<IClass>(0);
		}

		return result;
	}

	/**
	 * Builds the XML model from the same class list that lookup and saving use; errors become an
	 * error message.
	 */
	private EngineActionResult getProjectModel(IProject eclipseProject) {
		try {
			// call the function to create the project element XML Model
			return createProjectElementModel(getProjectClasses(eclipseProject));
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}
	}

	/**
	 * Serialises a node to a string, or returns "" on any failure. When stripping is on,
	 * everything before the CodeModel root is dropped, such as the XML declaration.
	 */
	private String getXML(Node theNode, boolean bStripPI) {
		try {
			TransformerFactory oTFactory = TransformerFactory.newInstance();
			Transformer oTransformer = oTFactory.newTransformer();

			StringWriter sw = new StringWriter();
			StreamResult resultsw = new StreamResult(sw);
			DOMSource oSrc = new DOMSource(theNode);

			oTransformer.transform(oSrc, resultsw);
			resultsw.setWriter(sw);
			String sXML = sw.toString();
			// drop everything before the root element
			if (bStripPI) {
				int i = sXML.indexOf("<CodeModel");
				// The root is "<CodeModel>", or "<CodeModel/>" when empty. If it is absent, indexOf
				// gives -1 and substring throws, which the catch turns into "".
				sXML = sXML.substring(i);
			}
			return sXML;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Builds a CodeModel document with one Namespace element per package level and one Class per
	 * class; for "com.acme.Shape" with path p it yields CodeModel, Namespace com, Namespace acme,
	 * Class Shape holding GenFile p.
	 */
	private EngineActionResult createProjectElementModel(ArrayList<IClass> list) {
		try {
			// create a new DOM
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

			Element n = doc.createElement("CodeModel");
			// Appending to the empty document makes CodeModel the document element, which ret then
			// refers to.
			doc.insertBefore(n, null);
			Element ret = (Element) doc.getFirstChild();

			for (int i = 0; i < list.size(); i++) {
				IClass projectClass = list.get(i);
				//dumps into the dom model
				insertElementToDOMByClassPath(doc, ret, projectClass.getQualifiedName(), projectClass.getContainingSourceFilePath());
			}
			// The root is serialised with the text before CodeModel stripped; if serialising
			// fails, getXML gives "" and an empty result is returned.
			return new EngineActionResult(getXML(doc.getFirstChild(), true), "");
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}
	}

	/**
	 * Returns the first direct element child with the given tag whose attribute equals the value
	 * exactly, or null; text and other non-element children are skipped.
	 */
	private Element hasChildNode(Element parentElement, String ChildName, String AttributeName, String AttributeValue) {
		if (parentElement.hasChildNodes()) {
			NodeList nodeList = parentElement.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				if (nodeList.item(i) instanceof Element) { //add extra check to make sure is an Element
					Element childElement = (Element) nodeList.item(i);
					if (childElement.getNodeName().compareTo(ChildName) == 0) {
						// DOM getAttribute returns "" for a missing attribute, so such a child
						// matches only an empty value.
						if ((childElement.getAttribute(AttributeName) != null) && (childElement.getAttribute(AttributeName).compareTo(AttributeValue) == 0)) {
							return childElement;
						}
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Adds one class to the tree under rootElement, reusing existing Namespace elements so classes
	 * in the same package share one branch.
	 */
	private void insertElementToDOMByClassPath(Document doc, Element rootElement, String classPath, String sourceFilePath) {
		int i;
		//split the class path
		String Names[] = classPath.split("\\x2e");
		Element parentElement = rootElement;
		if (Names.length == 0) {
			//error with class name
			return;
		} else {
			// Every part except the last is a namespace level; when the loop ends, i indexes the
			// class name, and an unqualified name such as "Main" puts the Class straight under the
			// root.
			for (i = 0; i < Names.length - 1; i++) {
				//if exists, get ref, otherwise, create a new namespace node
				Element findElement = hasChildNode(parentElement, "Namespace", "Name", Names[i]);
				if (findElement == null) {
					Element currentElement = doc.createElement("Namespace");
					currentElement.setAttribute("Name", Names[i]);
					parentElement.appendChild(currentElement);
					parentElement = currentElement;
				} else {
					parentElement = findElement;
				}
			}

			Element currentElement = null;
			// A second class with the same name under the same namespace is ignored, so the first
			// one's GenFile stays.
			if (hasChildNode(parentElement, "Class", "Name", Names[i]) == null) {
				currentElement = doc.createElement("Class");
				currentElement.setAttribute("Name", Names[i]);
				parentElement.appendChild(currentElement);
				parentElement = currentElement;
				currentElement = doc.createElement("GenFile");
				currentElement.setTextContent(sourceFilePath);
				parentElement.appendChild(currentElement);
			}
		}
	}

	private EngineActionResult getProjectLanguage() {
		return new EngineActionResult("ActionScript", "");
	}

	/**
	 * Answers the code model's source root for the project, falling back to the project location
	 * when the project cannot be registered, has no code-model project, or any exception occurs.
	 */
	private EngineActionResult getProjectSourceRootPath(IProject eclipseProject) {
		String sourcepath = "";
		try {
			synchronized (CMFactory.getLockObject()) { //Ensure that only one thread has access to register/unregister projects and the object Data Model.
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					CMFactory.getRegistrar().registerProject(eclipseProject, null);
				}
				if (!CMFactory.getRegistrar().isProjectRegistered(eclipseProject)) {
					sourcepath = "";
				} else {
					com.adobe.flexbuilder.codemodel.project.IProject flexProject = CMFactory.getManager().getProjectFor(eclipseProject);
					if (flexProject == null) {
						sourcepath = "";
					} else {
						//getSourcePath - Returns the absolute path of the source root directory defined for the project.
						sourcepath = flexProject.getSpecification().getSourcePath().toOSString();
					}
				}
			}
			// Reaches the fallback when either branch above assigned the literal "".
			if (sourcepath == "") {
				sourcepath = eclipseProject.getProject().getLocation().toOSString();
			}
		} catch (Exception e) {
			sourcepath = eclipseProject.getProject().getLocation().toOSString();
		}
		return new EngineActionResult(sourcepath, "");
	}

	@Override
	public EngineActionResult RunCommand(String command, IProject project, String strParam) {
		if (command.equalsIgnoreCase(COMMAND_SHOW_ELEMENT)) {
			return showElement(project, strParam);
		}
		return null;
	}

	@Override
	public EngineActionResult RunCommand(String command, IProject project, long longParam) {
		//Is used for showProblem command
		if (command.equalsIgnoreCase(COMMAND_SHOW_PROBLEM)) {
			return showProblem(project, longParam);
		}
		return null;
	}

	@Override
	public EngineActionResult RunCommand(String command, IProject project, String strParam, String strparam2) {
		if (command.equalsIgnoreCase(COMMAND_POST_GENERATE)) {
			return postGenerate(project, strParam, strparam2);
		}
		return null;
	}

	@Override
	public EngineActionResult RunCommand(String command, IProject project) {
		if (command.equalsIgnoreCase(COMMAND_RUN_PROJECT)) {
			return runProject(project);
		}
		if (command.equalsIgnoreCase(COMMAND_PRE_GENERATE)) {
			return preGenerate(project);
		}
		if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_MODEL)) {
			return getProjectModel(project);
		}
		if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_SOURCE_PATH)) {
			return getProjectSourceRootPath(project);
		}
		if (command.equalsIgnoreCase(COMMAND_GET_PROJECT_LANGUAGE)) {
			return getProjectLanguage();
		}
		return null;

	}

}
