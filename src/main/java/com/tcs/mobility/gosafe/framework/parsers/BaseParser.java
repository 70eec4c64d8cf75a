/*
 * Static helpers for subclasses that read optional fields from an org.json JSONObject and return
 * null instead of throwing. Each lookup checks the object for null and the key with has(). Any
 * exception is logged through GSLogger, and the helper then returns null.
 */
package com.tcs.mobility.gosafe.framework.parsers;

import com.tcs.mobility.gosafe.logs.GSLogger;

import org.json.JSONObject;

public class BaseParser {

    /**
     * Returns null for a null object, a missing key or a failed read. org.json's getString coerces
     * non-string values, so a number 5 comes back as "5".
     */
    protected static String getString(final JSONObject obj, final String key) {
        String str = null;
        if (obj != null) {
            try {
                if (obj.has(key)) {
                    str = obj.getString(key);
                }
            } catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("BaseParser", "getString", "Exception = "+e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("BaseParser", "getString", "Exception = null message", false);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("BaseParser", "getString", "Exception = "+e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("BaseParser", "getString", "Exception = null message", false);
            }
        }
        return str;
    }

    /**
     * Returns a boxed Boolean so that null can mean absent or unreadable. org.json accepts
     * true/false and the strings "true"/"false"; anything else, such as 1, is logged and gives
     * null.
     */
    protected static Boolean getBoolean(final JSONObject obj, final String key) {
        Boolean bool = null;
        if (obj != null) {
            try {
                if (obj.has(key)) {
                    bool = obj.getBoolean(key);
                }
            } catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("BaseParser", "getBoolean", "Exception = "+e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("BaseParser", "getBoolean", "Exception = null message", false);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("BaseParser", "getBoolean",  "Exception = "+e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("BaseParser", "getBoolean", "Exception = null message", false);
            }
        }
        return bool;
    }

}
