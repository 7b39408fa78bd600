/*
 * Runs as the layout flow closes, so later reports for the activity find no consumer.
 */
package app.sharing

/** The close block of a layout flow: unregisters [consumer] from [tracker]'s backend. */
class Unregister(kind: Int, private val tracker: WindowInfoTracker, private val consumer: LayoutConsumer) : () -> Unit {
    override fun invoke() = tracker.backend.unregister(consumer)
}
