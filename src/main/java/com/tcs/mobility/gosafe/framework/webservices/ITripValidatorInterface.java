/*
 * An interface that declares no methods, so implementing it adds no obligations.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface ITripValidatorInterface {

}
