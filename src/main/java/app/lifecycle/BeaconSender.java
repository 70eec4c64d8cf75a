/*
 * Sends beacon data with the given settings, returning a dispatch result, and registers dispatch
 * events.
 */
package app.lifecycle;

import app.dispatch.DispatchEvent;
import app.dispatch.DispatchResult;
import app.provider.Settings;

public interface BeaconSender {

	DispatchResult send(String beaconData, Settings source);

	void register(DispatchEvent event);
}
