/*
 * Holds one FAQ category: a description, a type String and a list of Questions.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.List;

public class FaqContent {
	private String categoryDesc;
	private String categoryType;
	/**
	 * Package-private, so classes in this package can reach it without the accessors. The list is
	 * stored and returned by reference and is null until set.
	 */
	List<Questions> questions;

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
	
	
}
