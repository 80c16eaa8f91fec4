package org.galnetia.mdg.eclipse.cdt.model;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.galnetia.mdg.eclipse.cdt.model.searcher.TranslationUnitSearcher;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelUtil {
	/*********** getXML
 	 * Converts XML structure stored in the DOM object to a 
 	 * string (XML text) representaion of the DOM object.
 	 * @param theNode DOM Node List or Document Node that represents the structure
	 * @param bStripPI Strip everything before the CodeModel root element
	 * @return String of XML Document
 	 */
	public static String getXML(Node theNode,boolean bStripPI)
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
	       
	       if(bStripPI==false)
	       	return sXML;
	       	
	       // Drops the XML declaration the transformer writes before the root, "<CodeModel>" or an
	       // empty "<CodeModel/>"; if CodeModel is absent, indexOf gives -1 and substring throws,
	       // returning an empty string.
	       int i = sXML.indexOf("<CodeModel");
	       
	       return sXML.substring(i);
	       
	    }
	    catch(Exception e)
	    {
	    	return "";
	    }
	}
	
	
	/**
	 * 
	 *@param doc - valid XML document
	 *@param rootElement - element for iteration start ( for now use document.getFirstChild, for recursion purposes )
	 * @param classPath
	 */
	public static void insertElementToDOMByClassPath(Document doc, Element rootElement, String classPath, String sourceFilePath, int type)
	{
		// The pattern \x2e matches a literal dot.
		String Names[]= classPath.split("\\x2e");
		Element parentElement = rootElement;
		// split on an empty string yields one empty name, so this only returns for inputs made of
		// dots alone.
		if (Names.length==0) return;
		
		for( int i = 0; i<Names.length-1;i++)
		{
	    	Element findElement = hasChildNode(parentElement,"Namespace" , "Name" , Names[i]);
			Element currentElement;
	    	if (findElement==null) {
	    		// create element
	    		currentElement = doc.createElement("Namespace");
	    		currentElement.setAttribute("Name", Names[i] );
	    		parentElement.appendChild(currentElement);
				parentElement = currentElement;
	    	} else {
				parentElement = findElement;
	    	}
		}
		//validate class here
		if (hasChildNode(parentElement, "Class", "Name",Names[Names.length-1] ) == null &&
			hasChildNode(parentElement, "Struct", "Name" , Names[Names.length-1]) == null )
		{
			Element currentElement;
			if (type == CDTClassElement.TYPE_STRUCT) {
				currentElement = doc.createElement("Struct");
			} else {
				currentElement = doc.createElement("Class");
			}
			
			currentElement.setAttribute("Name", Names[Names.length-1] );
			parentElement.appendChild(currentElement);
			parentElement = currentElement;
			// add source file info
			currentElement = doc.createElement("GenFile");
			currentElement.setTextContent(sourceFilePath);
			parentElement.appendChild(currentElement);
		}

	}
	

	/**
	 * Returns the first child element with the given tag and attribute value, or null; only direct
	 * children are searched.
	 */
	private static Element hasChildNode (Element parentElement,String ChildName, String AttributeName, String AttributeValue)
	{
		if (parentElement.hasChildNodes()) {
		    NodeList nodeList = parentElement.getChildNodes();
		    // Iterate all child nodes
		    for (int i = 0; i < nodeList.getLength(); i++)
		     {
		    	if (!(nodeList.item(i) instanceof Element)) continue;
		    	Element childElement  =  (Element)nodeList.item(i);
		    	if ((childElement.getNodeName().compareTo(ChildName) ==0) && 
		    		(childElement.getAttribute(AttributeName) != null ) &&
		    		(childElement.getAttribute(AttributeName).compareTo(AttributeValue) == 0) ) 
		    	{
		    		return childElement;
		    		
		    	}
		    }
			
		}
		
		return null;
	}
	
    
	
	
    /**
     * Gets element qualified name
     */
	public static String getElementQualifiedName( ICElement element ) {
		String qualifiedName = CDTUtil.safeString(internalGetElementQualifiedName(element));
		
		// Strips the leading dot the recursion adds; ".ns.Cls" becomes "ns.Cls".
		if ((qualifiedName.length()>0) && (qualifiedName.startsWith(".") ))
		{
			qualifiedName=qualifiedName.substring(1);
		}
		return qualifiedName;
		
	} 
	
	
	/**
	 * This function is not normalized - can return value with leading dot (i.e.
	 * .Class1.Class2) 
	 */
	private static String internalGetElementQualifiedName(ICElement element ) {
		
		if (element==null) return "";
		
		// The unit ends the chain, so file-level elements start with a lone dot.
		if (element.getElementType() == ICElement.C_UNIT) 
		{ // the translation unit ends the name chain
			return "";
		}
		if(element.getElementType() == ICElement.C_NAMESPACE)
		{
			return internalGetElementQualifiedName(element.getParent())+"."+element.getElementName();
		}	
		// handles class, struct, union, method, field and function declarations
		if (	element.getElementType() == ICElement.C_CLASS	||
				element.getElementType() == ICElement.C_STRUCT	||
				element.getElementType() == ICElement.C_METHOD_DECLARATION	||
				element.getElementType() == ICElement.C_FIELD	||
				element.getElementType() == ICElement.C_FUNCTION_DECLARATION||
				element.getElementType() == ICElement.C_UNION
				) 
		{ 
			return internalGetElementQualifiedName(element.getParent())+"."+element.getElementName();
		}		
		
		// Any other element type drops every part above it, so the name is built only from this
		// element downward.
		return "";
	}

	public static ITranslationUnit[] getUnitFiles( ICProject cproject, int unitType ) {
				
		// Empty arrays replace null and errors so callers can loop without checks.
		if (cproject == null) return new ITranslationUnit[0];
		
	    try {
				TranslationUnitSearcher tus = new TranslationUnitSearcher( cproject, unitType );
				tus.doSearch();
				return tus.getFoundUnits();
		} catch (Exception e) {
			return  new ITranslationUnit[0];
		}
	}

}
