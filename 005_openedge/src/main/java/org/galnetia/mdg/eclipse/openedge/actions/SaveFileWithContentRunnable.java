/*
 * Writes generated text into a file through Eclipse's shared text file buffers; the engine runs it
 * with syncExec, so the caller reads getResult once it finishes.
 */
package org.galnetia.mdg.eclipse.openedge.actions;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

public class SaveFileWithContentRunnable  implements Runnable{
	private EngineActionResult result = new EngineActionResult();
	private String filepath;
	private IProject eclipseProject;
	private String fileContent;
	
	public SaveFileWithContentRunnable(IProject project, String filePath, String fileContent){
		filepath = filePath;
		this.eclipseProject = project;
		this.fileContent = fileContent;
	}
	public EngineActionResult getResult(){
		return result;
	}	
	
	public void run(){
		try{
			String targetpath=filepath.replaceAll("\\\\", "/");
			
			Path targetFilePath = new Path(targetpath);
			
			ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();
			if(textManager == null) return ;
	
			// An existing buffer, such as one behind an open editor, is reused; otherwise a
			// connection is made here and released in the finally so it does not outlive this
			// call.
			ITextFileBuffer buffer = textManager.getTextFileBuffer(targetFilePath);			
			boolean createNewBufferConnection = false;
			if (buffer == null) {
				textManager.connect(targetFilePath, null);
				buffer = textManager.getTextFileBuffer(targetFilePath);
				createNewBufferConnection = true;
			}
	
			try{
				// The buffer is changed and committed only when its text differs, so identical
				// output leaves the file untouched; the true flag lets commit overwrite the file
				// on disk.
				if(buffer != null && buffer.getDocument() != null && buffer.getDocument().get().compareTo(fileContent) != 0) {				
					buffer.getDocument().set(fileContent);
					buffer.commit(null, true);
				}
			}catch(Exception ex){
				result = new EngineActionResult("",Utils.ErrMsg(ex));
			}finally{
				if(createNewBufferConnection){
					textManager.disconnect(targetFilePath, null);
					buffer = null;
				}	
			}
		
			// The refresh also runs after a write error; if it throws too, its error replaces the
			// earlier one.
			eclipseProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());			
		}catch(Exception e){
			result = new EngineActionResult("",Utils.ErrMsg(e));
		}
	}
}
