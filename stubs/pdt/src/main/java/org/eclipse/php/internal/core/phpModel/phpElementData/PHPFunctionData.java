// Stand-in for PDT 1.x: a function of a PHP class with its parameters.
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPFunctionData extends PHPCodeData {

	private final PHPFunctionParameter[] parameters;

	public PHPFunctionData(String name, UserData userData, PHPFunctionParameter[] parameters) {
		super(name, userData);
		this.parameters = parameters;
	}

	public PHPFunctionParameter[] getParameters() {
		return parameters;
	}

	/** A parameter, known by its type hint, or null when it has none. */
	public static class PHPFunctionParameter {

		private final String classType;

		public PHPFunctionParameter(String classType) {
			this.classType = classType;
		}

		public String getClassType() {
			return classType;
		}
	}
}
