// Stand-in for PDT 1.x's checking of PHP files: the builder named in a PHP project's .project.
// On every build it reads each PHP file of the project again and leaves a problem marker for
// each unbalanced brace or parenthesis found.
package org.galnetia.stubs.pdt;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.util.FileUtils;

public class PhpBuilder extends IncrementalProjectBuilder {

	public static final String PROBLEM_MARKER = "org.galnetia.stubs.pdt.problem";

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
		String text;
		try {
			text = FileUtils.getContents(file.getLocation().toFile());
		} catch (java.io.IOException e) {
			return;
		}
		for (PhpReader.Problem problem : new PhpReader(text, file.getFullPath().toString()).problems) {
			IMarker marker = file.createMarker(PROBLEM_MARKER);
			marker.setAttribute(IMarker.MESSAGE, problem.message);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			marker.setAttribute(IMarker.LINE_NUMBER, problem.line);
			marker.setAttribute(IMarker.CHAR_START, problem.start);
			marker.setAttribute(IMarker.CHAR_END, problem.start + 1);
		}
	}
}
