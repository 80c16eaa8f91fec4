// Stand-in for PDT 1.x: opens the file of a PHP model element with the element's name selected.
package org.eclipse.php.internal.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.texteditor.ITextEditor;

public class OpenActionUtil {

	/** Must run on the UI thread. */
	public static IEditorPart open(CodeData element, boolean activate) throws PartInitException {
		UserData data = element.getUserData();
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(data.getFileName()));
		IEditorPart editor = EditorUtility.openInEditor(file, activate);
		if (editor instanceof ITextEditor)
			((ITextEditor) editor).selectAndReveal(data.getStartPosition(), data.getEndPosition() - data.getStartPosition());
		return editor;
	}
}
