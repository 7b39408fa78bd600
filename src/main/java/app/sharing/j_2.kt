package app.sharing

/** The close block of a layout flow: unregisters [consumer] from [tracker]'s backend. */
class j_2(kind: Int, private val tracker: b_2, private val consumer: i_2) : () -> Unit {
    override fun invoke() = tracker.h.c(consumer)
}
