/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class AlertInfo {
}
