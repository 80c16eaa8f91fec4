/*
 * Opens the editor for the class an element identifier refers to, on the UI thread, where the
 * engine posts it with asyncExec after setting m_ProjectName and m_CodeID. run resolves the
 * project, reads the element kind from the id, turns the class part into a dotted qualified name
 * and asks lookForClass for a matching project type, then opens that type's source and activates
 * the editor. Any exception is swallowed, so a failed search only leaves m_FoundOne false.
 */
package org.galnetia.mdg.eclipse.openedge.actions;

import com.openedge.core.metadata.ITypeInfo;
import com.openedge.pdt.text.OEPlugin;
import com.openedge.pdt.text.project.IOpenEdgeModel;
import com.openedge.pdt.text.project.IOpenEdgeProject;
import com.openedge.pdt.text.ui.IncludeReferenceOpener;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.openedge.Tools;

public class ElementSearchRunnable implements Runnable
{
    public String m_Error="";
    public String m_CodeID;
    public String m_ProjectName;
    public boolean m_FoundOne;
    private int TYPE_CLASS=1 , TYPE_VARIABLE=2 , TYPE_FUNCTION=3 , TYPE_PACKAGE=4 ; 
    IProject eclipseProject = null;

    /**
     * Compares case-insensitively against each project type's full name and returns the first
     * match, or null for an empty name, no project or no match.
     */
    ITypeInfo lookForClass( String classQualifiedName )
    {
    	
    	if (Tools.safeString(classQualifiedName).length() == 0) 
    		return null;
    	
        if(eclipseProject != null) {
        	ArrayList<ITypeInfo>  allList = Tools.getProjectClasses(eclipseProject);
        	
        	for (int i=0;i<allList.size();i++){
        		ITypeInfo result = allList.get(i);
        		if (result != null && result.getCodeContainer() != null && Tools.safeString(result.getCodeContainer().getFullName().toLowerCase()).compareTo(classQualifiedName.toLowerCase()) == 0)
	                return result;
        	}
        	return null;
        }
        else
        	return null;
    }

    public void run()
    {

        try 
        {
            eclipseProject =  EclipseManager.getManager().getSupportedProjectByName(m_ProjectName);

        	IOpenEdgeModel oepmodel   = OEPlugin.getDefault().getOpenEdgeModel();
            IOpenEdgeProject oeProject = oepmodel.getOpenEdgeProject(eclipseProject);
            
        	
        	m_FoundOne = false; 

            Utils.Log("CodeID from EA: " + m_CodeID);
            String CodeID = m_CodeID;

			int SearchForType=-1;
			String classQualifiedName = "";
			
			// the last separator in the CodeID tells which kind of element it refers to
			for(int i=CodeID.length() - 1; (i>=0) && (SearchForType<0); i=i-1)
			{
				char c = CodeID.charAt(i);
				switch(c)
				{
				case '#': SearchForType = TYPE_CLASS; break;
				case '@': SearchForType = TYPE_PACKAGE; break;
				case '%': SearchForType = TYPE_FUNCTION; break;
				case '$':SearchForType = TYPE_VARIABLE; break;
				default: SearchForType=-1; 
				}
			}
			
			// Only the text before the first marker of the chosen kind names the class. For
			// "@pkg#Cls%meth" the scan meets '%', the prefix is "@pkg#Cls", the replacements below
			// give ".pkg.Cls" and dropping the leading dot leaves "pkg.Cls".
			if (SearchForType == TYPE_VARIABLE)
			{
				int variablePos = CodeID.indexOf("$");
				if(variablePos > -1)
					classQualifiedName = CodeID.substring(0, variablePos);
			}
			else if (SearchForType == TYPE_FUNCTION)
			{
				int functionPos = CodeID.indexOf("%");	
				if(functionPos > -1)
					classQualifiedName = CodeID.substring(0, functionPos);
			}
			else if (SearchForType==TYPE_CLASS)
			{
				classQualifiedName = CodeID;
			}
			else
			{
				// A package id, or one with none of the four markers, leaves the name empty, so
				// nothing is opened.
				classQualifiedName = "";
			}
			
			if (classQualifiedName.length()>0)
			{
				classQualifiedName = classQualifiedName.replace('@', '.');
				classQualifiedName = classQualifiedName.replace('#', '.');
				classQualifiedName = classQualifiedName.replace('%', '.');
				classQualifiedName = classQualifiedName.replace('$', '.');
				if (classQualifiedName.charAt(0)=='.') 
					classQualifiedName = classQualifiedName.substring(1);
			}
			
			if (classQualifiedName.length() > 0)
			{
				ITypeInfo foundClass = lookForClass(classQualifiedName);
				if (foundClass != null)
				{
					IPath classFilePath = new Path(foundClass.getCodeContainer().getFullPath());
					IEditorPart editor = IncludeReferenceOpener.openIncludeReference(oeProject.getPropath(), classFilePath, eclipseProject);
		            // m_FoundOne is set only once an editor actually opened; it is activated in
		            // the first workbench window's active page before Eclipse is brought to the
		            // front.
		            if (editor != null )
		            {
		            	m_FoundOne = true;
		            	PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().activate(editor);
		            }
				}
			}
			
            if (m_FoundOne)
            	EclipseManager.BringToForeground();        
        }	
        catch (Exception e)
        { 
        }
    }		
}
