// Stand-in for the hosted performance monitoring service (Firebase Performance), which cannot be
// had here. A trace only runs its block.
package unnamed

object PerformanceTrace {
    /**
     * Nothing is timed or recorded here, unlike Firebase Performance, which starts a trace called
     * name before block and stops it after.
     */
    inline fun <T> trace(name: String, block: () -> T): T = block()
}
