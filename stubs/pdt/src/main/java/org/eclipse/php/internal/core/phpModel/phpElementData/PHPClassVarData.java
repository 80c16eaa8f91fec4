// Stand-in for PDT 1.x: a field of a PHP class; its name is given without the $.
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassVarData extends PHPCodeData {

	public PHPClassVarData(String name, UserData userData) {
		super(name, userData);
	}
}
