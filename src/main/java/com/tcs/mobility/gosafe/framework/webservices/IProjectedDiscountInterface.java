/*
 * Callbacks giving a status with a discount amount, or a failure title and message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface IProjectedDiscountInterface {

    public void onProjectedDiscount(String status, Double discountAmount);

    public void onProjectedDiscountFailed(String title, String message);

}
