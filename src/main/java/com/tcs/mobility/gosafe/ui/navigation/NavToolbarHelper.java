/*
 * Declares an empty class in the navigation package, with no fields or methods.
 */
package com.tcs.mobility.gosafe.ui.navigation;

public class NavToolbarHelper {





}
