/*
 * Callback contract for a dialog that has a confirm action and a cancel action.
 */
package com.tcs.mobility.gosafe.ui.interfaces;

public interface AlertDialogInterFaceWithMultipleOption {

    void OkPressed();

    void oncancelled();
}
