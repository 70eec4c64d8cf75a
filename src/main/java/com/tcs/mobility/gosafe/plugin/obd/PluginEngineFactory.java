/*
 * Keeps one lazily created factory and one OBDEngine. A call with newEngineInstance true stops the
 * current engine's data collection and replaces it; otherwise the existing engine is returned and
 * the passed context is ignored.
 */
package com.tcs.mobility.gosafe.plugin.obd;

import android.content.Context;

public class PluginEngineFactory {

	private OBDEngine pluginEngine;
	private static PluginEngineFactory _engine = null;

	public static PluginEngineFactory getInstance() {
		if (_engine == null) {
			_engine = new PluginEngineFactory();
		}
		return _engine;
	}

	public OBDEngine getOBDEngine(Context context, boolean newEngineInstance) {
		if (pluginEngine == null)
			pluginEngine = new OBDEngine(context);
		else if(newEngineInstance)
		{
			pluginEngine.stopDataCollection();
			pluginEngine = null;
			pluginEngine = new OBDEngine(context);
		}
		return pluginEngine;

	}

	private PluginEngineFactory() {

	}
}
