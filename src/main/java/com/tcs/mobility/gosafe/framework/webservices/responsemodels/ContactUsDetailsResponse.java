/*
 * Response bean extending GenericResponse that carries an ArrayList of ContactBean entries.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;

import java.util.ArrayList;

public class ContactUsDetailsResponse extends GenericResponse {

	private ArrayList<ContactBean> contactDetails;

	/**
	 * Returns the stored list by reference. It is null until setcontactDetails runs.
	 */
	public ArrayList<ContactBean> getcontactDetails() {
		return contactDetails;
	}

	public void setcontactDetails(ArrayList<ContactBean> contactDetails) {
		this.contactDetails = contactDetails;
	}

}
