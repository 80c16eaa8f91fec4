// Stand-in for Flex Builder's definition look-up: opens a definition where it is declared.
package com.adobe.flexbuilder.editors.actionscript.lookup;

import org.eclipse.ui.texteditor.ITextEditor;
import org.galnetia.stubs.flexbuilder.AsDeclaration;
import org.galnetia.stubs.flexbuilder.AsEditors;

public class LookupManager {

	/**
	 * Opens the definition's file in a text editor with the definition's name selected; answers
	 * whether it opened. Must run on the UI thread.
	 */
	public static boolean openDefinitionInEditor(ASDefinition definition) {
		if (definition == null || !(definition.getDefinition() instanceof AsDeclaration))
			return false;
		AsDeclaration declaration = (AsDeclaration) definition.getDefinition();
		ITextEditor editor = AsEditors.open(declaration.getFilePath());
		if (editor == null)
			return false;
		editor.selectAndReveal(declaration.getNameStart(), declaration.getName().length());
		return true;
	}
}
