/*
 * Holds a driver's presentation settings: a background colour id, a logo image reference and a
 * list of contact details. The colour id can also be set from text, which is parsed and forwarded
 * to the int setter.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.List;

public class PresentationConfigBean extends BaseBean {
	
    private static final String TAG =  "PresentationConfigBean";

	private static final long serialVersionUID = -208029792668881850L;

    private String cDriverId;

    private int cBackgroundColorId;

	private String cLogoImage;
	
    /**
     * Stored and returned as the same list reference; it stays null until setContactDetails is
     * called.
     */
    private List<ContactBean> contactDetails;

	
	/**
	 * Parses the text as a base-10 int, so "3" sets 3. Null is ignored, while text such as "3.0"
	 * or "abc" makes parseInt throw; that is logged through GSLogger.showLog and the previous
	 * colour id stays.
	 */
	public void setBackgroundColorId(String cBackgroundColorId) {
		 if (cBackgroundColorId != null) {
	            try {
	                setBackgroundColorId(Integer.parseInt(cBackgroundColorId));
	            } catch (Exception e) {
	            	GSLogger.showLog(e);
	            }
	        }
	}

	public void setBackgroundColorId(int cBackgroundColorId) {
		this.cBackgroundColorId = cBackgroundColorId;
	}

	
	public int getBackgroundColorId() {
		return cBackgroundColorId;
	}

	
	public List<ContactBean> getContactDetails() {
		return contactDetails;
	}

	
	public String getDriverId() {
		return cDriverId;
	}

	
	public String getLogoImage() {
		return cLogoImage;
	}

	
	public void setContactDetails(List<ContactBean> contactDetails) {
		this.contactDetails = contactDetails;
	}

	
	public void setDriverId(String cDriverId) {
		this.cDriverId = cDriverId;
	}

	
	public void setLogoImage(String cLogoImage) {
		this.cLogoImage = cLogoImage;
	}

}
