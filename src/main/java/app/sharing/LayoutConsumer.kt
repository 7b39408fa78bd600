/*
 * Called on the backend's executor; the send never waits for the collector.
 */
package app.sharing

/** The layout consumer: sends each layout into [producer]. */
class LayoutConsumer(kind: Int, private val producer: e6.ProducerCoroutine) : (Any?) -> Unit {
    override fun invoke(layout: Any?) {
        producer.trySendResult(layout)
    }
}
