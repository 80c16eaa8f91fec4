// Stand-in for the OpenEdge tools' project model: the PROPATH of an ABL project and its code model,
// read from the .cls files on disk each time it is asked.
package org.galnetia.stubs.openedge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.openedge.core.metadata.ICodeContainer;
import com.openedge.core.metadata.ICodeModel;
import com.openedge.core.metadata.ITypeInfo;
import com.openedge.pdt.text.project.IOpenEdgeProject;

public class AblProject implements IOpenEdgeProject, ICodeModel {
	private final IProject m_Project;

	public AblProject(IProject project) {
		m_Project = project;
	}

	public ICodeModel getCodeModel() {
		return this;
	}

	/**
	 * The project's folder, then each line of its .propath file: a folder, absolute or relative to
	 * the project's folder.
	 */
	public IPath[] getPropath() {
		IPath location = m_Project.getLocation();
		List<IPath> propath = new ArrayList<IPath>();
		propath.add(location);
		File file = location.append(".propath").toFile();
		try {
			if (file.isFile()) {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					IPath folder = new Path(line.trim());
					if (!line.trim().isEmpty())
						propath.add(folder.isAbsolute() ? folder : location.append(folder));
				}
			}
		} catch (IOException e) {
			// an unreadable .propath leaves the project's own folder
		}
		return propath.toArray(new IPath[0]);
	}

	/** Every .cls file below the PROPATH folders that has a CLASS statement, ordered by path. */
	public List<ITypeInfo> getAllTypes() {
		Map<String, ITypeInfo> types = new TreeMap<String, ITypeInfo>();
		for (IPath folder : getPropath())
			collect(folder.toFile(), types);
		return new ArrayList<ITypeInfo>(types.values());
	}

	private static void collect(File folder, Map<String, ITypeInfo> types) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory() && !file.getName().startsWith("."))
				collect(file, types);
			else if (file.getName().toLowerCase().endsWith(".cls") && !types.containsKey(file.getPath())) {
				try {
					String name = new AblReader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).m_ClassName;
					if (name != null)
						types.put(file.getPath(), new ClassFile(name, file.getPath()));
				} catch (IOException e) {
					// an unreadable file declares no class
				}
			}
		}
	}

	private static class ClassFile implements ITypeInfo, ICodeContainer {
		private final String m_Name;
		private final String m_Path;

		ClassFile(String name, String path) {
			m_Name = name;
			m_Path = path;
		}

		public ICodeContainer getCodeContainer() {
			return this;
		}

		public String getFullName() {
			return m_Name;
		}

		public String getFullPath() {
			return m_Path;
		}
	}
}
