// Stand-in for a kotlinx.coroutines name: hands on to it.
package b3

/** The error of a send to a channel closed without a cause. */
typealias b_2 = kotlinx.coroutines.channels.ClosedSendChannelException
