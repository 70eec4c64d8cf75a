package com.tcs.mobility.gosafe.plugin.obd.workers;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Worker  to read the raw data from OBD II device
 */
public class ReceiverWorker extends Thread {
    private static final String TAG = "ReceiverWorker";
    /**
     * Static, so all ReceiverWorker instances take turns reading and dispatching.
     */
    private static Object syncObj = new Object();
    // Input stream to read data
    private InputStream inStream = null;
    // Listener to receive results (callback)
    private ResultListener listener;
    // Flag to indicate if the thread is to stopped
    private boolean isStopped = false;

    /**
     * Constructor
     *
     * @param in       - Input stream to read data from OBD II device
     * @param listener - Listener object to receive the result (callback)
     */
    public ReceiverWorker(InputStream in, ResultListener listener) {
        inStream = in;
        this.listener = listener;
    }

    /**
     * Method to read data as byte array from the input stream
     */
    protected List<Byte> readResult() {
        byte b = 0;
        List<Byte> response = new ArrayList<Byte>();

        int i = 0;
        response.clear();

        try {
            while (true) {

                // At end of stream, read returns -1, which ends the loop and returns what was read
                // so far. An empty list then makes run stop the thread.
                int r = inStream.read();
                if (r == -1)
                    break;
                b = (byte) r;

                // '>' marks the end of one response and is not kept in the list.
                if ((char) b == '>') {
                    break;
                } else
                    response.add(Byte.valueOf(b));
                // Responses over 8192 bytes are discarded. The empty list returned makes run stop
                // the thread.
                if (++i > 8192) {
                    response.clear();
                    break;
                }
            }
        } catch (IOException e) {
            // null signals an IOException. This is how closing the stream in stopReceiver ends a
            // blocked read.
            response = null;
        }

        return response;
    }

    /**
     * Thread Run method
     */
    @Override
    public void run() {

        showLog("Receiver thread Started");
        List<Byte> response = new ArrayList<Byte>();
        String key = null;

        while (!isStopped) {
            synchronized (syncObj) {
                response = readResult();
                // A null or empty read ends the loop. The listener gets onResult(null, null) once
                // as the end signal, and onExit is not called here.
                if (inStream == null || response == null || response.size() == 0) {
                    isStopped = true;
                    listener.onResult(null, null);
                    continue;
                }
                // The key is the first line of the response, and the full byte list is passed on
                // with it.
                key = OBDCommand.getHeader(response);
                listener.onResult(key, response);
            }
        }

        showLog("Receiver thread stopped");
    }

    public interface ResultListener {

        /**
         * Method to be called when the thread exit
         */
        public void onExit();

        /**
         * Method to be called when the thread returns the read result
         *
         * @param key  - command header
         * @param data - data read from OBD II device
         */
        public void onResult(String key, List<Byte> data);
    }

    /**
     * Method to stop the receiver thread
     */
    public void stopReceiver() {

        // Setting the flag alone does not unblock a pending read; the stream close below does.
        isStopped = true;

        // Just close the input strem, which will cause an exception while the thread waits
        // for the data to arrive in the input stream
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {

                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("ReceiverWorker", "stopReceiver", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("ReceiverWorker", "stopReceiver", "Exception = null message", false);

            } catch (OutOfMemoryError e) {

                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("ReceiverWorker", "stopReceiver", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("ReceiverWorker", "stopReceiver", "Exception = null message", false);

            }
        }
    }

    private void showLog(String message) {
        GSLogger.showLog(TAG + " >> " + message);
    }
}
