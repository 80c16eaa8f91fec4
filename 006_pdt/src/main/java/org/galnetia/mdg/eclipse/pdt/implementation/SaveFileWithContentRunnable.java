/*
 * Writes text to a file and then refreshes the whole Eclipse project. Any error is recorded in an
 * EngineActionResult, which getResult returns after run. The project IFile is only checked for
 * null, while the write itself goes through java.io.File using filepath as given.
 */
package org.galnetia.mdg.eclipse.pdt.implementation;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.util.FileUtils;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;

public class SaveFileWithContentRunnable implements Runnable
{
	private EngineActionResult result;
	private IProject eclipseProject;
	private String filepath;
	private String fileContent;

	public SaveFileWithContentRunnable(IProject eclipseProject, String filePath, String fileContent)
	{
		// A default result is created at construction, so getResult returns it when run succeeds
		// or returns early.
		result = new EngineActionResult();
		this.filepath = filePath;
		this.eclipseProject = eclipseProject;
		this.fileContent = fileContent;
	}

	public EngineActionResult getResult()
	{
		return result;
	}

	@Override
	public void run()
	{
		try
		{
			// A null project or an empty path returns quietly and leaves the default result in
			// place.
			if (eclipseProject == null || filepath == null || "".equals(filepath)) return;

			// Backslashes become forward slashes for Path, so "src\\a.php" becomes "src/a.php".
			String targetpath = this.filepath.replaceAll("\\\\", "/");

			Path path = new Path(targetpath);

			IFile eFile = eclipseProject.getFile(path);

			if (eFile == null) return;
			try
			{
				File file = new File(filepath);

				// A new file is written; an existing one only when its content differs, avoiding a
				// needless change on disk.
				if (!file.exists() || FileUtils.getContents(file).compareTo(fileContent) != 0)
				{
					FileUtils.setContents(file, fileContent);
				}
			}
			catch (Exception ex)
			{
				// A write failure is recorded, but the project refresh below still runs.
				this.result = new EngineActionResult("", Utils.ErrMsg(ex));
			}

			eclipseProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		}
		catch (Exception e)
		{
			this.result = new EngineActionResult("", Utils.ErrMsg(e));
		}
	}

}
