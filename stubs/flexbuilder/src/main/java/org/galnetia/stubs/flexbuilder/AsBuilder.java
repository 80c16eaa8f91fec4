// Stand-in for Flex Builder's ActionScript build step: every build reads all .as files of the project
// and leaves a problem marker for each unbalanced brace or parenthesis that the reader finds.
package org.galnetia.stubs.flexbuilder;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class AsBuilder extends IncrementalProjectBuilder {

	public static final String MARKER = "org.galnetia.stubs.flexbuilder.problem";

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		project.deleteMarkers(MARKER, true, IResource.DEPTH_INFINITE);
		for (IFile file : AsProject.asFiles(project)) {
			AsReader reader;
			try {
				reader = AsProject.read(file);
			} catch (Exception e) {
				continue;
			}
			for (AsReader.Problem problem : reader.problems) {
				IMarker marker = file.createMarker(MARKER);
				marker.setAttribute(IMarker.MESSAGE, problem.message);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.LINE_NUMBER, reader.lineOf(problem.offset));
				marker.setAttribute(IMarker.CHAR_START, problem.offset);
				marker.setAttribute(IMarker.CHAR_END, problem.offset + 1);
			}
		}
		return null;
	}
}
