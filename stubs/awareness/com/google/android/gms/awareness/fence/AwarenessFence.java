/*
 * Stand-in for the Awareness API (see com.google.android.gms.awareness.Awareness): a condition
 * that a fence watches.
 */
package com.google.android.gms.awareness.fence;

public abstract class AwarenessFence {
}
