package com.tcs.mobility.gosafe.plugin.obd.commands;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Speed OBD Command
 */
public class SpeedCommand extends OBDCommand {

    @Override
    public String getFormattedValues() {
        int itemp = 0;

        String resStr = super.formatResult();

        if ("NODATA".equals(resStr) || "NO DATA".equals(resStr)) {
            return "NODATA";
        }//End

        else {
            String spd = "";

            try {
                // OBD Hardware would return the speed in hex value. We need to transform the value into correct no
                spd = resStr.substring(4, 6);
                itemp = Integer.parseInt(spd, 16);//Corelation with correct no
                spd = Integer.toString(itemp);//Creation of string containing exact values

            }//end of try

            catch (Exception e) {

                GSLogger.savePseudoLog("SpeedCommand", "getFormattedValues",
                        "Exception" + e, false);

                return resStr;

            }
            return spd;
        }
    }

    /* (non-Javadoc)
     * @see com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand#getCommand()
     */
    @Override
    public String getCommand() {

        return "010D1"; // 01 = PID Reference, OD1 = PID Command
    }

    @Override
    public String getDescription() {
        return "Speed in km/h";
    }

}
