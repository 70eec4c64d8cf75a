/*
 * Stand-in for Google Cloud Messaging's client (play-services-gcm), which no registry serves: the
 * app only holds one in a field of ui/utils/GCMTokenAsyncTask and calls none of its members, so
 * the type is all there is. Push messages reach the app through Firebase Messaging.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
