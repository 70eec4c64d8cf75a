package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * One alert of an AlertServiceResponse; nothing reads its fields.
 */
public class AlertDetailResponse {
}
