/*
 * Robolectric test of how the event dispatcher delivers each event name to registered listeners.
 * The events are sent from a background thread, and the EventProbe reports the thread that
 * delivered each one. CONFIG is expected on the sending thread itself, FLIP_HORIZONTAL on another
 * thread that is not the main thread, and POSITION on the main looper only once that looper runs.
 * After unregistering, nothing more reaches the listener, and a probe that was never registered
 * gets nothing.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Looper
import ly.img.android.pesdk.backend.EventProbe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImglyEventDispatcherTest {

    @Test
    fun deliversEachEventInItsModeToRegisteredListenersOnly() {
        val listener = EventProbe()
        val stranger = EventProbe()
        ImglyEventDispatcher.register(listener)

        // Sending from a thread of its own keeps the sender apart from the main thread and from
        // any worker, so the three delivery threads can be told apart.
        val dispatching = Thread {
            ImglyEventDispatcher.dispatchEvent("ImageStickerLayerSettings.CONFIG")
            ImglyEventDispatcher.dispatchEvent("ImageStickerLayerSettings.POSITION")
            ImglyEventDispatcher.dispatchEvent("ImageStickerLayerSettings.FLIP_HORIZONTAL")
        }
        dispatching.start()
        dispatching.join()

        assertSame(dispatching, listener.await("ImageStickerLayerSettings.CONFIG", 1))
        val worker = listener.await("ImageStickerLayerSettings.FLIP_HORIZONTAL", 1)
        assertNotEquals(dispatching, worker)
        assertNotEquals(Looper.getMainLooper().thread, worker)
        // Robolectric holds main looper tasks until it is idled, so POSITION is still waiting
        // here.
        assertEquals(0, listener.count("ImageStickerLayerSettings.POSITION"))
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the looper runs the queued delivery, and the probe sees it on the main thread.
        assertSame(Looper.getMainLooper().thread, listener.await("ImageStickerLayerSettings.POSITION", 1))

        ImglyEventDispatcher.unregister(listener)
        ImglyEventDispatcher.dispatchEvent("ImageStickerLayerSettings.CONFIG")
        // The count stays at 1 because the second CONFIG was sent after unregistering.
        assertEquals(1, listener.count("ImageStickerLayerSettings.CONFIG"))
        assertEquals(0, stranger.count("ImageStickerLayerSettings.CONFIG"))
    }
}
