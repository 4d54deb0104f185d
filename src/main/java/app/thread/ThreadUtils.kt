/*
 * Creates a thread that runs block and applies only the options given: daemon when true, and
 * priority only above 0, so the default -1 keeps the inherited priority. Name and class loader are
 * applied only when non-null.
 */
@file:JvmName("ThreadUtils")

package app.thread

fun newThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }.apply {
        if (daemon) {
            isDaemon = true
        }
        if (priority > 0) {
            this.priority = priority
        }
        if (name != null) {
            this.name = name
        }
        if (loader != null) {
            contextClassLoader = loader
        }
        // With start false, the thread is returned unstarted for the caller to start.
        if (start) {
            start()
        }
    }
    return thread
}
