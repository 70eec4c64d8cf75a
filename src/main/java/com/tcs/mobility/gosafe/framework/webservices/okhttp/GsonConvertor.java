/*
 * Static helpers that move data between Gson-mapped model objects and org.json values by passing
 * through JSON text. objectToJsonObject serializes with a default Gson and parses the result into
 * a JSONObject. The two reverse methods render the JSONObject or JSONArray to a string and let
 * Gson build the requested Type. Nothing is shared between calls, since each call creates its own
 * Gson.
 */
package com.tcs.mobility.gosafe.framework.webservices.okhttp;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class GsonConvertor {
    // Private constructor prevents instantiation
    private GsonConvertor() {}
    /**
     * Returns null instead of throwing when conversion fails. For example, a List serializes to
     * array text and a null obj serializes to "null"; the JSONObject constructor rejects either,
     * the exception is logged, and null comes back.
     */
    public static <T> JSONObject objectToJsonObject(T obj){
            Gson gson = new Gson();
            Type jsonType = new TypeToken<T> () {}.getType();
            JSONObject jsonObj=null;
            try {
                String jsonString=gson.toJson(obj,jsonType);
                jsonObj = new JSONObject(jsonString);
            } catch (IllegalStateException e) {
                if(e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GsonConvertor", "objectToJsonObject", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GsonConvertor", "objectToJsonObject", "Exception = "+"null message", false);
                }
            }catch(Exception e){
                if(e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GsonConvertor", "objectToJsonObject", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GsonConvertor", "objectToJsonObject", "Exception = "+"null message", false);
                }
            }
            return jsonObj;
    }
    /**
     * The result type is inferred from the call site and not checked against type, so a mismatch
     * shows up as a ClassCastException in the caller. A null jsonObj throws NullPointerException
     * at toString.
     */
    public static  <T> T jsonToObeject(JSONObject jsonObj, Type type) {
            Gson gson = new Gson();
            return gson.fromJson(jsonObj.toString(), type);
    }
    public static  <T> T jsonArrayToObeject(JSONArray jsonArray, Type type) {
            Gson gson = new Gson();
            return gson.fromJson(jsonArray.toString(), type);
    }
}
