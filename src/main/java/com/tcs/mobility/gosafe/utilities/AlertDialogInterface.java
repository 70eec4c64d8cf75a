package com.tcs.mobility.gosafe.utilities;

/**
 * Interface to display the alert messages.
 */
public interface AlertDialogInterface {
    public void OkPressed();
}
