// Stand-in for CDT (C/C++ Development Tooling): a class, struct or union read from a file.
package org.galnetia.stubs.cdt;

import org.eclipse.cdt.core.model.IStructure;

public class Structure extends Element implements IStructure {
	public Structure(Element parent, int type, String name, int offset) {
		super(parent, type, name, offset);
	}
}
