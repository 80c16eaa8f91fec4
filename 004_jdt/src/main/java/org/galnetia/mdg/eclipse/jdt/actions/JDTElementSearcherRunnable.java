package org.galnetia.mdg.eclipse.jdt.actions;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.jdt.Tools;

/**
 * Finds the declaration named by a code ID and reveals it. Markers in the ID: '@' package, '#'
 * type, '%' method or constructor, '$' field. The results are read back through the public fields
 * after run.
 */
public class JDTElementSearcherRunnable implements Runnable {
	public String m_Error = "";
	public String m_CodeID;
	public String m_ProjectName;
	public boolean m_FoundOne;
	
	@Override
	public void run() {
		try	{
			IJavaElement Project = Tools.getProjectByName(m_ProjectName);
			IJavaElement[] Projects = new IJavaElement[1];
			Projects[0] = Project;
			IJavaSearchScope scope = SearchEngine.createJavaSearchScope(Projects, false);

			SearchEngine s = new SearchEngine();
			ViewSearchRequestor Requestor = new ViewSearchRequestor();    		
			Requestor.simpleMatchName = "";

			Utils.Log("CodeID from EA: " + m_CodeID);    	

			int SearchForType = -1;

			String CodeID = m_CodeID;

			// Scans from the end and stops at the first marker it meets, so the last marker
			// decides the kind. A character that is not a marker sets -2, which is still below 0,
			// so the scan goes on; an ID without any marker ends with -2 and no pattern.
			for (int i = CodeID.length() - 1; i >= 0 && SearchForType < 0; i--)
			{
				char c = CodeID.charAt(i);
				switch (c)
				{
				case '@':
					SearchForType = IJavaSearchConstants.PACKAGE;
					break;
				case '#':
					SearchForType = IJavaSearchConstants.TYPE;
					break;
				case '%':
					String FieldName = CodeID.substring(i + 1);

					//Check to see if we have a constructor
					String MethodBaseName = FieldName;
					String ClassBaseName = "";
					int FirstBracketPos = FieldName.indexOf("(");
					if (FirstBracketPos != -1)
					{
						MethodBaseName = MethodBaseName.substring(0, FirstBracketPos);

						int ClassSymbolPos = CodeID.lastIndexOf("#");
						if (ClassSymbolPos != -1)
						{
							ClassBaseName = CodeID.substring(ClassSymbolPos + 1, i);
						}

						// A method whose name equals its class name is a constructor. For example
						// "@p#A%A(int)" searches the constructor with the class part "@p#A".
						if (MethodBaseName.compareTo(ClassBaseName) == 0)
						{
							//We have found a constructor!
							Requestor.simpleMatchName = FieldName;
							SearchForType = IJavaSearchConstants.CONSTRUCTOR;

							//Cut off the constructor parameters; only the class part is searched
							CodeID = CodeID.substring(0, i);
						}
						else
							SearchForType = IJavaSearchConstants.METHOD;
					}
					else
						SearchForType = IJavaSearchConstants.METHOD;

					break;	
				case '$': 
					SearchForType = IJavaSearchConstants.FIELD; break;
				default:
					SearchForType = -2;
				}                    
			}

			//for methods and fields, need to search for the class first in case there are duplicate names in different classes in the
			//system
			if (SearchForType == IJavaSearchConstants.METHOD || SearchForType == IJavaSearchConstants.FIELD)
			{
				String searchCodeForClass;
				boolean bSearchForClass = false;
				int ClassSymbolPos = CodeID.lastIndexOf("#");
				int foundPos = -1;

				if (SearchForType == IJavaSearchConstants.METHOD)
					foundPos = CodeID.indexOf("%");
				if (SearchForType == IJavaSearchConstants.FIELD)
					foundPos = CodeID.indexOf("$");
				if (ClassSymbolPos != -1 && foundPos != -1)
					bSearchForClass = true;

				if (bSearchForClass)
				{
					searchCodeForClass = CodeID.substring(0, foundPos);

					searchCodeForClass = searchCodeForClass.replace('@', '.');
					searchCodeForClass = searchCodeForClass.replace('#', '.');
					searchCodeForClass = searchCodeForClass.replace('%', '.');
					searchCodeForClass = searchCodeForClass.replace('$', '.');

					// A leading package marker turns into a leading '.', which is stripped here;
					// an empty ID would throw at charAt(0).
					if (searchCodeForClass.charAt(0) == '.')
						searchCodeForClass = searchCodeForClass.substring(1); 

					SearchPattern patternForClass = SearchPattern.createPattern(
							searchCodeForClass, 
							IJavaSearchConstants.TYPE,
							IJavaSearchConstants.DECLARATIONS, 
							SearchPattern.R_EXACT_MATCH | SearchPattern.R_CASE_SENSITIVE);

					if (patternForClass != null)
					{                                           
						SearchEngine searchEngineForClass = new SearchEngine();
						FindElementRequestor requestorWithoutDisplay = new FindElementRequestor();
						requestorWithoutDisplay.foundElement=null;
						requestorWithoutDisplay.simpleMatchName = CodeID.substring(ClassSymbolPos + 1, foundPos);
						searchEngineForClass.search(patternForClass,
								new SearchParticipant[] {SearchEngine.getDefaultSearchParticipant()},
								scope,
								requestorWithoutDisplay,
								new NullProgressMonitor()); // no progress in UI 

						//Found the class so search for the field or method
						if (requestorWithoutDisplay.foundElement != null)
						{
							IJavaElement[] elements = new IJavaElement[1];
							elements[0] = requestorWithoutDisplay.foundElement;
							scope = SearchEngine.createJavaSearchScope(elements, false);                      
						}                                   
					}
				}
			}

			CodeID = CodeID.replace('@', '.');
			CodeID = CodeID.replace('#', '.');
			CodeID = CodeID.replace('%', '.');
			CodeID = CodeID.replace('$', '.');

			if (CodeID.charAt(0) == '.')
				CodeID = CodeID.substring(1);            

			Utils.Log("Searching for: " + CodeID);
			Utils.Log("With type: " + SearchForType);

			SearchPattern pattern = SearchPattern.createPattern(
					CodeID, 
					SearchForType,
					IJavaSearchConstants.DECLARATIONS, 
					SearchPattern.R_EXACT_MATCH | SearchPattern.R_CASE_SENSITIVE);

			// A null pattern ends the search with an error.
			if (pattern == null){
				System.err.println("Invalid pattern");
				m_Error = "Invalid pattern";
				return;
			}                    		    	    

			s.search(pattern,
					new SearchParticipant[] {SearchEngine.getDefaultSearchParticipant()},
					scope,
					Requestor,
					new NullProgressMonitor());

			m_FoundOne = Requestor.m_FoundOne;
			if (m_FoundOne)
				EclipseManager.BringToForeground();	    		   	
		}catch(Exception x) {
			m_Error = Utils.ErrMsg(x);
		}		
	}
}
