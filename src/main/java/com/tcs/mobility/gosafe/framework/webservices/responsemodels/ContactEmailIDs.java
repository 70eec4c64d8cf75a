/*
 * Wraps a single ContactBean with a getter and setter.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;

public class ContactEmailIDs {

	/**
	 * Package-private, so other classes in this package can read or replace it without the
	 * accessors.
	 */
	ContactBean contactDetails;

	public ContactBean getContactDetails() {
		return contactDetails;
	}

	public void setContactDetails(ContactBean contactDetails) {
		this.contactDetails = contactDetails;
	}

	
}
