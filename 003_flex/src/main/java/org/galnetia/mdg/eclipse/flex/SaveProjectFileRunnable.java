package org.galnetia.mdg.eclipse.flex;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

/**
 * Saves the file at filepath through its text file buffer; errors are stored in result.
 */
class SaveProjectFileRunnable implements Runnable
{
	// result
	private EngineActionResult result = new EngineActionResult();


	// input
	private String filepath;


	SaveProjectFileRunnable(String filePath)
	{
		filepath = filePath;
	}
	// ============================================================== Data Access Methods
	/**
	 * Return the result of the save file operation.
	 */
	public EngineActionResult getResult()
    {
    	return result;
    }


    public void run()
	{
		try
		{
			Path path = new Path(filepath);

			// Get File Buffer Manager
			ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();

			// Without a manager nothing is saved and the result stays the default value.
			if(textManager == null)
				return;

			// Try to get File Buffer
			IFileBuffer buffer = textManager.getFileBuffer(path);

			boolean createNewBufferConnection = false;

			// No File Buffer found
			if(buffer == null)
			{
				//create and activate it
				textManager.connect(path, null);

				buffer = textManager.getFileBuffer(path);

				createNewBufferConnection = true;  // set for later cleanup
			}

			try
			{
				// A missing or non-committable buffer has nothing to save; result stays the
				// default success value.
				if((buffer == null) || !buffer.isCommitable())
					return;
				// Writes the buffer contents to the file, overwriting it even if it changed on
				// disk since the buffer was loaded (overwrite flag true).
				buffer.commit(null, true);
			}
			catch (Exception ex)
			{
				result = new EngineActionResult("", Utils.ErrMsg(ex));
			}
			finally
			{
				// buffer connection that we created must be manually severed
				if(createNewBufferConnection)
				{
					// Disconnect only a connection made here, so an editor's buffer stays open.
					textManager.disconnect(path, null);
					buffer = null;
				}
			}
		}
    	catch (Exception e)
    	{
			result = new EngineActionResult("", Utils.ErrMsg(e));
		}
    }
}
