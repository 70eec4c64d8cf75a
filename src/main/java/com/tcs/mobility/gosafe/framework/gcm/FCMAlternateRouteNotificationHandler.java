/*
 * Declares an empty public class in the gcm package, with no fields or methods.
 */
package com.tcs.mobility.gosafe.framework.gcm;

public class FCMAlternateRouteNotificationHandler {
}
