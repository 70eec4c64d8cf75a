/*
 * Fetches a bitmap on the caller's thread through FrameworkUtils.getBitmapFromURL and hands the
 * result to a listener. The constructor stores the URL, context, a starting bitmap and the
 * listener. downloadImage replaces that bitmap on success, or logs the error and keeps it, and in
 * both cases then calls the listener if one is set.
 */
package com.tcs.mobility.gosafe.framework;

import android.content.Context;
import android.graphics.Bitmap;

import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.IOException;

/**
 * Downloads an image and passes it to a listener.
 */
public class ImageDownload {

    private String url;
    private ImageLoaderListener listener;
    private Context context;
    /**
     * Starts as the caller's bitmap and is passed on unchanged when the download throws.
     */
    private Bitmap bmp;

    public ImageDownload(String url, Context context,
                         Bitmap bmp, ImageLoaderListener listener){

        this.url = url;
        this.context = context;
        this.bmp = bmp;
        this.listener = listener;
    }

    public interface ImageLoaderListener{
        void onImageDownloaded(Bitmap bitmap);
    }

    public void downloadImage(){
        try {

            // Blocks until the bitmap is returned or an exception is thrown.
            bmp = FrameworkUtils.getBitmapFromURL(url, context);

        } catch (IOException e) {
            // Some exceptions carry a null message, so a fixed text is logged instead.
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("ImageDownload", "downloadImage", "Exception = " + e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ImageDownload", "downloadImage", "Exception = null message", false);
            }

        } catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("ImageDownload", "downloadImage", "Exception = " + e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ImageDownload", "downloadImage", "Exception = null message", false);
            }
        }
        // Runs after success and failure alike, so on failure the listener receives the
        // constructor's bitmap, which may be null.
        if(listener != null){
            listener.onImageDownloaded(bmp);
        }
    }
}
