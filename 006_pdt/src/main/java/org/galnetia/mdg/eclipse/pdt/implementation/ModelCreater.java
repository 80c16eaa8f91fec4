/*
 * Builds an XML description of the classes in a PHP project. createModelForProject fetches the
 * classes from the PDT workspace model and keeps each one whose source is a PHP file in the
 * workspace. Each kept class is written under a CodeModel root as a Class element with its name
 * and a GenFile child holding the file's OS path. The DOM is serialised and its XML declaration
 * cut off, and the string is returned in an EngineActionResult, or the exception text on failure.
 */
package org.galnetia.mdg.eclipse.pdt.implementation;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModelCreater {

	/**
	 * A missing model, no classes or any exception all give an empty array, so callers need no
	 * null check.
	 */
	public CodeData[] getProjectClasses(IProject project) {
		try {
			PHPProjectModel model = PHPWorkspaceModelManager.getInstance()
					.getModelForProject(project, true);

			if (model != null) {
				CodeData[] cData = model.getPHPUserModel().getClasses();
				if (cData != null && cData.length > 0) {
					return cData;
				}
			}
			return new CodeData[0];
		} catch (Exception e) {
			return new CodeData[0];
		}
	}

	/**
	 * Serialises with a default Transformer. With bStripPI false the text is returned as produced,
	 * and any failure returns "".
	 */
	private String getXML(Node theNode, boolean bStripPI) {
		try {
			// Use a Transformer for output
			TransformerFactory oTFactory = TransformerFactory.newInstance();
			Transformer oTransformer = oTFactory.newTransformer();

			StringWriter sw = new StringWriter();
			StreamResult resultsw = new StreamResult(sw);
			DOMSource oSrc = new DOMSource(theNode);
			oTransformer.transform(oSrc, resultsw);
			resultsw.setWriter(sw);

			String sXML = sw.toString();

			// Strips the XML declaration by cutting at the root tag, "<CodeModel>" or an empty
			// "<CodeModel/>"; the root must be CodeModel or substring(-1) throws and "" is returned.
			if (!bStripPI) {
				return sXML;
			}

			int i = sXML.indexOf("<CodeModel");
			return sXML.substring(i);

		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Each class becomes one Class element directly under the root, with no nesting by package:
	 * class "A" gives <Class Name="A"><GenFile>path</GenFile></Class>. A null or empty name adds
	 * nothing.
	 */
	private void insertElementToDOMByClassPath(Document doc,
			Element rootElement, String className, String sourceFilePath) {
		Element parentElement = rootElement;
		if (className == null || className.length() == 0) {
			return;
		}

		Element currentElement = doc.createElement("Class");
		currentElement.setAttribute("Name", className);
		parentElement.appendChild(currentElement);
		parentElement = currentElement;

		currentElement = doc.createElement("GenFile");
		currentElement.setTextContent(sourceFilePath);
		parentElement.appendChild(currentElement);
	}

	private EngineActionResult createProjectElementModel(CodeData[] phpclasses) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

			Element n = doc.createElement("CodeModel");
			doc.insertBefore(n, null);

			Element ret = (Element) doc.getFirstChild();

			for (int i = 0; i < phpclasses.length; i++) {
				// Classes without user data are skipped, since the source file name is read from
				// it.
				UserData userData = phpclasses[i].getUserData();
				if (userData != null) {

					IResource ir = ResourcesPlugin
							.getWorkspace()
							.getRoot()
							.getFile(new Path(userData.getFileName()));
					// A class is left out if its recorded file is not a workspace file, resolves
					// to an empty project-relative path or lacks a PHP extension.
					if (ir != null && ir.getType() == IResource.FILE) {
						IFile phpFile = (IFile) ir;
						if (!phpFile.getProjectRelativePath()
								.equals(Path.EMPTY)
								&& PHPModelUtil.hasPhpExtention(phpFile)) {

							insertElementToDOMByClassPath(doc, ret,
									phpclasses[i].getName(), ir.getLocation()
											.toOSString());
						}
					}
				}
			}

			return new EngineActionResult(getXML(doc.getFirstChild(), true), "");
		} catch (Exception e) {
			return new EngineActionResult("", Utils.ErrMsg(e));
		}

	}

	public EngineActionResult createModelForProject(IProject eclipseProject) {
		return createProjectElementModel(getProjectClasses(eclipseProject));
	}

}
