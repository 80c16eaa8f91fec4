// Stand-in for PDT 1.x's checking of PHP files: the builder named in a PHP project's .project.
// On every build it checks each PHP file of the project with `php -l` and leaves a problem marker
// for the error php reports, with its message, line number and the character range of that line.
package org.galnetia.stubs.pdt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.util.FileUtils;

public class PhpBuilder extends IncrementalProjectBuilder {

	public static final String PROBLEM_MARKER = "org.galnetia.stubs.pdt.problem";
	private static final Pattern ERROR = Pattern.compile("^(?:PHP )?(?:Parse|Fatal) error: +(.*) in (.+) on line (\\d+)$");

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		getProject().deleteMarkers(PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
		getProject().accept(resource -> {
			if (resource.getType() == IResource.FILE && PHPModelUtil.hasPhpExtention((IFile) resource))
				check((IFile) resource);
			return true;
		});
		return null;
	}

	private void check(IFile file) throws CoreException {
		Matcher error = null;
		try {
			Process php = new ProcessBuilder("php", "-d", "display_errors=stdout", "-d", "log_errors=0", "-l", file.getLocation().toOSString())
					.redirectErrorStream(true).start();
			try (BufferedReader out = new BufferedReader(new InputStreamReader(php.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line = out.readLine(); line != null; line = out.readLine()) {
					Matcher m = ERROR.matcher(line);
					if (error == null && m.matches())
						error = m;
				}
			}
			php.waitFor();
		} catch (Exception e) {
			throw new CoreException(Status.error("php could not check " + file.getFullPath(), e));
		}
		if (error == null)
			return;
		int line = Integer.parseInt(error.group(3));
		int start = -1, end = -1;
		try {
			String text = FileUtils.getContents(file.getLocation().toFile());
			start = 0;
			for (int l = 1; l < line && start < text.length(); l++) {
				int next = text.indexOf('\n', start);
				start = next < 0 ? text.length() : next + 1;
			}
			end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
		} catch (java.io.IOException e) {
			// without a range the line number places the marker
		}
		IMarker marker = file.createMarker(PROBLEM_MARKER);
		marker.setAttribute(IMarker.MESSAGE, error.group(1));
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		marker.setAttribute(IMarker.LINE_NUMBER, line);
		marker.setAttribute(IMarker.CHAR_START, start);
		marker.setAttribute(IMarker.CHAR_END, end);
	}
}
