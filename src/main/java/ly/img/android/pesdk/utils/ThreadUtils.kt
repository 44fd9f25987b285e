/*
 * The threads that events and config changes run on: the main Looper, a pool of worker threads,
 * and sequences of worker tasks that run one after another under a name.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtils {

    private val workers = Executors.newCachedThreadPool { Thread(it, "ImglyWorker").apply { isDaemon = true } }

    /** The queued tasks of each sequence name; a name is present while its tasks run. */
    private val sequences = HashMap<String, ArrayDeque<SequencedThreadRunnable>>()

    fun interface MainThreadRunnable : Runnable

    /** Runs at once on the main thread, else posts to the main Looper. */
    @JvmStatic
    fun runOnMainThread(runnable: MainThreadRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
    }

    @JvmStatic
    fun runOnWorkerThread(runnable: Runnable) {
        workers.execute(runnable)
    }

    /** A worker task; those started under one name run one after another, in the order started. */
    abstract class SequencedThreadRunnable(private val sequenceName: String) : Runnable {

        fun start() {
            synchronized(sequences) {
                val queue = sequences.getOrPut(sequenceName) { ArrayDeque() }
                queue.addLast(this)
                if (queue.size == 1) workers.execute { runSequence(queue) }
            }
        }

        private fun runSequence(queue: ArrayDeque<SequencedThreadRunnable>) {
            var next: SequencedThreadRunnable? = this
            while (next != null) {
                next.run()
                next = synchronized(sequences) {
                    queue.removeFirst()
                    if (queue.isEmpty()) sequences.remove(sequenceName)
                    queue.firstOrNull()
                }
            }
        }
    }
}
