// Stand-in for an executor of the window library.
package o0

import java.util.concurrent.Executor

/** An executor that runs each task at once, on the calling thread. */
class InlineExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
