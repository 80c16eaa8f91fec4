/*
 * Writes generated text into a workspace file through the Eclipse text file buffer manager, then
 * refreshes the project. Any failure is recorded in a result that the caller reads after run
 * returns; the result starts as an empty success and is replaced only when an exception occurs.
 */
package org.galnetia.mdg.eclipse.cdt.actions;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

public class SaveFileWithContentRunnable implements Runnable {
	private EngineActionResult result=new EngineActionResult();
	private IProject project;
	private String filepath;
	private String fileContent;
	public SaveFileWithContentRunnable(IProject project, String filePath, String fileContent) {
		this.filepath=filePath;
		this.project=project;
		this.fileContent=fileContent;
	}
	
	public EngineActionResult getResult() {
		return result;
	}
	@Override
	public void run() {
		try {
			// Backslashes become forward slashes, so a\b.h is parsed as the path a/b.h.
			String targetpath = filepath.replaceAll("\\\\", "/");
			Path targetFilePath = new Path(targetpath);
			ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();
			// Without a manager nothing is written, and the result stays the default success.
			if (textManager==null) {
				return;
			}
			ITextFileBuffer buffer=textManager.getTextFileBuffer(targetFilePath);
			boolean createNewBufferConnection = false;
			// A buffer that is already connected elsewhere, such as in an open editor, is reused;
			// otherwise this run connects one and notes that it must release it.
			if(buffer==null) 
			{
				textManager.connect(targetFilePath, null);
				buffer=textManager.getTextFileBuffer(targetFilePath);
				createNewBufferConnection = true;
			}
			try
			{
				if (buffer!=null && buffer.getDocument()!=null ) {			
					// The text is replaced and committed only when it differs, so unchanged output
					// leaves the file alone.
					if(buffer.getDocument().get().compareTo(fileContent)!=0) {
						buffer.getDocument().set(fileContent);
						buffer.commit(null, true);
					}		  	
				}
			}catch (Exception ex) {
				result= new EngineActionResult("", Utils.ErrMsg(ex));
			}finally {
				// Only a connection made by this run is disconnected, which keeps connect and
				// disconnect balanced.
				if( createNewBufferConnection ) {
					textManager.disconnect(targetFilePath, null);
					buffer = null;
				}			
			}   
			// This runs even after a failed write, because the inner catch records the error and
			// lets execution continue.
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());		   
		}catch (Exception ex) {
		   result= new EngineActionResult("", Utils.ErrMsg(ex));
		 }
		
	}

}
