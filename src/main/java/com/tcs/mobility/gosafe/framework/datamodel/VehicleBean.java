package com.tcs.mobility.gosafe.framework.datamodel;

/**
 * A vehicle of the member: make, model, purchase date and VIN; VehicleTable adds whether it is
 * the selected one ("1") and whether a Bluetooth device is linked.
 */
public class VehicleBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String make;

	private String model;

	private String purchaseDate;

	private String vin;

	private String isSelected;

	private boolean bluetooth;

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}

}
