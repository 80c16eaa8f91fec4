// Stand-in for Flex Builder's code-model definitions: a class read from an .as file, or one of its
// own functions or variables, with where its name stands in the file.
package org.galnetia.stubs.flexbuilder;

import java.util.ArrayList;
import java.util.List;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

public class AsDeclaration implements IClass {

	public enum Kind {
		CLASS, FUNCTION, VARIABLE
	}

	private final Kind m_Kind;
	private final String m_QualifiedName;
	private final String m_Name;
	private final String m_FilePath;
	private final int m_NameStart;
	private final List<AsDeclaration> m_Members = new ArrayList<AsDeclaration>();

	AsDeclaration(Kind kind, String qualifiedName, String name, String filePath, int nameStart) {
		m_Kind = kind;
		m_QualifiedName = qualifiedName;
		m_Name = name;
		m_FilePath = filePath;
		m_NameStart = nameStart;
	}

	void addMember(AsDeclaration member) {
		m_Members.add(member);
	}

	public String getName() {
		return m_Name;
	}

	public String getFilePath() {
		return m_FilePath;
	}

	public int getNameStart() {
		return m_NameStart;
	}

	public String getQualifiedName() {
		return m_QualifiedName;
	}

	public String getContainingSourceFilePath() {
		return m_FilePath;
	}

	public IDefinition getMemberByName(String name, ASDefinitionFilter filter) {
		if (filter == null || filter.getOwner() != this)
			return null;
		Kind wanted = filter.getClassification() == ASDefinitionFilter.ClassificationValue.FUNCTIONS ? Kind.FUNCTION : Kind.VARIABLE;
		for (int i = 0; i < m_Members.size(); i++)
			if (m_Members.get(i).m_Kind == wanted && m_Members.get(i).m_Name.equals(name))
				return m_Members.get(i);
		return null;
	}
}
