/*
 * Declares an empty class with no fields or methods.
 */
package com.tcs.mobility.gosafe.framework.tripsubmission;

public class DwTripFilesManager {
}
