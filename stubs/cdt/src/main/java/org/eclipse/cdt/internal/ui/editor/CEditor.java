// Stand-in for CDT (C/C++ Development Tooling): the C/C++ editor, a text editor registered for the
// C/C++ file extensions; gotoMarker(IMarker) comes from the text editor it extends.
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * Empty, unlike CDT's editor, which adds outline, folding and highlighting.
 */
public class CEditor extends TextEditor {
}
