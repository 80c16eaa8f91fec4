// Stand-in for Flex Builder's definition filter: which members of which class a look-up asks for.
package com.adobe.flexbuilder.codemodel.definitions;

public class ASDefinitionFilter {

	public enum ClassificationValue {
		FUNCTIONS, VARIABLES
	}

	private final IClass m_Class;
	private final ClassificationValue m_Classification;

	private ASDefinitionFilter(IClass cls, ClassificationValue classification) {
		m_Class = cls;
		m_Classification = classification;
	}

	/**
	 * A filter for the members declared in cls itself, of one classification. The stand-in reads
	 * only a class's own members, so the flag has nothing to widen and is not kept.
	 */
	public static ASDefinitionFilter createImmediateMemberFilter(IClass cls, ClassificationValue classification, boolean flag) {
		return new ASDefinitionFilter(cls, classification);
	}

	public IClass getOwner() {
		return m_Class;
	}

	public ClassificationValue getClassification() {
		return m_Classification;
	}
}
