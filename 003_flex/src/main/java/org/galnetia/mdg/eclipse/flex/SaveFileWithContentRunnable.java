package org.galnetia.mdg.eclipse.flex;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

/**
 * This runnable updates the text in the file buffer if the updated text does not equal the existing text.
 */
class SaveFileWithContentRunnable implements Runnable 
{
	private EngineActionResult result = new EngineActionResult();
	private String filepath;
	private String fileContent;

	/**
	 * The project argument is not stored. Only the path and content are used.
	 */
	SaveFileWithContentRunnable(IProject eclipseProject, String filePath, String fileContent) 
	{
		this.filepath = filePath;
		this.fileContent = fileContent;
	}

	public EngineActionResult getResult() 
	{
		return this.result;
	}

	public void run() 
	{
		try 
		{
			String targetpath = this.filepath.replaceAll("\\\\", "/");
			Path targetFilePath = new Path(targetpath);

			ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();
			if (textManager == null)
			{
				return;
			}
			ITextFileBuffer buffer = textManager.getTextFileBuffer(targetFilePath);
			boolean createNewBufferConnection = false;
			// A buffer that is not already open is connected here and must be disconnected in the
			// finally block.
			if (buffer == null)
			{
				textManager.connect(targetFilePath, null);
				buffer = textManager.getTextFileBuffer(targetFilePath);
				createNewBufferConnection = true;
			}
			try 
			{
				// The text is written and committed only when it differs, which avoids needless
				// saves and editor changes.
				if ((buffer != null) && (buffer.getDocument() != null) &&
					(buffer.getDocument().get().compareTo(this.fileContent) != 0))
				{
					buffer.getDocument().set(fileContent);

					// commit the updated text to the working copy of the file
					buffer.commit(null, true);
				}
			} 
			catch (Exception ex) 
			{
				result = new EngineActionResult("", Utils.ErrMsg(ex));
			} 
			finally
			{
				// if this class opened the buffer it is disconnected here otherwise it is left to the
				// normal editor lifecycle to disconnect, to avoid having the editor being reset.
				if (createNewBufferConnection)
				{
					// Only a connection this class created is released. Buffers owned by editors
					// stay connected.
					textManager.disconnect(targetFilePath, null);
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
