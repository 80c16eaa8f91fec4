/*
 * Builds a flat list of the classes and structs declared in a CDT project's header files and turns
 * it into CodeModel XML text. createClassModel walks each header with a ClassSearcher, wraps every
 * hit as a CDTClassElement and collects them. createClassModelResult then hands the list to
 * ModelUtil, which nests each entry under Namespace elements. getModel returns the list itself, so
 * changes made by callers change the model.
 */
package org.galnetia.mdg.eclipse.cdt.model;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.cdt.model.searcher.ClassSearcher;
import org.galnetia.mdg.eclipse.cdt.model.searcher.TranslationUnitSearcher;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CDTProjectClassModel {
	static final int TYPE_FILE_HEADER=1;
	static final int TYPE_FILE_SOURCE=2;

	static final int TYPE_ELEMENT_CLASS=11;
	static final int TYPE_ELEMENT_STRUCT=12;
	ArrayList<CDTClassElement> pModel;

	
	CDTProjectClassModel() {
		pModel = new ArrayList<CDTClassElement>();	
	}
	
	/*********** addToModel
	 * Adds the element to the model.
	 * @param element - element object.
	 * @param force - if force then do not check if the element alredy exists in the model. 
	 */
	public void addToModel(CDTClassElement element, boolean force)
	{
		if (element == null) return;
			// Null is ignored; without force, an element equal to one already listed (same name,
			// path and kind) is skipped.
			if ((!pModel.contains(element)) || (force) )
				pModel.add(element);
	}
	
	
	/*********** addToModel
	 * Adds the element to the model.
	 * @param element - element object.
	 */
	
	public void addToModel(CDTClassElement element)
	{
		// Passes force as true, so this overload appends duplicates as well.
		addToModel(element, true);
	}

	/*********** removeElement
	 * Removes the element from the model.
	 * @param element - element object.
	 */
	public void removeElement(CDTClassElement element )
	{
		if (element == null) return;
		if (pModel.contains(element))
		{
			pModel.remove(element);
		}
		
	}
	
	public ArrayList<CDTClassElement> getModel()
	{
		return pModel;
	}
	
	
	public static CDTProjectClassModel createClassModel(IProject project)
	{
		ICProject cProject = CDTUtil.getCProject(project);
		if (cProject != null)
		{
					ITranslationUnit headerUnits[] = ModelUtil.getUnitFiles( cProject, TranslationUnitSearcher.UNIT_HEADER );
					
					CDTProjectClassModel result = new CDTProjectClassModel();
					
					for (int i=0;i<headerUnits.length; i++)
					{
						// Units with no file resource are skipped, because each class stores the
						// OS path of its file.
						if (headerUnits[i].getResource()==null) continue;
						if (headerUnits[i].getResource().getType()!=IFile.FILE) continue;
						String fileLocation = headerUnits[i].getResource().getLocation().toOSString();
						
							// An exception in one header drops only that header's classes, and the
							// loop goes on to the next header.
							try {
								// An empty search name and false for inner types select every
								// class, struct and union that is not nested in another such type.
								ClassSearcher cs = new ClassSearcher( headerUnits[i], "",false );
								cs.doSearch();
								ICElement found[] = cs.getResult();
								
								for (int n = 0; n<found.length;n++)
								{
									String classFullName = ModelUtil.getElementQualifiedName(found[n]);
									// Unions keep -1, which ModelUtil writes as a Class element,
									// since only TYPE_STRUCT gives a Struct.
									int type = -1;
									if (found[n].getElementType() == ICElement.C_CLASS)
									{
										type = CDTClassElement.TYPE_CLASS;
									} else if (found[n].getElementType() == ICElement.C_STRUCT)
									{
										type = CDTClassElement.TYPE_STRUCT;
									} 
									// An empty qualified name makes the factory return null, which
									// addToModel ignores.
									result.addToModel( CDTClassElement.createClassElement( 
											classFullName, 
											fileLocation,
											type) );
								}
								
								
							} catch (Exception e) {
							}
						}
						
					return result;
		}
	return null;
	}
	
	
	public EngineActionResult createClassModelResult ()
	{
		return internalCreateClassModelResult(getModel());
	
	}

	public EngineActionResult internalCreateClassModelResult (ArrayList<CDTClassElement> list)
	{
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element n = doc.createElement("CodeModel");
			doc.insertBefore(n, null);
			
			Element ret = (Element) doc.getFirstChild();
			for (int i =0; i<list.size();i++)
			{
				CDTClassElement el = list.get(i);
				// For example, "ns.Outer" from /p/a.h becomes Namespace Name="ns" holding Class
				// Name="Outer" with GenFile /p/a.h; a name already present as Class or Struct
				// under the same parent is not added again.
				ModelUtil.insertElementToDOMByClassPath(doc, ret, el.getClassName(),el.getSourcePath(), el.getType());
			}
			
			 // Success carries the XML and an empty message; any failure gives empty XML and the
			 // error text.
			 return  new EngineActionResult(	ModelUtil.getXML(doc.getFirstChild(), true)	, "" );

		} catch(Exception e) {
			return new EngineActionResult("",Utils.ErrMsg (e) );
		}
	}	 
	
}
