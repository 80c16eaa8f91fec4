// Stand-in for Flex Builder's code-model class: one class declared in an .as file.
package com.adobe.flexbuilder.codemodel.definitions;

public interface IClass extends IDefinition {

	/** "a.b.Name" for `package a.b { ... class Name`, "Name" outside a named package. */
	String getQualifiedName();

	/** Absolute file-system path of the .as file that declares the class. */
	String getContainingSourceFilePath();

	/** The class's own member of that name that the filter asks for, or null. */
	IDefinition getMemberByName(String name, ASDefinitionFilter filter);
}
