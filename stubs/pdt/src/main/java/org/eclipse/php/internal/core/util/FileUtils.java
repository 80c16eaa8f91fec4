// Stand-in for PDT 1.x: reads and writes the text of a file (UTF-8).
package org.eclipse.php.internal.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

	/** The text of the file. */
	public static String getContents(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Writes the text to the file, making its folders when missing. */
	public static void setContents(File file, String contents) throws IOException {
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
	}
}
