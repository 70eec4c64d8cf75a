package com.tcs.mobility.gosafe.plugin.obd.workers;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;

import java.io.OutputStream;

/**
 * Class to send the command to OBD II device
 */

public class SenderWorker extends Thread {
    private static final String TAG = "SenderWorker";
    // Command to send
    private OBDCommand _command;
    // Output stream
    private OutputStream outStream = null;

    /**
     * Constructor
     *
     * @param out - Output stream
     * @param obj - OBD II command to send
     */
    public SenderWorker(OutputStream out, OBDCommand obj) {

        outStream = out;
        _command = obj;
    }

    @Override
    public void run() {

        // Stamped in milliseconds just before the write, so response delay is measured from
        // dispatch, not from scheduling.
        _command.setCommandDespatchTime(System.currentTimeMillis());    // Log despatch time
        sendCmd(_command.getCommand());                                    // Send the command
    }

    /**
     * Method to actually send the command to OBD II devie
     *
     * @param cmd - Command to send
     */
    protected void sendCmd(String cmd) {
        try {
            // Each command goes out terminated by CR LF.
            cmd += "\r\n";
            // getBytes uses the platform default charset.
            outStream.write(cmd.getBytes());
            outStream.flush();

        } catch (Exception e) {

            // Failures are only logged, never rethrown. The dispatch time stays set even when
            // nothing was sent.
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("SenderWorker", "sendCmd", "Exception = " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("SenderWorker", "sendCmd", "Exception = is null or no message", false);

            showLog("Exception :" + e.getMessage());
        }
    }

    private void showLog(String message) {
        GSLogger.showLog(TAG + " >> " + message);
    }
}
