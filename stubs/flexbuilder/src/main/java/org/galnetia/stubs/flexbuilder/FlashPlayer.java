// Stand-in for Flex Builder's launching of an ActionScript application in the Flash player: it only
// reports on the console which project it launched (the attribute com.adobe.flexbuilder.debug.ATTR_PROJECT).
package org.galnetia.stubs.flexbuilder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;

public class FlashPlayer implements ILaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String line = "Flash player (stand-in): launched project "
				+ configuration.getAttribute("com.adobe.flexbuilder.debug.ATTR_PROJECT", "") + " (" + mode + ")";
		MessageConsole console = new MessageConsole("Flash player (stand-in)", null);
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
		console.newMessageStream().println(line);
		System.out.println(line);
	}
}
