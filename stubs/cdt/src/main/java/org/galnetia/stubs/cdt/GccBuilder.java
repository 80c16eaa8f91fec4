// Stand-in for CDT (C/C++ Development Tooling): the build step; checks each C/C++ file of the
// project with `gcc -fsyntax-only` and leaves a problem marker for each error gcc reports, with its
// message, line number and character range.
package org.galnetia.stubs.cdt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.internal.core.model.CProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class GccBuilder extends IncrementalProjectBuilder {
	/**
	 * Markers get this stub's own type rather than CDT's problem marker type,
	 * org.eclipse.cdt.core.problem.
	 */
	public static final String MARKER = "org.galnetia.stubs.cdt.problem";
	/**
	 * Only error lines match, so gcc warnings and notes leave no marker, whereas CDT's build
	 * output parsers also mark warnings.
	 */
	private static final Pattern ERROR = Pattern.compile("^(.+?):(\\d+):(\\d+): (?:fatal )?error: (.*)$");

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		project.deleteMarkers(MARKER, true, IResource.DEPTH_INFINITE);
		List<IFile> files = Unit.cFiles(project);
		boolean cpp = CProject.hasCCNature(project);
		Set<String> reported = new HashSet<String>();
		for (IFile file : files)
			check(project, file, cpp && !"c".equals(file.getFileExtension()) ? "c++" : "c", reported);
		return null;
	}

	private void check(IProject project, IFile file, String language, Set<String> reported) throws CoreException {
		List<String> errors = new ArrayList<String>();
		try {
			// Only a syntax check runs and no object files or executables are produced, where a
			// CDT build runs the project's build command, such as make.
			ProcessBuilder builder = new ProcessBuilder("gcc", "-fsyntax-only", "-fdiagnostics-column-unit=byte", "-fdiagnostics-color=never",
					"-fno-diagnostics-show-caret", "-x", language, file.getLocation().toOSString())
					.directory(project.getLocation().toFile()).redirectErrorStream(true);
			builder.environment().put("LC_ALL", "C");
			Process gcc = builder.start();
			try (BufferedReader out = new BufferedReader(new InputStreamReader(gcc.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line = out.readLine(); line != null; line = out.readLine())
					errors.add(line);
			}
			gcc.waitFor();
		} catch (Exception e) {
			throw new CoreException(Status.error("gcc could not check " + file.getFullPath(), e));
		}
		for (String line : errors) {
			Matcher m = ERROR.matcher(line);
			if (!m.matches() || !reported.add(line))
				continue;
			IPath path = new Path(m.group(1));
			IFile[] at = project.getWorkspace().getRoot().findFilesForLocationURI(
					(path.isAbsolute() ? path : project.getLocation().append(path)).toFile().toURI());
			if (at.length > 0)
				mark(at[0], m.group(4), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		}
	}

	/** Marks the error at the line and byte column that gcc gives, over the word that starts there. */
	private void mark(IFile file, String message, int line, int column) throws CoreException {
		int start = -1, end = -1;
		try {
			String text = Unit.read(file);
			int lineStart = 0;
			for (int l = 1; l < line && lineStart >= 0; l++)
				lineStart = text.indexOf('\n', lineStart) + 1;
			int lineEnd = text.indexOf('\n', lineStart);
			String lineText = text.substring(lineStart, lineEnd < 0 ? text.length() : lineEnd);
			byte[] bytes = lineText.getBytes(StandardCharsets.UTF_8);
			int from = lineStart + new String(Arrays.copyOf(bytes, Math.min(bytes.length, column - 1)), StandardCharsets.UTF_8).length();
			int to = from;
			while (to < lineStart + lineText.length() && Character.isJavaIdentifierPart(text.charAt(to)))
				to++;
			start = from;
			end = Math.max(to, Math.min(from + 1, lineStart + lineText.length()));
		} catch (Exception e) {
			// without a range the line number places the marker
		}
		IMarker marker = file.createMarker(MARKER);
		marker.setAttributes(new String[] { IMarker.MESSAGE, IMarker.SEVERITY, IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END },
				new Object[] { message, IMarker.SEVERITY_ERROR, line, start, end });
	}
}
