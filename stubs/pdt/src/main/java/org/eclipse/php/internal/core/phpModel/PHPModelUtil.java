// Stand-in for PDT 1.x: which files are PHP files.
package org.eclipse.php.internal.core.phpModel;

import org.eclipse.core.resources.IFile;

public class PHPModelUtil {

	private static final String[] EXTENSIONS = { "php", "php3", "php4", "php5", "phtml", "inc" };

	/**
	 * A file without an extension matches none of these.
	 */
	public static boolean hasPhpExtention(IFile file) {
		String extension = file.getFileExtension();
		for (int i = 0; i < EXTENSIONS.length; i++)
			if (EXTENSIONS[i].equalsIgnoreCase(extension))
				return true;
		return false;
	}
}
