/*
 * Runs a sticker layer through a host app's steps. It sets the Context, registers a probe and
 * attaches a layer for a resource sticker. It then switches to a multi-asset of a Base64 upload
 * and that sticker, prints what the layer draws for each variant, sets a world transformation, and
 * removes the background before detaching. Steps print their results instead of asserting them.
 */
package ly.img.android.pesdk.backend

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host app's part, under Robolectric: run it with the README's example command. */
@RunWith(RobolectricTestRunner::class)
class StickerExample {

    @Test
    fun run() {
        // context is lateinit, so it must be set before the first resource or Uri is read;
        // otherwise the read throws.
        ImageSource.context = RuntimeEnvironment.getApplication()
        val listener = EventProbe().also { ImglyEventDispatcher.register(it) }

        val star = ImageStickerAsset("star", android.R.drawable.star_big_on)
        val upload = ImageStickerAsset.createTemporaryStickerAsset("upload", pngBase64(Color.RED))
        val pair = MultiImageStickerAsset("pair", listOf(upload, star))

        val settings = ImageStickerLayerSettings(star)
        settings.onAttached()
        println("config ${settings.stickerConfig.id}, format ${settings.stickerConfig.stickerSource.imageFormat}")

        settings.stickerConfig = pair
        // The setter only starts a runnable under the settings' sequence name. Waiting for CONFIG
        // comes before reading the config back.
        listener.await("ImageStickerLayerSettings.CONFIG", 1)
        println("config ${settings.stickerConfig.id}, variant count ${settings.variantCount}")
        for (variant in 0 until settings.variantCount) {
            settings.setVariant(variant)
            // layer.bitmap looks up settings.variant on each read, so the drawn bitmap follows
            // setVariant.
            val drawn = settings.layer!!.bitmap!!
            val asset = pair.getVariantAsset(variant)
            println("variant $variant: ${asset.id}, format ${asset.stickerSource.imageFormat}, layer draws ${drawn.width}x${drawn.height}")
        }
        settings.setVariant(0)

        // The setter dispatches EditorShowState.TRANSFORMATION, which reaches listeners registered
        // so far, including the layer registered by onAttached.
        ImglyEventDispatcher.getStateModel(EditorShowState::class.java).worldTransformation = Matrix().apply { setScale(2f, 2f) }
        println("layer transformation ${settings.layer!!.worldTransformation}")

        println("transparent pixels before ${transparentPixels(settings.layer!!.bitmap!!)}")
        println("background removal support ${settings.backgroundRemovalSupport}")
        settings.removeBackground()
        println("background removal support ${settings.backgroundRemovalSupport}")
        val end = System.currentTimeMillis() + 5000
        // The result arrives later through onSegmentationDone, so this polls every 20 ms, for up
        // to five seconds.
        while (transparentPixels(settings.layer!!.bitmap!!) == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        println("transparent pixels after ${transparentPixels(settings.layer!!.bitmap!!)} of 64")
        settings.onDetached()
    }

    /**
     * getPixels fills a row-major array with stride equal to the width; a fully transparent pixel
     * has alpha 0.
     */
    private fun transparentPixels(bitmap: Bitmap): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { Color.alpha(it) == 0 }
    }
}
