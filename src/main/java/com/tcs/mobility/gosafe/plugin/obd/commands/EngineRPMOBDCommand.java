package com.tcs.mobility.gosafe.plugin.obd.commands;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Engine RPM OBD Command
 */
public class EngineRPMOBDCommand extends OBDCommand {

    @Override
    public String getFormattedValues() {

        // Keeps only the text before the first carriage return and strips spaces again.
        String resStr = formatResult().split("\r")[0].replace(" ", "");

        if ("NODATA".equals(resStr) || "NO DATA".equals(resStr)) {
            return "NODATA";
        }

        int iVal1, iVal2, iRes;


        try {
            // OBD Hardware would return the value in hex. We need to transform the value into correct no
            String val1 = resStr.substring(4, 6); // Val1 = 8 bits
            String val2 = resStr.substring(6, 8); // Val2 = 8 bits

            // Example: "410C1AF8" gives 0x1A=26 and 0xF8=248, so (26*256+248)/4 = 6904/4 = 1726.
            iVal1 = Integer.parseInt(val1, 16);
            iVal2 = Integer.parseInt(val2, 16);
            iRes = transform(iVal1, iVal2);

            return "" + iRes;
        }//end of try

        catch (Exception e) {

            if (e.getMessage() != null)
                GSLogger.savePseudoLog("EngineRPMOBDCommand", "getFormattedValues", "Exception = " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("EngineRPMOBDCommand", "getFormattedValues", "Exception = is null or no message", false);

            // A response that is short or not hex is returned unchanged, and getNumericValue then
            // yields -2.
            return resStr;
        }
    }

    /* (non-Javadoc)
     * @see com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand#getCommand()
	 */
    @Override
    public String getCommand() {

        return "010C1"; // 01 = PID Reference, OC = PID Command
    }

    @Override
    public String getDescription() {
        return "RPM";
    }

    /**
     * Method to format the result
     *
     * @param val1 - Value 1 (8 bits)
     * @param val2 - Value 2 (8 bits)
     * @return result of formatting
     */
    protected int transform(int val1, int val2) {
        double res;
        // (256 * val1 + val2) / 4
        res = (double) ((val1 * 256) + val2) / 4.0;

        // The cast drops any quarter fraction, so 6905/4 = 1726.25 becomes 1726.
        return (int) res;
    }
}
