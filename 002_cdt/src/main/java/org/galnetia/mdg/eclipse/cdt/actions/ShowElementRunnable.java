/*
 * Resolves an encoded element id to C model elements and hands them to an optional IElementAction.
 * The last marker character in the id sets the kind (@ package, # class, $ field, % function). The
 * text before the first $ or % names a class, which is looked up among the project's header units,
 * and fields or functions are then searched inside each matching structure. A missing C project, a
 * package id, an id with no marker or a class lookup with no match ends the run without calling
 * the action.
 */
package org.galnetia.mdg.eclipse.cdt.actions;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IProject;
import org.galnetia.mdg.eclipse.cdt.model.ModelUtil;
import org.galnetia.mdg.eclipse.cdt.model.searcher.ClassSearcher;
import org.galnetia.mdg.eclipse.cdt.model.searcher.FieldSearcher;
import org.galnetia.mdg.eclipse.cdt.model.searcher.FunctionSearcher;
import org.galnetia.mdg.eclipse.cdt.model.searcher.IElementAction;
import org.galnetia.mdg.eclipse.cdt.model.searcher.TranslationUnitSearcher;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

public class ShowElementRunnable implements Runnable {
	private  int TYPE_CLASS     =1;
	private  int TYPE_VARIABLE =2;
	private  int TYPE_FUNCTION =3;
	private  int TYPE_PACKAGE  =4;
	 IProject project;
	 String elementId;
	 IElementAction resultAction;
	 /**
	  * Starts empty, so the action gets an empty array when a field or function search finds
	  * nothing or fails.
	  */
	 ICElement[] elements;
	 public ShowElementRunnable(IProject project,String elementId, IElementAction action) 
     {
         this.project = project;
         this.elementId = elementId;
         this.resultAction = action;
         this.elements = new ICElement[0];
     }
	 public ShowElementRunnable(IProject project,String elementId) 
     {
		 this(project, elementId, null);
     }
	@Override
	public void run() 
	{
		try 
		{
			ICProject cProject = CDTUtil.getCProject(project);
			if (cProject==null) {
				return;
			}
			String CodeID=elementId;
			int SearchForType=-1;
			// Scans from the end and stops at the first marker it meets; any other character
			// resets the kind to -1, so the loop goes on. For @ns#Cls%foo(int) the scan passes ')'
			// back to 'o' and stops at '%', giving TYPE_FUNCTION.
			for (int i=CodeID.length()-1; i>=0 && SearchForType<0; i--) 
			{
				char c=CodeID.charAt(i);
				switch(c) {		
					case '@':
						SearchForType=TYPE_PACKAGE;
						break;
					case '#':
						SearchForType=TYPE_CLASS;
						break;
					case '$':
						SearchForType=TYPE_VARIABLE;
						break;
					case '%':
						SearchForType=TYPE_FUNCTION;
						break;
					default :
						SearchForType=-1;
						break;
				}
			}
			String classQualifiedName="";
			if (SearchForType==TYPE_VARIABLE)
			{
				int variablePos=CodeID.indexOf("$");
				if (variablePos>-1) {
					classQualifiedName=CodeID.substring(0,variablePos);
				}
			}
			else if (SearchForType==TYPE_FUNCTION) 
			{
				int functionPos=CodeID.indexOf("%");
				if (functionPos>-1) {
				  	classQualifiedName=CodeID.substring(0,functionPos);
				}
			} 
			else if (SearchForType==TYPE_CLASS) 
			{
				classQualifiedName=CodeID;
			}
			
			if (classQualifiedName.length()>0) 
			{
				 // Every marker becomes a dot and one leading dot is dropped, so @ns#Cls turns
				 // into .ns.Cls and then ns.Cls.
				 classQualifiedName=classQualifiedName.replace('@', '.');
				 classQualifiedName=classQualifiedName.replace('#', '.');
				 classQualifiedName=classQualifiedName.replace('%', '.');
				 classQualifiedName=classQualifiedName.replace('$', '.');
				 if (classQualifiedName.charAt(0)=='.') {
					 classQualifiedName=classQualifiedName.substring(1);
				 }
			}
			if (classQualifiedName.length()==0) {
				return;
			}
			ITranslationUnit[] headerUnits = ModelUtil.getUnitFiles(cProject, TranslationUnitSearcher.UNIT_HEADER);
			ClassSearcher cs = new ClassSearcher(headerUnits, classQualifiedName,true);
			cs.doSearch();
			ICElement[] foundClasses = cs.getResult();
			if (foundClasses.length==0) {
				return ;
			}
			if (SearchForType==TYPE_VARIABLE) 
			{
				try
				{
					// The field name is the text after the last $, for example count in
					// @ns#Cls$count.
					int variablePos=CodeID.lastIndexOf("$");
					String searchShortName=CodeID.substring(variablePos+1);
					if (CDTUtil.safeString(searchShortName).length()>0  )
					{
						
						// Each matching structure is searched, and elements is replaced on every
						// pass, so it holds the result from the last structure searched.
						for (int n=0; n<foundClasses.length; n++) 
						{
							if (foundClasses[n] instanceof  IStructure) 
							{
								IStructure struct = (IStructure)foundClasses[n];
								FieldSearcher rs = new FieldSearcher(struct,searchShortName);
								rs.doSearch();
								elements =rs.getResult();
							}
						}
					}
				}catch (Exception ex) {
					
				}
			}
			else if (SearchForType==TYPE_FUNCTION)
			{
				try
				{
					int firstBracketPos=CodeID.indexOf("(");
					int methodPos=CodeID.lastIndexOf("%");
					// The name lies between the last % and the first '(', such as foo in
					// @ns#Cls%foo(int), and (int) is split into parameters; with no '(' the
					// substring call throws, and elements is left as it was.
					String searchShortName=CodeID.substring(methodPos+1,firstBracketPos);
					String parameters = CodeID.substring(firstBracketPos);
					if (CDTUtil.safeString(searchShortName).length()>0  )
					{
						for (int n=0; n<foundClasses.length; n++) 
						{
							if (foundClasses[n] instanceof  IStructure) 
							{
								IStructure struct = (IStructure)foundClasses[n];
								FunctionSearcher fs = new FunctionSearcher(struct,searchShortName,CDTUtil.paramsStrToAry(parameters));
								fs.doSearch();
								elements =fs.getResult();
							}
						}
					}
				}catch (Exception ex) 
				{
					
				}
			}
			else if (SearchForType==TYPE_CLASS ) 
			{
				if (foundClasses.length>0) 
				{
					elements = foundClasses;
				}
			}
			if( resultAction !=null ) 
			{
		 		resultAction.dealWithElements(elements);
		 	}	
		}catch (Exception ex) 
		{
			
		}
		
	}

}
