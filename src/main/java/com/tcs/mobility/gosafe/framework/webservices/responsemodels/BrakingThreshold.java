/*
 * Holds five double thresholds, type1 through type5, with one plain getter and setter each and no
 * validation.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class BrakingThreshold {

	/**
	 * As primitives these start at 0.0, so a missing value cannot be told apart from an explicit
	 * zero.
	 */
	private double type1;
	private double type2;
	private double type3;
	private double type4;
	private double type5;

	public double getType1() {
		return type1;
	}

	public double getType2() {
		return type2;
	}

	public double getType3() {
		return type3;
	}

	public double getType4() {
		return type4;
	}

	public double getType5() {
		return type5;
	}

	public void setType1(double type1) {
		this.type1 = type1;
	}

	public void setType2(double type2) {
		this.type2 = type2;
	}

	public void setType3(double type3) {
		this.type3 = type3;
	}

	public void setType4(double type4) {
		this.type4 = type4;
	}

	public void setType5(double type5) {
		this.type5 = type5;
	}

}
