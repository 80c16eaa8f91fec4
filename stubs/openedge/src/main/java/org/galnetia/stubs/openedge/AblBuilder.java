// Stand-in for the OpenEdge ABL compiler's builder: on every build it reads each .cls file of the
// project and leaves one ABL problem marker per error it finds (message, line, character range).
package org.galnetia.stubs.openedge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class AblBuilder extends IncrementalProjectBuilder {
	public static final String MARKER = "org.galnetia.stubs.openedge.problem";

	/**
	 * Ignores kind and args, so full and incremental builds alike reread every .cls file of the
	 * project without using the resource delta.
	 */
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		getProject().accept(resource -> {
			if (resource.getType() == IResource.FILE && "cls".equalsIgnoreCase(resource.getFileExtension()))
				check((IFile) resource);
			return true;
		});
		return null;
	}

	protected void clean(IProgressMonitor monitor) throws CoreException {
		getProject().deleteMarkers(MARKER, true, IResource.DEPTH_INFINITE);
	}

	private void check(IFile file) throws CoreException {
		file.deleteMarkers(MARKER, true, IResource.DEPTH_ZERO);
		String text;
		try (InputStream in = file.getContents(true)) {
			text = new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(Status.error("Cannot read " + file.getFullPath(), e));
		}
		for (AblReader.Problem problem : new AblReader(text).m_Problems) {
			IMarker marker = file.createMarker(MARKER);
			marker.setAttributes(
					new String[] { IMarker.MESSAGE, IMarker.SEVERITY, IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END },
					new Object[] { problem.m_Message, IMarker.SEVERITY_ERROR, problem.m_Line, problem.m_Start, problem.m_End });
		}
	}
}
