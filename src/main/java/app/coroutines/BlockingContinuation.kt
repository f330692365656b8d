/*
 * Lets a thread block until a coroutine finishes: resumeWith stores the result and calls notifyAll
 * under this object's monitor, and awaitResult waits on that monitor, then returns or rethrows the
 * stored result.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    @Throws(InterruptedException::class)
    fun awaitResult(): Unit {
        synchronized(this) {
            // Looping covers spurious wakeups; a result stored earlier returns at once.
            while (this.result == null) {
                (this as java.lang.Object).wait()
            }
            this.result!!.getOrThrow()
        }
    }

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result;
            (this as java.lang.Object).notifyAll()
        }
    }
}
