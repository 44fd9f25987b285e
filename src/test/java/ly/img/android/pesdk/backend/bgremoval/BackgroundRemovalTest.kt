/*
 * Checks sticker background removal. The first test attaches a layer showing a red square on white
 * and asks it to remove the background. It expects YES and both events, then polls until the
 * corner pixel turns transparent while the square stays red. The second test repeats the steps in
 * a class loader that refuses the segmentation class. It expects the support state NO, with
 * REMOVE_BACKGROUND followed by BG_REMOVAL_UNSUPPORTED.
 */
package ly.img.android.pesdk.backend.bgremoval

import android.graphics.Color
import java.io.File
import java.net.URLClassLoader
import ly.img.android.pesdk.backend.EventProbe
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher
import ly.img.android.pesdk.backend.pngBase64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackgroundRemovalTest {

    @Test
    fun layerDrawsItsStickerWithoutBackground() {
        val probe = EventProbe()
        val settings = removeBackground(probe)
        // removeBackground sets the support state before it returns, so no wait is needed here.
        assertEquals(StickerBackgroundRemovalSupport.YES, settings.backgroundRemovalSupport)
        probe.await("ImageStickerLayerSettings.REMOVE_BACKGROUND", 1)
        probe.await("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", 1)

        val end = System.currentTimeMillis() + 5000
        // Pixel (0, 0) is in the white border, and (3, 3) lies inside the square that spans 2 to
        // 5.
        while (settings.layer!!.bitmap!!.getPixel(0, 0) != Color.TRANSPARENT && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val drawn = settings.layer!!.bitmap!!
        assertEquals(Color.TRANSPARENT, drawn.getPixel(0, 0))
        assertEquals(Color.RED, drawn.getPixel(3, 3))
        settings.onDetached()
    }

    @Test
    fun layerReportsNoSupportWhenTheSegmentationClassIsMissing() {
        // Classes under ly.img.android are loaded child-first from the build folders, so this
        // loader gets its own dispatcher and static state, without SegmentationHelper. Other
        // classes come from the parent.
        val loader = object : URLClassLoader(
            arrayOf(File("target/classes").toURI().toURL(), File("target/test-classes").toURI().toURL()),
            javaClass.classLoader
        ) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
                when {
                    name == "ly.img.android.pesdk.backend.ai.SegmentationHelper" -> throw ClassNotFoundException(name)
                    name.startsWith("ly.img.android.") -> findLoadedClass(name) ?: findClass(name)
                    else -> super.loadClass(name, resolve)
                }
            }
        }
        // The top-level functions compile into BackgroundRemovalTestKt. The result is compared as
        // a String because types from the other loader are distinct classes here.
        val result = loader.loadClass(BackgroundRemovalTest::class.java.name + "Kt").getMethod("removeBackgroundUnsupported").invoke(null)
        assertEquals("NO [ImageStickerLayerSettings.REMOVE_BACKGROUND, ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED]", result)
    }
}

/** Asks an attached layer with a red sticker on white to remove its background. */
fun removeBackground(probe: EventProbe): ImageStickerLayerSettings {
    ImageSource.context = RuntimeEnvironment.getApplication()
    ImglyEventDispatcher.register(probe)
    val settings = ImageStickerLayerSettings(ImageStickerAsset.createTemporaryStickerAsset("red", pngBase64(Color.RED)))
    settings.onAttached()
    settings.removeBackground()
    // The dispatcher serves the whole process, so the probe is removed to keep later dispatches
    // from reaching it.
    ImglyEventDispatcher.unregister(probe)
    return settings
}

/** Run in a class loader that lacks the segmentation class: the support state and the events that came. */
fun removeBackgroundUnsupported(): String {
    val probe = EventProbe()
    // The enum prints as its name and the list in brackets, which gives the string the second test
    // expects.
    return "${removeBackground(probe).backgroundRemovalSupport} ${probe.events}"
}
