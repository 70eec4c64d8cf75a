/*
 * Pairs a record id with a coordinate string. Both are stored as given, with no parsing or checks.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class PublicTransportLatLngModel extends BaseBean
{
    private String _id;
    private String latLng;
    
    
    
    public String getLatLng()
    {
        return latLng;
    }
    
    public String get_id()
    {
        return _id;
    }
    
    public void setLatLng(String latLng)
    {
        this.latLng = latLng;
        
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }
    
    
}
