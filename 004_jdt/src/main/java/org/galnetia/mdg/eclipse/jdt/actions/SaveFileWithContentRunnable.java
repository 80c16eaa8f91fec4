/*
 * Writes generated text into an existing Java source file of a project. It runs on the UI thread
 * through syncExec, and the outcome is read back from getResult afterwards. The run walks every
 * compilation unit in the project's source fragments and compares each unit's file location with
 * the requested path. On the first match it replaces the file's contents and refreshes the whole
 * project. No file is created: when no unit matches, the result is plain success.
 */
package org.galnetia.mdg.eclipse.jdt.actions;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

public class SaveFileWithContentRunnable implements Runnable {

	/**
	 * These inputs are set once by the constructor; only result is replaced later, by run.
	 */
	IProject project;
	String filepath;
	String fileContent;
	EngineActionResult result;
	
	public SaveFileWithContentRunnable(IProject project, String filepath, String fileContent) {
		this.project = project;
		this.filepath = filepath;
		this.fileContent = fileContent;
		// Starts as success, so getResult never returns null, even before run.
		result = new EngineActionResult();
	}

	@Override
	public void run() {
		
		try
        {
            //Locate the compilation unit through the Java model, then write the underlying file on disk.
            // Backslashes become forward slashes so the target path can be compared with Eclipse
            // locations, which use '/'.
            String sTargetPath = filepath.replaceAll("\\\\","/");

            Utils.Log("Forward Generating File \"" + sTargetPath + "\"");

            IJavaProject proj = JavaCore.create(this.project);
            IPackageFragment fragment[] = proj.getPackageFragments();

            for (int pf = 0; pf < fragment.length; pf++)
            {
                if (fragment[pf].getKind() == IPackageFragmentRoot.K_SOURCE)
                {
                    ICompilationUnit unit[] = fragment[pf].getCompilationUnits();                        

                    for (int c = 0; c < unit.length; c++)
                    {
                        String sFilePath = unit[c].getUnderlyingResource().getLocation().toString();
                        sFilePath = sFilePath.replaceAll("\\\\","/");

                        if (sFilePath.compareToIgnoreCase(sTargetPath) == 0)                    
                        {
                            Utils.Log("File Located");

                            // Either condition is enough. When the underlying resource is a file,
                            // it is written even if the unit's buffer already equals the new text.
                            if (
                                (unit[c].getBuffer().getContents().compareTo(fileContent) != 0) ||
                                (unit[c].getUnderlyingResource().getType() == IResource.FILE))
                            {
                            	result = new EngineActionResult();

                            	try
                                {
                                    // The bytes are in the file's own encoding.
                                    ByteArrayInputStream bais = new ByteArrayInputStream(fileContent.getBytes(((IFile)unit[c].getUnderlyingResource()).getCharset()));

                                    //Save the contents of the changed file
                                    ((IFile)unit[c].getUnderlyingResource()).setContents(bais, true, true, new NullProgressMonitor());

                                    bais.close();

                                    //Update the changes to the project
                                    project.refreshLocal(IProject.DEPTH_INFINITE, new NullProgressMonitor());                                        
                                    
                                    // Returns after the first matching unit, so the search stops
                                    // there.
                                    return;
                                }
                                catch(Exception x)
                                {
                                	// A failed write is reported in the error field and also ends
                                	// the search.
                                	result = new EngineActionResult("", Utils.ErrMsg(x));
                                	return;
                                }                                    
                            }
                        }
                    }                            
                }
            }
            
            // Reached when no unit matched the path, which counts as success.
            result = new EngineActionResult();            
            return;
        }
        catch(Exception x)
        {
        	// Failures while reading the Java model end up here as the error field.
        	result = new EngineActionResult("", Utils.ErrMsg(x));
        }
		
		
	}	

	
	public EngineActionResult getResult() {
		return result;
	}
}
