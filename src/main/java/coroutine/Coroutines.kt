package coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [block] on the main thread and waits for it. */
suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
