/*
 * Response bean extending GenericResponse that carries a list of FaqContent categories and a
 * version String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.List;

public class FaqResponse extends GenericResponse {

	/**
	 * Both fields are package-private and are null until set.
	 */
	List<FaqContent> faqContent;
	String version;

	public List<FaqContent> getFaqContent() {
		return faqContent;
	}
	
	public String getVersion() {
		return version;
	}

	public void setFaqContent(List<FaqContent> faqContent) {
		this.faqContent = faqContent;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
