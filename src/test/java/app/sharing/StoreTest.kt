/*
 * Exercises the file-backed store. A value saved by one store is read by a fresh store on the same
 * file. The data flow follows updates until the store's scope ends. An unreadable file fails the
 * flow, and a failing transform leaves the stored value as it was.
 */
package app.sharing

import f0.DataStore
import java.io.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Every store in a test runs in this scope. Cancelling it in endScope publishes Final and
     * closes each actor's queue.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val file by lazy { File(folder.root, "store") }
    /**
     * A missing value counts as 0, so the first update stores 1 and the second stores 2.
     */
    private val addOne = { value: Any?, _: Any? -> (value as Int? ?: 0) + 1 }

    @After
    fun endScope() = scope.cancel()

    @Test
    fun updateReturnsTheNewValueAndAnotherStoreReadsItBack() = runBlocking {
        assertEquals(1, DataStore(file, scope).updateData(addOne))
        assertEquals(1, DataStore(file, scope).data.first())
    }

    @Test
    fun dataEmitsTheStoredValueThenEachUpdateUntilTheStoreScopeEnds() = runBlocking {
        val store = DataStore(file, scope)
        store.updateData(addOne)
        val seen = Channel<Any?>(Channel.UNLIMITED)
        val collector = launch { store.data.collect { seen.send(it) } }
        assertEquals(1, seen.receive())
        store.updateData(addOne)
        assertEquals(2, seen.receive())
        // Cancelling the store's scope publishes Final, which ends the data flow without
        // cancelling its collector.
        scope.cancel()
        withTimeout(5_000) { collector.join() }
        assertFalse(collector.isCancelled)
    }

    @Test
    fun anUnreadableFileFailsTheDataFlow() = runBlocking {
        // Plain text has no Java serialization header, so ObjectInputStream throws
        // StreamCorruptedException.
        file.writeText("not a stored value")
        assertTrue(runCatching { DataStore(file, scope).data.first() }.exceptionOrNull() is StreamCorruptedException)
    }

    @Test
    fun aFailingTransformFailsTheUpdateAndKeepsTheStoredValue() = runBlocking {
        val store = DataStore(file, scope)
        store.updateData(addOne)
        val failing = { _: Any?, _: Any? -> throw IllegalArgumentException("refused") }
        assertEquals("refused", runCatching { store.updateData(failing) }.exceptionOrNull()?.message)
        assertEquals(1, store.data.first())
        assertEquals(1, DataStore(file, scope).data.first())
    }
}
