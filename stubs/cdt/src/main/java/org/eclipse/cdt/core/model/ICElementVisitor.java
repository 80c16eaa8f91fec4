// Stand-in for CDT (C/C++ Development Tooling): a visitor of the C/C++ model.
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;

public interface ICElementVisitor {
	/** Answers whether the children of the element are to be visited. */
	boolean visit(ICElement element) throws CoreException;
}
