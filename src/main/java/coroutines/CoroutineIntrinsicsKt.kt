/*
 * Turns a suspending receiver lambda into a startable continuation. A CreatableCoroutine builds
 * itself; otherwise the block is wrapped in one of two state machines, chosen by the completion's
 * context. Each state machine calls the block on its first resume and passes its result through on
 * the second. intercepted unwraps an InterceptContinuation and otherwise returns the continuation
 * unchanged.
 */
package coroutines

import continuations.BaseContinuation
import continuations.CreatableCoroutine
import continuations.InterceptContinuation
import continuations.probeCoroutineCreated
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a coroutine that runs this block on [receiver] and resumes [completion]
 * when it is done. The returned continuation is not intercepted.
 */
fun <R, T> (suspend R.() -> T).createCoroutine(
  receiver: R,
  completion: Continuation<T>
): Continuation<Unit> {
  // Every path below completes through the probed continuation, not the raw completion.
  val probeCompletion = probeCoroutineCreated(completion)
  return if (this is CreatableCoroutine) {
    create(receiver, probeCompletion)
  } else {
    val context = probeCompletion.context
    // Identity check: only the EmptyCoroutineContext singleton skips interception, and any other
    // context object takes the InterceptContinuation path.
    if (context === EmptyCoroutineContext) {
      UninterceptedCoroutine(probeCompletion, this, receiver)
    } else {
      InterceptedCoroutine(probeCompletion, context, this, receiver)
    }
  }
}

@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.intercepted(): Continuation<T> {
  return ((this as? InterceptContinuation)?.intercepted() ?: this) as Continuation<T>
}

// label is 0 before the block starts, 1 once it was started and 2 after it completed.
@Suppress("UNCHECKED_CAST")
private class UninterceptedCoroutine<R, T>(
  completion: Continuation<T>,
  private val block: suspend R.() -> T,
  private val receiver: R,
) : BaseContinuation(completion as Continuation<Any?>) {
  private var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        label = 1
        // Rethrows a failure the coroutine was started with, so the block never runs on an error,
        // and label is already 1 by then.
        result.getOrThrow()
        (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
      }
      1 -> {
        label = 2
        result.getOrThrow()
      }
      else -> error("This coroutine had already completed")
    }
  }
}

// Same as UninterceptedCoroutine, but bound to a non-empty context.
@Suppress("UNCHECKED_CAST")
private class InterceptedCoroutine<R, T>(
  completion: Continuation<T>,
  context: CoroutineContext,
  private val block: suspend R.() -> T,
  private val receiver: R,
) : InterceptContinuation(completion as Continuation<Any?>, context) {
  private var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        label = 1
        result.getOrThrow()
        (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
      }
      1 -> {
        label = 2
        // A resume after the block suspended returns its value or rethrows its failure, and a
        // third resume reaches the error branch.
        result.getOrThrow()
      }
      else -> error("This coroutine had already completed")
    }
  }
}
