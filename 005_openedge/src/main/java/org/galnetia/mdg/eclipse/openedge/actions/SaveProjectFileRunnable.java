/*
 * Saves one file's pending buffer changes to disk; the engine runs it with syncExec for each
 * project class before generation and stops at the first error in getResult.
 */
package org.galnetia.mdg.eclipse.openedge.actions;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

public class SaveProjectFileRunnable implements Runnable{
	private EngineActionResult result = new EngineActionResult();
	private String filepath;
	
	public SaveProjectFileRunnable(String filePath){
		filepath = filePath;
	}
	public EngineActionResult getResult(){
		return result;
	}	
	
	public void run(){
		try{
			Path path = new Path(filepath);
			ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();
			if(textManager == null) return ;
	
			IFileBuffer buffer = textManager.getFileBuffer(path);			
			boolean createNewBufferConnection = false;
			if (buffer == null) {
				textManager.connect(path, null);
				buffer = textManager.getFileBuffer(path);
				createNewBufferConnection = true;
			}
	
			try{
				// Only a buffer that reports itself committable is written; one connected just for
				// this call is released in the finally either way.
				if(buffer != null && buffer.isCommitable()) {				
					buffer.commit(null, true);
				}
			}catch(Exception ex){
				result = new EngineActionResult("",Utils.ErrMsg(ex));
			}finally{
				if(createNewBufferConnection){
					textManager.disconnect(path, null);
					buffer = null;
				}	
			}
		}catch(Exception e){
			result = new EngineActionResult("",Utils.ErrMsg(e));
		}
	}
}
