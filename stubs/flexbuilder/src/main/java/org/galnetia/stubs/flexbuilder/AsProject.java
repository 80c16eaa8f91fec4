// Stand-in for Flex Builder's code-model project and its class-name index: the classes are read from
// the project's .as files (linked folders included) each time they are asked for.
package org.galnetia.stubs.flexbuilder;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;

public class AsProject implements com.adobe.flexbuilder.codemodel.project.IProject, IClassNameIndex {

	private final IProject m_Project;

	public AsProject(IProject project) {
		m_Project = project;
	}

	public Object getIndex(String name) {
		return "className".equals(name) ? this : null;
	}

	public Specification getSpecification() {
		return new Specification() {
			public IPath getSourcePath() {
				IResource src = m_Project.findMember("src");
				return (src != null && src.getType() == IResource.FOLDER ? src : m_Project).getLocation();
			}
		};
	}

	public IClass[] getAllClasses() {
		List<IClass> classes = new ArrayList<IClass>();
		try {
			for (IFile file : asFiles(m_Project))
				classes.addAll(read(file).classes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classes.toArray(new IClass[classes.size()]);
	}

	/** Every .as file of the project, linked folders included. */
	static List<IFile> asFiles(IProject project) throws CoreException {
		final List<IFile> files = new ArrayList<IFile>();
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && "as".equalsIgnoreCase(resource.getFileExtension()) && resource.getLocation() != null)
				files.add((IFile) resource);
			return true;
		});
		return files;
	}

	/** Reads a file from disk in its charset. */
	static AsReader read(IFile file) throws Exception {
		IPath location = file.getLocation();
		String text = new String(Files.readAllBytes(location.toFile().toPath()), file.getCharset());
		return new AsReader(text, location.toOSString());
	}
}
