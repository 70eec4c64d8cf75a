package com.tcs.mobility.gosafe.plugin.obd.commands;

import android.text.TextUtils;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the abstract class to be implemented by any of
 * the classes which represents the individual commands that
 * needs to be sent to a OBD II device
 */

public abstract class OBDCommand implements Cloneable {

    // Receive buffer
    protected List<Byte> buff = null;

    // Interval at which the command is scheduled to execute
    private long scheduleInterval = 20000L;

    // Time when the command was despatched (sent to the actual immediate execution)
    private long commandDespatchTime;

    // Last time when the command was scheduled to execute (this times goes on changing depending
    // on the latest schedules )
    private long lastScheduledTime;
    // Time when the response to this command was received. This time stamp can be used to
    // identify any delay in receiving the response (from the time of despatch) and thus to take
    // decisions on processing the result or continuing with executing the next command in the queue
    private long commandResponseTime;

    /**
     * Abstract methods to implement
     */

    /**
     * Get the command to be send to OBD II device
     */
    public abstract String getCommand();

    /**
     * Get he description of the command
     */
    public abstract String getDescription();

    /**
     * Method to get the formatted values for the command response
     */
    public abstract String getFormattedValues();

    /*****************************************************************************************************/

    /**
     * Get the header information from the command response
     */
    public static synchronized String getHeader(List<Byte> buff) {

        String hdr = null;
        String[] arrData = null;
        // Decodes the whole buffer as UTF-8 and returns the text before the first carriage return.
        // If there is no carriage return, the whole text comes back. ReceiverWorker uses this
        // first line as the result key.
        byte[] barray = new byte[buff.size()];

        // buff must be non-null. getResultType checks this before calling.
        for (int i = 0; i < buff.size(); i++)
            barray[i] = buff.get(i);

        try {
            hdr = new String(barray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GSLogger.savePseudoLog("OBDCommand", "getHeader", "Inside Catch : " + e.getMessage(), false);
        }

        GSLogger.showLog("OBDResponse", hdr);    // Log Data

        arrData = hdr.split("\r");

        return arrData[0];
    }

    /*****************************************************************************************************/

    /**
     * Method to format the result
     */
    public String formatResult() {
        String rawData = null;

        try {
            // buff must have been set through setResponse before this is called.
            rawData = new String(getByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {

            if (e.getMessage() != null)
                GSLogger.savePseudoLog("ODBCommand", "formatResult", "Exception = " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("ODBCommand", "formatResult", "Exception = is null or no message", false);

        }
        String[] arrData = new String[0];

        String result = "";

        if (rawData != null) {
            // The response is split into lines on carriage returns only; any line feeds stay and
            // are removed by trim below.
            arrData = rawData.split("\r");
        }

        List<String> filteredData = new ArrayList<String>();

        for (int i = 0; i < arrData.length; i++) {
            // Spaces are removed inside each line, and lines that end up blank are dropped.
            String data = arrData[i].replace(" ", "").trim();
            if (!TextUtils.isEmpty(data)) {
                filteredData.add(data);
            }
        }
        // Index 1 is the second non-blank line; the first line is the header. Example: "010D\r41
        // 0D 3C\r\r" filters to ["010D", "410D3C"] and gives "410D3C". With fewer than two lines
        // the result is "NODATA".
        if (filteredData.size() > 1) {
            result = filteredData.get(1);
        } else
            result = "NODATA";

        return result;
    }

    /**
     * Method to get the value as byte array
     */
    public byte[] getByteArray() {
        byte[] barray = new byte[buff.size()];

        for (int i = 0; i < buff.size(); i++)
            barray[i] = buff.get(i);

        return barray;
    }

    /**
     * Get the numeric value of the command result
     */
    public int getNumericValue() {
        // -2 is returned when the formatted value is not an integer, such as "NODATA" or a raw
        // response. -1 is kept for "STOPPED".
        int value = -2;

        String svalue = getFormattedValues();
        if ("STOPPED".equals(svalue))
            return -1;

        try {
            value = Integer.parseInt(svalue);
        } catch (IllegalStateException e) {

            if (e.getMessage() != null)
                GSLogger.savePseudoLog("OBDCommand", "getNumericValue", "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("OBDCommand", "getNumericValue", "Inside Catch : null", false);

        } catch (Exception e) {

            if (e.getMessage() != null)
                GSLogger.savePseudoLog("OBDCommand", "getNumericValue", "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("OBDCommand", "getNumericValue", "Inside Catch : null", false);

        }

        return value;
    }

    public String getResultType() {
        String type = null;
        // Returns null while no response has been set.
        if (buff == null) return null;
        type = OBDCommand.getHeader(buff);
        return type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the same buff list reference.
        return super.clone();
    }

    public long getCommandDespatchTime() {
        return commandDespatchTime;
    }

    public long getCommandResponseTime() {
        return commandResponseTime;
    }

    public long getLastScheduledTime() {
        return lastScheduledTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Byte> getResponse() {
        return buff;
    }

    /**
     * Defaults to 20000 unless setScheduleInterval is called.
     */
    public long getScheduleInterval() {
        return scheduleInterval;
    }

    public void setCommandDespatchTime(long commandDespatchTime) {
        this.commandDespatchTime = commandDespatchTime;
    }

    public void setCommandResponseTime(long commandResponseTime) {
        this.commandResponseTime = commandResponseTime;
    }

    public void setLastScheduledTime(long lastScheduledTime) {
        this.lastScheduledTime = lastScheduledTime;
    }

    public void setResponse(List<Byte> buff) {
        // Stores the reference as given. Later changes to the list show up in formatResult.
        this.buff = buff;
    }

    public void setScheduleInterval(long scheduleInterval) {
        this.scheduleInterval = scheduleInterval;
    }
}
