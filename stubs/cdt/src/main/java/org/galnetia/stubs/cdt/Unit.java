// Stand-in for CDT (C/C++ Development Tooling): a translation unit, one C/C++ file; its children are
// read from the file when first asked for.
package org.galnetia.stubs.cdt;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class Unit extends Element implements ITranslationUnit {
	/**
	 * Only these extensions count, where CDT tells headers and sources apart by content type.
	 */
	private static final Set<String> HEADERS = Set.of("h", "hh", "hpp", "hxx");
	private static final Set<String> SOURCES = Set.of("c", "cc", "cpp", "cxx");
	private final IFile m_File;
	private boolean m_Read;

	public Unit(Element project, IFile file) {
		super(project, C_UNIT, file.getName(), 0);
		m_File = file;
	}

	public static boolean isCFile(IResource resource) {
		String ext = resource.getFileExtension();
		return resource.getType() == IResource.FILE && ext != null && (HEADERS.contains(ext) || SOURCES.contains(ext));
	}

	/** The project's C/C++ files, outside folders whose names start with a dot. */
	public static List<IFile> cFiles(IProject project) throws CoreException {
		List<IFile> files = new ArrayList<IFile>();
		project.accept(resource -> {
			if (isCFile(resource))
				files.add((IFile) resource);
			return !resource.getName().startsWith(".");
		});
		return files;
	}

	public static String read(IFile file) throws Exception {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		}
	}

	public boolean isHeaderUnit() {
		return HEADERS.contains(m_File.getFileExtension());
	}

	public boolean isSourceUnit() {
		return SOURCES.contains(m_File.getFileExtension());
	}

	public IResource getResource() {
		return m_File;
	}

	@Override
	public Unit getUnit() {
		return this;
	}

	@Override
	protected List<Element> children() {
		if (!m_Read) {
			m_Read = true;
			try {
				new SourceReader(read(m_File)).readInto(this);
			} catch (Exception e) {
				// an unreadable file has no children
			}
		}
		return m_Children;
	}
}
