/*
 * Holds the type mismatch that CoreTest expects BuildProject to report.
 */
package lib;

public class Broken {
	int value = "not a number";
}
