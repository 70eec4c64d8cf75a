package com.tcs.mobility.gosafe.plugin.obd.commands;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class DistanceOBDCommand extends OBDCommand {

    @Override
    public String getFormattedValues() {

        String resStr = super.formatResult();

        // formatResult already removes spaces, so "NO DATA" normally arrives here as "NODATA".
        if ("NODATA".equals(resStr) || "NO DATA".equals(resStr)) {
            return "NODATA";
        } else {
            int iVal1, iVal2, iRes;


            try {

                // The first four characters are skipped; the two data bytes are at 4-6 and 6-8.
                String val1 = resStr.substring(4, 6); // Val1 = 8 bits
                String val2 = resStr.substring(6, 8); // Val2 = 8 bits

                iVal1 = Integer.parseInt(val1, 16);
                iVal2 = Integer.parseInt(val2, 16);
                // Example: "41310A1F" gives 0x0A=10 and 0x1F=31, so 10*256+31 = 2591.
                iRes = transform(iVal1, iVal2);

                return "" + iRes;
            }//end of try

            catch (Exception e) {

                GSLogger.savePseudoLog("DistanceOBDCommand", "getFormattedValues",
                        "Exception" + e, false);
                // A response that is short or not hex is returned unchanged, and getNumericValue
                // then yields -2.
                return resStr;
            }
        }
    }

    @Override
    public String getCommand() {

        return "0131"; // 01 = PID Reference, 31 = PID Value
    }

    @Override
    public String getDescription() {
        return "kms";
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

        // ((256 * byte1) + byte2)

        res = (double) ((val1 * 256) + val2);

        // Range 0..65535. For example, A=0x01 and B=0x00 give 256.
        return (int) res;
    }

}
