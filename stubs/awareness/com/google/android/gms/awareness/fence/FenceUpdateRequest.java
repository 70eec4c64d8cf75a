/*
 * Stand-in for the Awareness API (see com.google.android.gms.awareness.Awareness): the fences to
 * add, each with the PendingIntent it reports to, and the keys of those to remove.
 */
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FenceUpdateRequest {

    private final Map<String, AwarenessFence> addedFences;
    private final Map<String, PendingIntent> pendingIntents;
    private final List<String> removedKeys;

    private FenceUpdateRequest(Builder builder) {
        addedFences = Collections.unmodifiableMap(new LinkedHashMap<>(builder.addedFences));
        pendingIntents = new LinkedHashMap<>(builder.pendingIntents);
        removedKeys = Collections.unmodifiableList(new ArrayList<>(builder.removedKeys));
    }

    public Map<String, AwarenessFence> getAddedFences() {
        return addedFences;
    }

    public PendingIntent getPendingIntent(String fenceKey) {
        return pendingIntents.get(fenceKey);
    }

    public List<String> getRemovedKeys() {
        return removedKeys;
    }

    public static final class Builder {
        private final Map<String, AwarenessFence> addedFences = new LinkedHashMap<>();
        private final Map<String, PendingIntent> pendingIntents = new LinkedHashMap<>();
        private final List<String> removedKeys = new ArrayList<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            addedFences.put(fenceKey, fence);
            pendingIntents.put(fenceKey, pendingIntent);
            return this;
        }

        public Builder removeFence(String fenceKey) {
            removedKeys.add(fenceKey);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(this);
        }
    }
}
