package it.eng.java.jdt.spago;

import it.eng.java.jdt.spago.ui.common.CommonNames;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in: gives the running instance and the plug-in id.
 */
public class SpagoPlugin extends AbstractUIPlugin {

	private static SpagoPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so getDefault gives null until the bundle has fully
		// started.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared first, so getDefault gives null from here on even if super.stop throws.
		plugin = null;
		super.stop(context);
	}

	public static SpagoPlugin getDefault() {
		return plugin;
	}

	/**
	 * Needs no instance: the wizard page reads it from static initializers.
	 */
	public static String getPluginId() {
		return CommonNames.UI_PATH;
	}
}
