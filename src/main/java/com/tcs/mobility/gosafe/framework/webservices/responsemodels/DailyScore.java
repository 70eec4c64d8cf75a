package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * One day's score of a Scores answer; nothing reads its fields.
 */
public class DailyScore {
}
