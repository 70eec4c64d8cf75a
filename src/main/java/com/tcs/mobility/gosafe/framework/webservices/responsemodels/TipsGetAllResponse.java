/*
 * Extends GenericResponse with a list of TipBean entries and a total count held as a String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.TipBean;

import java.util.ArrayList;

public class TipsGetAllResponse extends GenericResponse {
    private ArrayList<TipBean> tips;
    private String totalCount;

    public ArrayList<TipBean> getTips() {
        return tips;
    }

    public String getTotalCount() {
        // A null total reads as "0". The tip list has no default and can be null, and nothing here
        // ties its size to the count.
        return totalCount!=null?totalCount:"0" ;
    }

    public void setTips(ArrayList<TipBean> tips) {
        this.tips = tips;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
