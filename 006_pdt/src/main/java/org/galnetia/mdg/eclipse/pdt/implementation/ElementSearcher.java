/*
 * Opens, in an editor, the PHP element named by an id string, and is run on the display thread by
 * its caller. The id is parsed into a kind from its last separator character, a dotted class name
 * and, for members, a member name. A matching PHPElementSearcher is then built and asked to search
 * and open. Results are left in public fields: m_FoundOne when an element opened, m_Error when an
 * exception was caught. project and m_CodeID must be set before run.
 */
package org.galnetia.mdg.eclipse.pdt.implementation;

import org.eclipse.core.resources.IProject;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.pdt.PdtProjectEngine;
import org.galnetia.mdg.eclipse.pdt.Tool;

public class ElementSearcher implements Runnable {
	 
    public String m_Error = ""; 
	public String m_CodeID;
	public String m_ProjectName ;
	public boolean m_FoundOne ;
    /**
     * Kind codes used only inside run; -1 means no separator was found.
     */
    private int TYPE_CLASS = 1;
    private int TYPE_VARIABLE = 2;
    private int TYPE_FUNCTION = 3;
    private int TYPE_PACKAGE = 4;
    public IProject project ;
    
	 
	@Override
	public  void run() { 
		try {
			m_FoundOne=  false;
			if (project == null ){
				return;
			}
			
			if ( !PdtProjectEngine.isPDTProject(project) ){
 	        	return ;
 	        } 
			
			Utils.Log("CodeID from EA: " + m_CodeID);

		     // First let's find which type of object it is searching for, it can be function, class, or variable etc.
		        String CodeID = m_CodeID;
		        int SearchForType = -1; 
		        // Scans from the end and stops at the first separator met, so the last one decides
		        // the kind. In "@pkg#Cls%foo(a, b)" the '%' is met first, giving a function, while
		        // "@pkg#Cls" gives a class.
		        for (int i=CodeID.length()-1;i>=0 &&  SearchForType<0  ;i--){
		        	char c = CodeID.charAt(i);
		        	switch(c)
		        	{
		        		case '#':
		        			SearchForType = TYPE_CLASS ;
		        			break;
		        		case '$':
		        			SearchForType = TYPE_VARIABLE ;
		        			break;
		        		case '%':
		        			SearchForType = TYPE_FUNCTION ;
		        			break;	
		        		case '@':
		        			SearchForType = TYPE_PACKAGE ;
		        			break;
		        		default:
		        			SearchForType = -1;
		        	}
		        }

		        String className = "";
		        
		        // For members the class part is everything before the first '$' or '%'. A package
		        // id leaves className empty, so nothing is searched and m_FoundOne stays false.
		        if (SearchForType == TYPE_VARIABLE)
		        {
		            //Here we assume that the object name and variable name is not allowed to has %(function or method), #(class), $(variable) and @(package) char.
		        	int variablePos = CodeID.indexOf("$");
		            if (variablePos > -1)
		                className = CodeID.substring(0, variablePos);	            
		        }
		        else if (SearchForType == TYPE_FUNCTION)
		        {
		            int functionPos = CodeID.indexOf("%");
		            if (functionPos > -1)
		                className = CodeID.substring(0, functionPos);
		        }
		        else if (SearchForType == TYPE_CLASS)
		        {
		            className = CodeID;	
		        }
		        else { 
		            className = "";
		        }

		            // Convert the separators @, #, % and $ to '.': class1.class2.class3
		        if (className.length()>0)
		        {
		            // Every separator becomes a dot and one leading dot is dropped: "@pkg#Cls"
		            // becomes ".pkg.Cls" and then "pkg.Cls".
		            className = className.replace('@', '.');
		            className = className.replace('#', '.');
		            className = className.replace('%', '.');
		            className = className.replace('$', '.');

		           if (  className.charAt(0) == '.'){
		               className = className.substring(1);
		           }
		            
		        }

		        m_FoundOne = false;
		        if (className != null && className.length()>0)
		        {
		            if (SearchForType == TYPE_FUNCTION)
		            {
		                //Retrieve the function name and the parameter string in the CodeID
		                int firstBracketPos = CodeID.indexOf("(");
		                int methodPos = CodeID.lastIndexOf("%");
		                
		                // For "@pkg#Cls%foo(a, b)" the name is "foo", taken between the last '%'
		                // and the first '(', and "(a, b)" becomes ["a", "b"]. An id with no '('
		                // makes substring throw, which ends in m_Error.
		                String searchFunctionName = CodeID.substring(methodPos +1,firstBracketPos);
		                String paramsStr = CodeID.substring(firstBracketPos);
		               
		                if (searchFunctionName != null &&  !searchFunctionName.equalsIgnoreCase(""))
		                {	
		                	PHPElementSearcher ps = PHPElementSearcher.createFunctionSearcher(project, className, searchFunctionName, Tool.paramsStrToAry(paramsStr));
		                	m_FoundOne = ps.doSearchAndOpen();
		                }
		            }
		            else if (SearchForType == TYPE_VARIABLE)
		            {
		                int variablePos = CodeID.lastIndexOf("$");
		                // The variable name is what follows the last '$': "Cls$count" gives class
		                // "Cls" and name "count".
		                String variableName = CodeID.substring(variablePos +1);
		                if (variableName != null &&  !variableName.equalsIgnoreCase(""))
		                { 
		                	PHPElementSearcher ps = PHPElementSearcher.createVariableSearcher(project, className, variableName);
		                	m_FoundOne = ps.doSearchAndOpen();
		                }	                
		            }
		            else if (SearchForType == TYPE_CLASS)
		            { 
		            	PHPElementSearcher ps = PHPElementSearcher.createClassSearcher(project, className);
	                	m_FoundOne = ps.doSearchAndOpen();
		            }
		        }
		         
		        if (m_FoundOne){
		        	//bring eclipse to screen top.
		        	EclipseManager.BringToForeground() ;
		        }
			
		} catch (Exception e) {
			 // m_FoundOne stays false whenever an exception reaches here.
			 m_Error = Utils.ErrMsg(e);
		}
	}
	
	
	
	

}
