// Stand-in for Flex Builder's editor-side wrapper of a code-model definition, as LookupManager takes it.
package com.adobe.flexbuilder.editors.actionscript.lookup;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

public class ASDefinition {

	private final IDefinition m_Definition;

	public ASDefinition(IDefinition definition) {
		m_Definition = definition;
	}

	IDefinition getDefinition() {
		return m_Definition;
	}
}
