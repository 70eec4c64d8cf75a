/*
 * Appends text entries to a private app file named at construction. The file is reopened in append
 * mode on every write, each entry is followed by "\n\r", and an IOException is logged instead of
 * thrown.
 */
package com.tcs.mobility.gosafe.framework.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogWriter {

    private final Context mContext;
    private final String mFileName;

    public LogWriter(Context context, String fileName){
        this.mContext = context;
        this.mFileName = fileName;
    }

    public void writeToFile(String data) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                mContext.openFileOutput(mFileName, Context.MODE_PRIVATE | Context.MODE_APPEND))) {
            outputStreamWriter.append(data);
            outputStreamWriter.append("\n\r");
            // Try-with-resources closes the writer again after this explicit close; closing an
            // already closed writer has no effect.
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "Log writing " + e.toString());
        }
    }
}
