package org.galnetia.mdg.eclipse.jdt;

public class MDGJdtPlugin {
	// The JLS level that JdtProjectEngine found for its AST parser, kept for the plugin session.
	public static int ParserVersion;
	/**
	 * ParserVersion holds a meaningful level only once this flag is true.
	 */
	public static boolean ParserVersionDetected = false;
}
