// Stand-in for PDT 1.x: a PHP class with its functions, fields and constants.
package org.eclipse.php.internal.core.phpModel.phpElementData;

import java.util.ArrayList;
import java.util.List;

public class PHPClassData extends PHPCodeData {

	private final List<PHPFunctionData> functions = new ArrayList<PHPFunctionData>();
	private final List<PHPClassVarData> vars = new ArrayList<PHPClassVarData>();
	private final List<PHPClassConstData> consts = new ArrayList<PHPClassConstData>();

	public PHPClassData(String name, UserData userData) {
		super(name, userData);
	}

	/**
	 * A member of any other PHPCodeData type, such as a nested PHPClassData, is dropped without
	 * error.
	 */
	public void add(PHPCodeData member) {
		if (member instanceof PHPFunctionData)
			functions.add((PHPFunctionData) member);
		else if (member instanceof PHPClassVarData)
			vars.add((PHPClassVarData) member);
		else if (member instanceof PHPClassConstData)
			consts.add((PHPClassConstData) member);
	}

	public PHPFunctionData[] getFunctions() {
		return functions.toArray(new PHPFunctionData[0]);
	}

	public PHPClassVarData[] getVars() {
		return vars.toArray(new PHPClassVarData[0]);
	}

	public PHPClassConstData[] getConsts() {
		return consts.toArray(new PHPClassConstData[0]);
	}
}
