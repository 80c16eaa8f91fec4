/*
 * Static helpers that test a project for the Java nature and find a workspace Java project by name
 * through the Java model of the workspace root.
 */
package org.galnetia.mdg.eclipse.jdt;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.galnetia.mdg.eclipse.EclipseManager;

public class Tools {
	
	public static boolean isJDTProject(IProject project)
	{
		// hasNature throws for a project that does not exist or is closed, so such a project
		// counts as non-Java.
		try{
			return project.hasNature(JavaCore.NATURE_ID);
		}catch(Exception e)
		{
			return false;
		}

	}
	
	public static IJavaProject getProjectByName(String Name)
	{
		IJavaProject[] projects = getProjects();
		
		for (int i = 0; i < projects.length; i++)
		{
			IJavaProject proj = projects[i];
			
			// Uses an exact, case-sensitive match on the name and returns null when no project
			// matches.
			if (proj.getElementName().compareTo(Name) == 0)
				return proj;
		}
		
		return null;
	}
	
	static IJavaProject[] getProjects()
	{
		try {
			return getJavaModel().getJavaProjects();
		}catch(JavaModelException e)
		{
			// Null here means the Java model could not list its projects.
			return null;
		}

	}
	
	static IJavaModel getJavaModel()
	{
		return JavaCore.create(EclipseManager.getWorkspaceRoot());
	}
}
