// Stand-in for CDT (C/C++ Development Tooling): a method declared, or defined with its body, in a
// class, struct or union.
package org.galnetia.stubs.cdt;

import org.eclipse.cdt.core.model.IMethodDeclaration;

public class Method extends Element implements IMethodDeclaration {
	private final String[] m_ParameterTypes;

	public Method(Element parent, int type, String name, int offset, String[] parameterTypes) {
		super(parent, type, name, offset);
		m_ParameterTypes = parameterTypes;
	}

	public String[] getParameterTypes() {
		return m_ParameterTypes;
	}
}
