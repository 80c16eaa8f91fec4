/*
 * Builds the engine's code model XML and gathers the OpenEdge types it lists.
 * insertElementToDOMByClassPath grows a Namespace, Class and GenFile tree one class at a time,
 * reusing nodes that hasChildNode finds, and getXML turns the finished tree into a string.
 * getProjectClasses reads the project's types from the OpenEdge model, gated by support and using
 * safeString to turn null names and paths into empty ones.
 */
package org.galnetia.mdg.eclipse.openedge;

import com.openedge.core.metadata.ICodeModel;
import com.openedge.core.metadata.ITypeInfo;
import com.openedge.pdt.text.OEPlugin;
import com.openedge.pdt.text.OEutil;
import com.openedge.pdt.text.project.IOpenEdgeModel;
import com.openedge.pdt.text.project.IOpenEdgeProject;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tools {
	/**
	 * Reuses or creates one Namespace per segment but the last, then adds a Class with a GenFile
	 * child under the deepest one. For segments A, B, C under an empty root this gives Namespace A
	 * holding Namespace B holding Class C with sourceFilePath; calling again for the same class
	 * adds nothing, so the first source path stays.
	 */
	static void insertElementToDOMByClassPath(Document doc, Element rootElement, String classPath, String sourceFilePath){
		String[] Names = classPath.split("\\x2e");
		Element parentElement = rootElement;
		Element findElement = null;
		Element currentElement ;
		
		// A path made only of separators splits into no segments, because Java's split drops
		// trailing empty strings, and nothing is added.
		if(Names.length == 0) return;
		
		for(int i=0;i<Names.length - 1; i++) {
			findElement = hasChildNode(parentElement, "Namespace", "Name", Names[i]);
			if(findElement == null) {
				currentElement = doc.createElement("Namespace");
				currentElement.setAttribute("Name", Names[i]);
				parentElement.appendChild(currentElement);
				parentElement = currentElement;
			} else
				parentElement = findElement;
		}
		
		if(hasChildNode(parentElement, "Class", "Name", Names[Names.length -1]) == null){
			currentElement = doc.createElement("Class");
			currentElement.setAttribute("Name", Names[Names.length -1]);
			parentElement.appendChild(currentElement);
			parentElement = currentElement;
			
			currentElement = doc.createElement("GenFile");
			currentElement.setTextContent(sourceFilePath);
			parentElement.appendChild(currentElement);
		}
	}
	
	/**
	 * Returns the first direct element child with that tag whose attribute equals AttributeValue
	 * exactly, case included; text and other non-element children are skipped, and null means no
	 * match or no children at all.
	 */
	static Element hasChildNode(Element parentElement, String ChildName, String AttributeName, String AttributeValue) {
		Element childElement;
		NodeList nodeList;
		
		if(parentElement.hasChildNodes()) {
			nodeList = parentElement.getChildNodes();
			
			for(int i=0;i<nodeList.getLength();i++)
			{
			    if (nodeList.item(i) instanceof Element)
			    {
			    	childElement = (Element)nodeList.item(i);
			    	if((childElement.getNodeName().compareTo(ChildName) == 0) && (childElement.getAttribute(AttributeName) != null)){
			    		if(childElement.getAttribute(AttributeName).compareTo(AttributeValue) == 0)
			    			return childElement;
			    	}
			    }
			}
			return null;
		}
		else
			return null;
	}

	static String getXML(Node theNode, boolean bStripPI)
	{
		try
		{
			TransformerFactory oTFactory = TransformerFactory.newInstance();
			Transformer oTransformer = oTFactory.newTransformer();
			StringWriter sw = new StringWriter();
			StreamResult resultsw = new StreamResult(sw);
			DOMSource oSrc = new DOMSource(theNode);
	
			oTransformer.transform(oSrc, resultsw);
			resultsw.setWriter(sw);
			String sXML = sw.toString(); 
	
			// With bStripPI the output is cut at the first "<CodeModel>", so only a tree with that
			// root can be stripped; if the tag is absent, substring throws and the catch returns
			// an empty string, as for any transform failure.
			if (!bStripPI)
				return sXML;
			else
			{
				// drop everything before the root element, e.g. the XML declaration
				int i = sXML.indexOf("<CodeModel>");
				return sXML.substring(i);
			}
		}
		catch (Exception e)
		{
			return "";
		}	
	}	

	public static String safeString(String str){
		try 
		{
			if(str == null) return "";
			else return str;		
		}
		catch(Exception e) {
			return "";
		}
	}
	
	public static boolean support(IProject project)
	{
		try 
		{
			if (project == null || !project.exists())
				return false;
			return OEutil.isOpenEdgeProject(project); 
		}
		catch(Exception e) 
		{
			return false;
		}			
	}

	/**
	 * Never returns null: an unsupported project or one with no types gives an empty list.
	 * Otherwise it keeps each type whose container has a non-empty full name and a path that
	 * begins with the project location string.
	 */
	public static ArrayList<ITypeInfo>  getProjectClasses(IProject project){
		if(support(project)) {
			IOpenEdgeModel oepmodel   = OEPlugin.getDefault().getOpenEdgeModel();
			IOpenEdgeProject oeProject = oepmodel.getOpenEdgeProject(project);
			ICodeModel codeModel = oeProject.getCodeModel();
			List<ITypeInfo>  allList = codeModel.getAllTypes();
			if(allList.size()>0){
				ArrayList<ITypeInfo> classList = new ArrayList<ITypeInfo>();
				String projectPath = project.getLocation().toString();
				
				for(int i=0;i<allList.size(); i++) {
					ITypeInfo typeInfo = allList.get(i);
					String className = "";
					String classPath = "";
					
					
					if(typeInfo.getCodeContainer() != null) {
						className = safeString(typeInfo.getCodeContainer().getFullName());
						classPath = safeString(typeInfo.getCodeContainer().getFullPath());
					}
					
					if ((className.length()>0) && (classPath.length() > 0))
					{
						if (classPath.startsWith(projectPath))
							classList.add(typeInfo);
					}
				}
				
				return classList;
			} else return new ArrayList<ITypeInfo>();
		} else return new ArrayList<ITypeInfo>();
	}
}
