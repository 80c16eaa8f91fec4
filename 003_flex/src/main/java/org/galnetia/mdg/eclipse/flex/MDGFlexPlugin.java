/*
 * Eclipse UI plugin activator that keeps a static reference to the running instance and owns one
 * FlexProjectEngine, created on start and removed from EclipseManager on stop.
 */
package org.galnetia.mdg.eclipse.flex;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.galnetia.mdg.eclipse.EclipseManager;

public class MDGFlexPlugin extends AbstractUIPlugin
{
	private static MDGFlexPlugin plugin;
	private FlexProjectEngine	engine;
	public MDGFlexPlugin()
	{
		super();
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		if(engine == null)
			engine = new FlexProjectEngine();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception
	{
		// The engine leaves the manager before super.stop runs, and plugin is cleared last, so
		// getDefault still returns this instance during shutdown.
		if(engine != null)
			EclipseManager.getManager().removeProjectEngine(engine);
		engine = null;
		super.stop(context);
		plugin = null;
	}

	public static MDGFlexPlugin getDefault()
	{
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved inside the bundle with this fixed id.
		return AbstractUIPlugin.imageDescriptorFromPlugin("org.galnetia.mdg.eclipse.flex", path);
	}
}
