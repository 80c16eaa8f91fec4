// Stand-in for CDT (C/C++ Development Tooling): an element of the C/C++ model, with its children
// and the place of its name in the file.
package org.galnetia.stubs.cdt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.core.runtime.CoreException;

public class Element implements ICElement {
	private final Element m_Parent;
	private final int m_Type;
	private final String m_Name;
	private final int m_Offset;
	protected final List<Element> m_Children = new ArrayList<Element>();

	public Element(Element parent, int type, String name, int offset) {
		m_Parent = parent;
		m_Type = type;
		m_Name = name;
		m_Offset = offset;
		if (parent != null)
			parent.m_Children.add(this);
	}

	public int getElementType() {
		return m_Type;
	}

	public String getElementName() {
		return m_Name;
	}

	public ICElement getParent() {
		return m_Parent;
	}

	/** Offset of the name in the file's text. */
	public int getNameOffset() {
		return m_Offset;
	}

	/** The unit of the file that declares this element, or null. */
	public Unit getUnit() {
		return m_Parent == null ? null : m_Parent.getUnit();
	}

	protected List<Element> children() {
		return m_Children;
	}

	public void accept(ICElementVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			for (Element child : children())
				child.accept(visitor);
		}
	}
}
