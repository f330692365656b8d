package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    var continuation: Result<Unit>? = null
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    @Throws(InterruptedException::class)
    fun awaitResult(): Unit {
        synchronized(this) {
            // Loops until resumeWith stores a result, so a spurious wakeup keeps waiting.
            while (this.continuation == null) {
                (this as java.lang.Object).wait()
            }
            // A failed result is rethrown to the waiting thread.
            this.continuation!!.getOrThrow()
        }
    }

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.continuation = result;
            (this as java.lang.Object).notifyAll()
        }
    }
}
