// Stand-in for CDT (C/C++ Development Tooling): opens the file that declares an element, with the
// element's name selected.
package org.eclipse.cdt.internal.ui.actions;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.internal.ui.util.EditorUtility;
import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.texteditor.ITextEditor;
import org.galnetia.stubs.cdt.Element;

public class OpenActionUtil {

	/**
	 * Ignores activate and always activates the editor, where CDT's open honours the flag.
	 */
	public static void open(ICElement element, boolean activate) throws PartInitException {
		Element e = (Element) element;
		IEditorPart editor = EditorUtility.openInEditor((IFile) e.getUnit().getResource());
		if (editor instanceof ITextEditor && e != e.getUnit())
			((ITextEditor) editor).selectAndReveal(e.getNameOffset(), e.getElementName().length());
	}
}
