package com.tcs.mobility.gosafe.framework.datamodel;

import android.graphics.Bitmap;

public class RewardsItemBean {
	
	/**
	 * The decoded bitmap is held separately from the image string. Setting one does not update the
	 * other.
	 */
	private Bitmap bMap;
	private String name;
	private String itemID;
	private String desc;
	private int point_ToRedeem;
	private String image;
	private boolean selection;
	private String shopping_Link;
	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
	
	public Bitmap getImageBitmap()
	{
		return bMap;
	}
	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}
	/**
	 * @return the name
	 */
	public String getItemName() {
		return name;
	}
	/**
	 * @return the point_ToRedeem
	 */
	public int getPointToRedeem() {
		return point_ToRedeem;
	}
	/**
	 * @return the selection
	 */
	public boolean getSelection(){
		return selection;
	}
	
	public String getShoppingLink()
	{
		return shopping_Link;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	
	/**
	 * The setter spells Bitmap with a capital M, unlike getImageBitmap, so these names don't pair
	 * as a bean property.
	 */
	public void setImageBitMap(Bitmap bMap)
	{
		this.bMap = bMap;
	}
	/**
	 * @param itemID the itemID to set
	 */
	public void setItemId(String itemID) {
		this.itemID = itemID;
	}
	/**
	 * @param name the name to set
	 */
	public void setItemName(String name) {
		this.name = name;
	}
	/**
	 * @param point_ToRedeem the point_ToRedeem to set
	 */
	public void setPointToRedeem(int point_ToRedeem) {
		this.point_ToRedeem = point_ToRedeem;
	}
	/**
	 * @param selection the selection to set
	 */
	public void setSelection(boolean selection) {
		this.selection = selection;
	}
	public void setShoppingLink(String link)
	{
		this.shopping_Link = link;
	}
	

}
