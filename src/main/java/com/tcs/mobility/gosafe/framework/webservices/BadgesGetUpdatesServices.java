/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public abstract  class BadgesGetUpdatesServices {
}
