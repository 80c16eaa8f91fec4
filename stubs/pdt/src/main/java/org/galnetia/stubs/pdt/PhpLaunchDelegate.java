// Stand-in for PDT 1.x's PHP launching: it hands the configuration's file to the PHP interpreter
// (`php`), run from its location on disk with its project's folder as the working directory. The
// process is handed to Eclipse, so the script's output and errors reach its console.
package org.galnetia.stubs.pdt;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class PhpLaunchDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// The mode is ignored, so a debug launch runs plain php with no debugger, unlike PDT.
		String file = configuration.getAttribute("ATTR_FILE", "");
		if (file.length() == 0)
			file = configuration.getAttribute("file_name", "");
		IFile script = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(file));
		Process php = DebugPlugin.exec(new String[] { "php", script.getLocation().toOSString() }, script.getProject().getLocation().toFile());
		DebugPlugin.newProcess(launch, php, "php " + file);
	}
}
