/*
 * Pairs a tag with a JSON text payload, both kept as plain strings; nothing here parses or checks
 * the JSON.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class ScoreOverViewModel
{
    private String dataTag;
    private String jsonData;
    
    
    
    public String getDataTag()
    {
        return dataTag;
    }
    
    public String getJsonData()
    {
        return jsonData;
    }
    
    public void setDataTag(String dataTag)
    {
        this.dataTag = dataTag;
        
    }
    public void setJsonData(String jsonData)
    {
        this.jsonData = jsonData;
        
    }

}
