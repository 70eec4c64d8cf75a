package com.tcs.mobility.gosafe.plugin.obd.commands;

/**
 * Custom OBD Command
 */
public class CustomOBDCommand extends OBDCommand {

    // Command to send
    private String _cmd = "";

    @Override
    public String getCommand() {
        // Empty until setCommand is called, so this returns "" before then.
        return _cmd;
    }

    @Override
    public String getDescription() {
        return "Custom Command";
    }

    @Override
    public String getFormattedValues() {
        // Second non-blank response line with spaces removed, or "NODATA".
        return formatResult();
    }



    /**
     * To set a custom command
     * @param cmd value to be set
     */
    public void setCommand(String cmd) {
        _cmd = cmd;
    }

}
