// Stand-in for CDT (C/C++ Development Tooling): a class, struct or union.
package org.eclipse.cdt.core.model;

public interface IStructure extends ICElement {
}
