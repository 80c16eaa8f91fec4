// Stand-in for PDT 1.x: where an element of the PHP model was read: the file's full path in the
// workspace (such as /Proj/src/a.php) and the range of the element's name in that file.
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class UserData {

	private final String fileName;
	private final int startPosition;
	private final int endPosition;

	public UserData(String fileName, int startPosition, int endPosition) {
		this.fileName = fileName;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}
}
