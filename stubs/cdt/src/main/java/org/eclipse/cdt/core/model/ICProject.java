// Stand-in for CDT (C/C++ Development Tooling): a C/C++ project; its children are its translation units.
package org.eclipse.cdt.core.model;

public interface ICProject extends ICElement {
}
