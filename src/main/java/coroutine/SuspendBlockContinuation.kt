/*
 * Runs a suspending block against a receiver exactly once, as a small state machine driven by
 * label. The first invokeSuspend call starts the block and returns whatever it returns, which may
 * be a suspension marker. If the block suspended, the next call delivers its final result. Any
 * later call throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import A8.a_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendBlockContinuation(
    completion: a_2?,
    context: CoroutineContext,
    @JvmField val block: ((Any?, Continuation<Any?>) -> Any?),
    @JvmField val receiver: a_2
) : ContinuationImpl(completion, context) {
    // 0 = block not started, 1 = block started, 2 = finished
    @JvmField var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any?  {
        when (this.label) {
            0 -> {
                this.label = 1
                // A failed result is rethrown before the block starts, so the block never runs
                // after an error.
                result.getOrThrow()
                return (block as (Any?, kotlin.coroutines.Continuation<Any?>) -> Any?)(this.receiver, this)
            }
            1 -> {
                this.label = 2
                // The block resumed with its outcome, and getOrThrow returns it or rethrows its
                // failure.
                return result.getOrThrow()
            }
            else -> {
                throw IllegalStateException("This coroutine had already completed")
            }
        }
    }
}
