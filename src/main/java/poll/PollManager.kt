package poll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Named polls: [start] runs a block every [intervalMs] in a scope until the block returns true or
 * [stop] is called with the same tag; starting a tag again replaces the running poll.
 */
object PollManager {
    private val jobs = HashMap<String, Job>()

    fun start(tag: String, scope: CoroutineScope, intervalMs: Long, block: suspend () -> Boolean) {
        stop(tag)
        jobs[tag] = scope.launch {
            while (isActive) {
                delay(intervalMs)
                if (block()) break
            }
        }
    }

    fun stop(tag: String) {
        jobs.remove(tag)?.cancel()
    }
}
