/*
 * Merge coroutine contexts with special handling for ListCallbackRequest elements. When both sides
 * hold one under the same key, the two are joined with mergeForChild; an unmatched one is either
 * kept or copied with copyForChild. combine keeps the receiver's unmatched elements as they are,
 * while addDefaultInterceptor copies them and adds Dispatchers.Default when no interceptor
 * results. updateThreadContext walks caller frames to the nearest ThreadContextHolder and stores
 * the context there.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Only the argument is checked for copyable elements; without any, plain plus applies and the
 * argument's elements replace the receiver's on equal keys.
 */
public fun CoroutineContext.combine(context: CoroutineContext): CoroutineContext =
    if (context.containsCopyable()) combineContexts(
        context,
        false
    ) else this + context

/**
 * Always null, whatever the context holds.
 */
public val CoroutineContext.coroutineName: String? get() = null

/**
 * The identity check skips the case where the merged context is Dispatchers.Default itself;
 * otherwise Default is added only when no ContinuationInterceptor is present.
 */
public fun CoroutineScope.addDefaultInterceptor(context: CoroutineContext): CoroutineContext =
    (coroutineContext.combineContexts(context, true)).let { ctx ->
        if (ctx !== Dispatchers.Default && ctx[ContinuationInterceptor] == null)
            ctx + Dispatchers.Default
        else ctx
    }

internal fun Continuation<*>.updateThreadContext(
    context: CoroutineContext,
    oldValue: Any?
): ThreadContextHolder<*>? {
    // Only a CoroutineStackFrame exposes caller frames to walk.
    if (this !is CoroutineStackFrame) return null
    // The thread context is only saved when the context carries the marker element.
    if (context[ThreadContextMarker] == null)  return null
    // A null result means no holder was found, and nothing is stored.
    val continuation = findCallerContinuation(this)
    continuation?.storeThreadContext(context, oldValue)
    return continuation
}

/**
 * The do-while moves to callerFrame before its first test, so the starting frame is never returned
 * even when it is a holder. The walk stops with null at a ContinuationBoundary or at the end of
 * the chain.
 */
internal fun findCallerContinuation(
    caller: CoroutineStackFrame,
): ThreadContextHolder<*>? {
    var currentContinuation: CoroutineStackFrame = caller
    do {
        if (currentContinuation is ContinuationBoundary) return null
        currentContinuation = currentContinuation.callerFrame ?: return null
    } while (currentContinuation !is ThreadContextHolder<*>)

    return (currentContinuation as ThreadContextHolder<*>)
}

/**
 * fold visits every element, but after the first match acc short-circuits the type test.
 */
private fun CoroutineContext.containsCopyable() = fold(false) { acc, context -> acc || context is ListCallbackRequest }

// Merges copyable elements found in both contexts; copyable elements left over are copied for the child.
private fun CoroutineContext.combineContexts(
    context: CoroutineContext,
    copy: Boolean
): CoroutineContext {
    val baseHasCopyable = containsCopyable()
    val addHasCopyable = context.containsCopyable()
    // With no copyable element on either side, plain plus gives the same result.
    if (!baseHasCopyable && !addHasCopyable) return this + context
    var remaining = context // Holds the remaining context not yet fully merged.
    // For example, receiver {A under key K, Job} and argument {B under K} give combined
    // {A.mergeForChild(B), Job} and leave remaining empty.
    val combined = fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
        if (element is ListCallbackRequest) {
            // A match by key means the element's counterpart is still waiting in the argument.
            val removed = remaining[element.key]
            if (removed == null) {
                acc + if (copy) element.copyForChild() else element
            } else {
                // Removing the merged key keeps the counterpart from being added again by the
                // final plus.
                remaining = remaining.minusKey(element.key)
                acc + element.mergeForChild(removed)
            }
        } else {
            acc + element
        }
    }
    // When the argument held copyable elements, each one left unmatched is always copied, even
    // when copy is false.
    remaining = if (addHasCopyable) {
        remaining.fold(EmptyCoroutineContext) { acc, element ->
            if (element is ListCallbackRequest) acc + element.copyForChild() else acc + element
        }
    } else remaining
    // remaining is on the right, so its elements win over combined on equal keys.
    return combined + remaining
}
