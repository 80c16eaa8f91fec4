// Stand-in for CDT (C/C++ Development Tooling): an element of the C/C++ model.
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;

public interface ICElement {
	int C_PROJECT = 1;
	int C_UNIT = 2;
	int C_NAMESPACE = 3;
	int C_CLASS = 4;
	int C_STRUCT = 5;
	int C_UNION = 6;
	int C_FIELD = 7;
	int C_METHOD_DECLARATION = 8;
	int C_FUNCTION_DECLARATION = 9;
	int C_METHOD = 10;

	int getElementType();

	String getElementName();

	ICElement getParent();

	/** Visits this element, then its children while the visitor answers true. */
	void accept(ICElementVisitor visitor) throws CoreException;
}
