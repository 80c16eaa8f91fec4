package org.galnetia.mdg.eclipse;

/**
 * Extension point IDs are qualified by the bundle, giving org.galnetia.mdg.eclipse.projectEngine.
 */
public class EclipsePlugin {
	// The core bundle's symbolic name, and the extension point that engines contribute an
	// IProjectEngine class to.
	public static final String PLUGIN_ID = "org.galnetia.mdg.eclipse";
	public static final String EXTENSION_POINT_ID = "projectEngine";
}
