// Stand-in for PDT 1.x's PHP launching: a plain stand-in for the PHP interpreter. Launching a
// configuration only reports on the PHP console which file was launched.
package org.galnetia.stubs.pdt;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class PhpLaunchDelegate implements ILaunchConfigurationDelegate {

	private static final String CONSOLE_NAME = "PHP";

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String file = configuration.getAttribute("ATTR_FILE", "");
		if (file.length() == 0)
			file = configuration.getAttribute("file_name", "");
		MessageConsole console = console();
		try (MessageConsoleStream out = console.newMessageStream()) {
			out.println("Launched " + file + " (" + configuration.getName() + ")");
		} catch (IOException e) {
			// Nothing more to report.
		}
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
	}

	private static synchronized MessageConsole console() {
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for (IConsole console : manager.getConsoles())
			if (console instanceof MessageConsole && CONSOLE_NAME.equals(console.getName()))
				return (MessageConsole) console;
		MessageConsole console = new MessageConsole(CONSOLE_NAME, null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}
}
