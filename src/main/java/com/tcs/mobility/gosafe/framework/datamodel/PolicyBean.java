package com.tcs.mobility.gosafe.framework.datamodel;

import com.google.gson.annotations.SerializedName;

public class PolicyBean extends BaseBean{
    
	private static final long serialVersionUID = -6406926159782912666L;

    /**
     * Gson reads and writes these keys, so a field can be renamed without changing the JSON.
     */
    @SerializedName("policyNo")
    private String policyNo = null;
    /**
     * Term dates stay raw strings with no date parsing. They are null when absent from the JSON.
     */
    @SerializedName("termEnd")
    private String termEnd = null;
    @SerializedName("termStart")
    private String termStart = null;



    /**
     * @return the policyNo
     */
    public String getPolicyNo() {
        return policyNo;
    }
    /**
     * @return the termEnd
     */
    public String getTermEnd() {
        return termEnd;
    }
   /**
     * @return the termStart
     */
    public String getTermStart() {
        return termStart;
    }
    /**
     * @param policyNo the policyNo to set
     */
    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
    /**
     * @param termEnd the termEnd to set
     */
    public void setTermEnd(String termEnd) {
        this.termEnd = termEnd;
    }
    /**
     * @param termStart the termStart to set
     */
    public void setTermStart(String termStart) {
        this.termStart = termStart;
    }


    
}
