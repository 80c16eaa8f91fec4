// Stand-in for PDT 1.x: an element of the PHP model (class, function, field or constant).
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface CodeData {

	String getName();

	UserData getUserData();
}
