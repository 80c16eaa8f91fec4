// Stand-in for PDT 1.x: an element read from a PHP file, with its name and where it was read.
package org.eclipse.php.internal.core.phpModel.phpElementData;

public abstract class PHPCodeData implements CodeData {

	private final String name;
	private final UserData userData;

	protected PHPCodeData(String name, UserData userData) {
		this.name = name;
		this.userData = userData;
	}

	public String getName() {
		return name;
	}

	public UserData getUserData() {
		return userData;
	}
}
