/*
 * Common Serializable parent; subclasses such as BackUpTripBean declare their own
 * serialVersionUID.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;

public class BaseBean implements Serializable
{
    private static final long serialVersionUID = -6913560204679423537L;
}
