/*
 * Pairs an int tip type with its message in public fields.
 */
package com.tcs.mobility.gosafe.ui.datamodel;

public class ScoreTips {
	public int tipsType;
	public String message;
	
	public ScoreTips(int tipsType, String message) {
		this.tipsType = tipsType;
		this.message = message;
	}
}
