/*
 * Stand-in for the Awareness API's fence client (see Awareness): keeps the registered fences, with
 * the PendingIntent each one reports to, for the whole process.
 */
package com.google.android.gms.awareness;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FenceClient {

    private static final Map<String, AwarenessFence> FENCES = new HashMap<>();
    private static final Map<String, PendingIntent> RECEIVERS = new HashMap<>();

    FenceClient(Context context) {
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        synchronized (FENCES) {
            for (String key : request.getRemovedKeys()) {
                FENCES.remove(key);
                RECEIVERS.remove(key);
            }
            for (Map.Entry<String, AwarenessFence> added : request.getAddedFences().entrySet()) {
                FENCES.put(added.getKey(), added.getValue());
                RECEIVERS.put(added.getKey(), request.getPendingIntent(added.getKey()));
            }
        }
        return Tasks.forResult(null);
    }
}
