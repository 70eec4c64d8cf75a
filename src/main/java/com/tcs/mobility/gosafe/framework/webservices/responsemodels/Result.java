/*
 * Holds one address string and gives back a shortened form of it.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class Result {


    private String formatted_address;

    // Returns the first comma-separated part of the address that still has usable text once digits are stripped.
    public String getFormatted_address() {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input skips the loop and yields "".
        if (formatted_address != null && formatted_address.length() > 0) {
            String[] tempArray = formatted_address.split(",");
            for (int i = 0; i < tempArray.length; i++) {
                // A part that contains a digit is cleaned: digits and hyphens are removed and
                // slashes are stripped from both ends. It is kept only if more than two characters
                // remain after trimming.
                if (tempArray[i].matches(".*\\d+.*")) {
                    String temp = tempArray[i].replaceAll("\\d", "").replace("-", "").replaceAll("^/+", "").replaceAll("/+$", "");
                    String[] con_tempArray = temp.split(",");
                    if (con_tempArray.length > 1) {
                        if (con_tempArray[0].trim().length() > 3) sb.append(con_tempArray[0].trim());
                        if (con_tempArray[1].trim().length() > 3)
                            sb.append(con_tempArray[1].trim());
                    } else if (temp.trim().length() > 2)
                        sb.append(temp.trim());
                } else sb.append(tempArray[i].trim());
                // Scanning goes on only while nothing has been collected and parts remain, so the
                // result holds at most one part. For example, "12-B, Main Street, City" drops "B"
                // as too short and returns "Main Street".
                if (sb.toString().isEmpty() && tempArray.length > (i + 1)) continue;
                break;
            }
        }
        return sb.toString();
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }


}
