// Stand-in for PDT 1.x: a constant of a PHP class.
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassConstData extends PHPCodeData {

	public PHPClassConstData(String name, UserData userData) {
		super(name, userData);
	}
}
