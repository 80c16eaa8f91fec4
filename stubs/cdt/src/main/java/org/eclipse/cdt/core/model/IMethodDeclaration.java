// Stand-in for CDT (C/C++ Development Tooling): a method declared in a class, struct or union.
package org.eclipse.cdt.core.model;

public interface IMethodDeclaration extends ICElement {
	/** Each parameter's type as written, without the parameter's name. */
	String[] getParameterTypes();
}
