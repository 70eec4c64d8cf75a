package com.tcs.mobility.gosafe.framework.datamodel;

public class ContactBean extends BaseBean
{
    private static final long serialVersionUID = -208029792668881850L;

    private String description;
    /**
     * Stored as given, with no check that the code names a known language.
     */
    private String languageCode;
    private String phoneNumber;
    /**
     * One string per timing entry. The array is stored and returned by reference, so changes made
     * to it outside this bean show up here.
     */
    private String[] timings;
    private String title;
    private String _id;
    
    

	/**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @return the languageCode
     */
    public String getLanguageCode()
    {
        return languageCode;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    /**
     * @return the timings
     */
    public String[] getTimings()
    {
        return timings;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @param description
     *        the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @param languageCode
     *        the languageCode to set
     */
    public void setLanguageCode(String languageCode)
    {
        this.languageCode = languageCode;
    }

    /**
     * @param phoneNumber
     *        the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param timings
     *        the timings to set
     */
    public void setTimings(String[] timings)
    {
        this.timings = timings;
    }

    /**
     * @param title
     *        the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String get_id() {
		return _id;
	}
    
    public void set_id(String _id) {
		this._id = _id;
	}

    
}
