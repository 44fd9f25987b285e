/*
 * Robolectric tests for ImageStickerLayerSettings covering ordered config changes, resolving a
 * variant to its parent group, when the layer is rebuilt, how the selected variant is kept in
 * range, the world transformation reaching layers, and parcelling. An EventProbe is registered
 * with the dispatcher before each test and removed after it. Each assertion comes only after the
 * probe has counted the expected number of CONFIG events, so it sees the settings after those
 * changes were handled.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.Matrix
import android.os.Parcel
import ly.img.android.pesdk.backend.EventProbe
import ly.img.android.pesdk.backend.GIF_BASE64
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher
import ly.img.android.pesdk.backend.pngBase64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageStickerLayerSettingsTest {

    private val probe = EventProbe()
    private val red = sticker("red", pngBase64(Color.RED))
    private val blue = sticker("blue", pngBase64(Color.BLUE))
    private val green = sticker("green", pngBase64(Color.GREEN))

    @Before
    fun register() {
        ImageSource.context = RuntimeEnvironment.getApplication()
        // The dispatcher is reached through its type rather than an instance, so the probe is
        // removed in the @After method to keep it from counting events in later tests.
        ImglyEventDispatcher.register(probe)
    }

    @After
    fun unregister() = ImglyEventDispatcher.unregister(probe)

    @Test
    fun changesRunInOrderAndAVariantSelectsItsParent() {
        val settings = ImageStickerLayerSettings(red)
        val multi = MultiImageStickerAsset("colours", listOf(red, blue, green))
        settings.stickerConfig = blue
        settings.stickerConfig = multi
        // Both changes must arrive before checking, and the group set last is expected to win.
        probe.await(CONFIG, 2)
        assertSame(multi, settings.stickerConfig)
        assertEquals(3, settings.variantCount)

        // A fresh asset equal to the group's third variant is expected to leave the group in place
        // and select variant 2.
        settings.stickerConfig = sticker("green", pngBase64(Color.GREEN))
        probe.await(CONFIG, 3)
        assertSame(multi, settings.stickerConfig)
        assertEquals(2, settings.variant)
    }

    @Test
    fun onlyASwapBetweenGifAndOtherFormatsResetsTheLayer() {
        val settings = ImageStickerLayerSettings(red)
        // Attaching creates the layer that is compared across the swaps below.
        settings.onAttached()
        val layer = settings.layer
        settings.stickerConfig = blue
        probe.await(CONFIG, 1)
        // Going from one PNG to another keeps the same layer object.
        assertSame(layer, settings.layer)

        settings.stickerConfig = sticker("gif", GIF_BASE64)
        probe.await(CONFIG, 2)
        assertNotNull(settings.layer)
        // Going from PNG to GIF is expected to replace the layer with a new one.
        assertNotSame(layer, settings.layer)
    }

    @Test
    fun selectedVariantPastTheNewCountIsBroughtIntoRange() {
        val settings = ImageStickerLayerSettings(MultiImageStickerAsset("three", listOf(red, blue, green)))
        settings.setVariant(2)
        settings.stickerConfig = MultiImageStickerAsset("two", listOf(blue, green))
        probe.await(CONFIG, 1)
        // Variant 2 is past the last index, 1, of a two-variant group, and is expected to become 0
        // rather than 1.
        assertEquals(0, settings.variant)
    }

    @Test
    fun layerFollowsTheWorldTransformationAndALateLayerCatchesUp() {
        val settings = ImageStickerLayerSettings(red)
        settings.onAttached()
        val scale = Matrix().apply { setScale(2f, 3f) }
        // The transformation is set on the EditorShowState taken from the dispatcher, and the
        // attached layer is expected to carry it at once.
        ImglyEventDispatcher.getStateModel(EditorShowState::class.java).worldTransformation = scale
        assertEquals(scale, settings.layer!!.worldTransformation)

        val late = ImageStickerLayerSettings(blue)
        late.onAttached()
        // A layer attached after the change is still expected to start with the current
        // transformation.
        assertEquals(scale, late.layer!!.worldTransformation)
        settings.onDetached()
        late.onDetached()
    }

    @Test
    fun settingsSurviveParcelRoundTrip() {
        val settings = ImageStickerLayerSettings(MultiImageStickerAsset("colours", listOf(red, blue)))
        settings.setVariant(1)
        val parcel = Parcel.obtain()
        // Written with writeParcelable and read with readParcelable, so reading goes through the
        // class's CREATOR found with the test's class loader.
        parcel.writeParcelable(settings, 0)
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<ImageStickerLayerSettings>(javaClass.classLoader)!!
        assertEquals(settings.stickerConfig, back.stickerConfig)
        assertEquals(1, back.variant)
        assertEquals(2, back.variantCount)
    }

    private fun sticker(id: String, base64: String) = ImageStickerAsset.createTemporaryStickerAsset(id, base64)

    private companion object {
        // The event name the probe counts and waits on in every test.
        const val CONFIG = "ImageStickerLayerSettings.CONFIG"
    }
}
