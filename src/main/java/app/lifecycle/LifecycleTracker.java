package app.lifecycle;

import android.app.Application;

import app.config.ApplicationConfiguration;
import app.config.RuntimeSettings;
import app.dispatch.DispatchQueue;
import app.dispatch.Dispatcher;
import app.provider.ConfigSettingsProvider;
import app.provider.SettingsProvider;
import app.util.ReporterSupport;

/**
 * Owns one reporter and its activity callbacks between start and stop; report() does nothing
 * outside that window.
 */
public class LifecycleTracker {

	private LifecycleReporter reporter;
	private ActivityCallbacks callbacks;

	/**
	 * Stop tracker and unregister callbacks.
	 *
	 * @param application Application instance
	 */
	public void stop(final Application application) {
		// Stop before start, or a second stop, does nothing.
		if (callbacks != null) {
			application.unregisterActivityLifecycleCallbacks(callbacks);

			// Clearing the reporter turns later report() calls into no-ops until start runs again.
			reporter = null;
			callbacks = null;
		}
	}

	/**
	 * Start tracker and create its callbacks.
	 *
	 * @param application Application instance
	 * @param applicationConfiguration SDK configuration
	 */
	public void start(final Application application, final ApplicationConfiguration applicationConfiguration) {
		// Calling start again without stop replaces the reporter and callbacks without
		// unregistering the old callbacks.
		final ConfigSettingsProvider configStorage = new ConfigSettingsProvider(applicationConfiguration);
		reporter = new LifecycleReporter(configStorage, new Dispatcher(new DispatchQueue()), new ReporterSupport(), application);
		callbacks = reporter.getCallbacks();
	}

	/**
	 * Pass the current configuration to the reporter, if the tracker is running.
	 *
	 * @param applicationConfiguration SDK configuration
	 */
	public void report(final ApplicationConfiguration applicationConfiguration) {
		if (reporter == null) {
			return;
		}

		final SettingsProvider source = new ConfigSettingsProvider(applicationConfiguration);
		final String applicationId = RuntimeSettings.applicationId;
		// A null or empty application id is sent as the literal text "null", never as null;
		// provide() is called once per argument.
		reporter.update(
			(applicationId == null || applicationId.isEmpty()) ? "null" : applicationId,
			source.provide(),  // 1st source
			source.provide()); // 2nd source
	}
}
