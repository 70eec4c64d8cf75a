/*
 * Callback contract for a dialog that has a single confirm action.
 */
package com.tcs.mobility.gosafe.ui.interfaces;

public interface AlertDialogInterface {

    void OkPressed();


}
