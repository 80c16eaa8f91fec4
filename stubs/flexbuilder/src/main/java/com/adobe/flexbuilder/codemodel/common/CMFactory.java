// Stand-in for Flex Builder's code-model factory: the lock, the registrar of the projects whose code
// model is kept, and the manager that hands out a registered project's code model.
package com.adobe.flexbuilder.codemodel.common;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.galnetia.stubs.flexbuilder.AsProject;

public class CMFactory {

	private static final Object LOCK = new Object();
	private static final Registrar REGISTRAR = new Registrar();
	private static final Manager MANAGER = new Manager();

	public static Object getLockObject() {
		return LOCK;
	}

	public static Registrar getRegistrar() {
		return REGISTRAR;
	}

	public static Manager getManager() {
		return MANAGER;
	}

	public static class Registrar {
		private final Set<IProject> m_Projects = new HashSet<IProject>();

		public synchronized boolean isProjectRegistered(IProject project) {
			return m_Projects.contains(project);
		}

		/** Registers an open project; a closed or missing one stays unregistered. */
		public synchronized void registerProject(IProject project, Object options) {
			if (project != null && project.isAccessible())
				m_Projects.add(project);
		}
	}

	public static class Manager {
		/** The code model of a registered project, or null. */
		public com.adobe.flexbuilder.codemodel.project.IProject getProjectFor(IProject project) {
			return REGISTRAR.isProjectRegistered(project) ? new AsProject(project) : null;
		}
	}
}
