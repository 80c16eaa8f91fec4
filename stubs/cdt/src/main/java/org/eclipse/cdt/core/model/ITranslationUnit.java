// Stand-in for CDT (C/C++ Development Tooling): one C/C++ file of a project.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;

public interface ITranslationUnit extends ICElement {
	boolean isHeaderUnit();

	boolean isSourceUnit();

	IResource getResource();
}
