/*
 * Callbacks returning a score with its benchmark, or an error title and message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface IBenchmarkInterface {

    public void onBenchMarkSuccess(int score,int benchmark);
    public void onBenchMarkFailed(String title,String message);


}
