/*
 * Robolectric tests that fix how image sticker assets are built from a drawable resource, a file
 * Uri, an ImageSource or a base64 string, how a multi asset groups plain assets as variants, how
 * both kinds survive a Parcel, and which bad inputs throw. Each test first hands ImageSource the
 * application context, then builds assets and checks their format, temporary flag, option mode, id
 * and equality.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import ly.img.android.pesdk.backend.GIF_BASE64
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.pngBase64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageStickerAssetTest {

    @Before
    fun setContext() {
        // The context is set on ImageSource itself rather than on an asset, so it has to be in
        // place before a test creates or decodes any source.
        ImageSource.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun createsAssetsFromResourceSourceUriAndBase64() {
        // A drawable resource is expected to read as PNG and to give a permanent asset.
        val fromResource = ImageStickerAsset("camera", android.R.drawable.ic_menu_camera)
        assertEquals(ImageFileFormat.PNG, fromResource.stickerSource.imageFormat)
        assertFalse(fromResource.isTemporary)

        // A 4x2 JPEG whose EXIF says to turn it a quarter clockwise
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sticker.jpg")
        val landscape = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { landscape.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The orientation tag is written after the JPEG is compressed, so the pixels stay 4x2 and
        // only the metadata asks for the turn.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6") }.saveAttributes()
        val fromUri = ImageStickerAsset.createTemporaryStickerAsset(Uri.fromFile(file))
        val upright = fromUri.stickerSource.bitmap!!
        // Width and height swap from 4x2 to 2x4, which passes only if decoding the Uri applies the
        // EXIF orientation.
        assertEquals(2 to 4, upright.width to upright.height)
        assertEquals(ImageFileFormat.JPEG, fromUri.stickerSource.imageFormat)
        assertTrue(fromUri.isTemporary)
        // An asset made from a Uri is expected to be temporary and to carry the personal sticker
        // option mode.
        assertEquals(ImageStickerAsset.PERSONAL_STICKER_OPTION_MODE, fromUri.optionMode)

        val again = ImageStickerAsset.createTemporaryStickerAsset(ImageSource.create(Uri.fromFile(file)))
        assertNotEquals(fromUri.id, again.id)
        // The two assets get different generated ids yet must compare equal, so equality is
        // expected to follow the source of the same file and not the id.
        assertEquals(fromUri, again)

        // With the base64 overload the caller's id is kept as given, and the format is read from
        // the data as GIF.
        val fromBase64 = ImageStickerAsset.createTemporaryStickerAsset("gif", GIF_BASE64)
        assertEquals("gif", fromBase64.id)
        assertTrue(fromBase64.isTemporary)
        assertEquals(ImageFileFormat.GIF, fromBase64.stickerSource.imageFormat)
    }

    @Test
    fun multiAssetGroupsVariants() {
        val plain = ImageStickerAsset.createTemporaryStickerAsset("red", pngBase64(Color.RED))
        assertFalse(plain.hasVariants())
        // A plain asset answers variant 0 with an asset equal to itself.
        assertEquals(plain, plain.getVariantAsset(0))

        val blue = ImageStickerAsset.createTemporaryStickerAsset("blue", pngBase64(Color.BLUE))
        val multi = MultiImageStickerAsset("both", listOf(plain, blue))
        assertTrue(multi.hasVariants())
        assertSame(blue, multi.getVariantAsset(1))
        // The group's own source is expected to equal that of its first variant.
        assertEquals(plain.stickerSource, multi.stickerSource)
    }

    @Test
    fun assetsSurviveParcelRoundTrip() {
        val red = ImageStickerAsset.createTemporaryStickerAsset("red", pngBase64(Color.RED))
        val camera = ImageStickerAsset("camera", android.R.drawable.ic_menu_camera, ImageStickerAsset.OPTION_MODE.SOLID_STICKER)
        // The null third argument is expected to come back as a null option mode.
        val multi = MultiImageStickerAsset("both", listOf(red, camera), null)

        val redBack = roundTrip(red, ImageStickerAsset.CREATOR)
        assertEquals(red, redBack)
        assertEquals("red", redBack.id)
        assertTrue(redBack.isTemporary)

        val multiBack = roundTrip(multi, MultiImageStickerAsset.CREATOR)
        assertEquals(multi, multiBack)
        assertEquals("both", multiBack.id)
        // A group made without the temporary factory stays non-temporary after the round trip.
        assertFalse(multiBack.isTemporary)
        assertEquals(null, multiBack.optionMode)
        assertEquals(2, multiBack.getVariantCount())
        // The variant keeps its explicit SOLID_STICKER mode through the group's parcel.
        assertEquals(camera, multiBack.getVariantAsset(1))
        assertEquals(ImageStickerAsset.OPTION_MODE.SOLID_STICKER, multiBack.getVariantAsset(1).optionMode)
    }

    @Test
    fun rejectsNullIdEmptyVariantsAndVariantsOutOfRange() {
        val source = ImageSource.createFromBase64String(GIF_BASE64)
        // A null id is expected to throw at construction, not later.
        assertThrows(NullPointerException::class.java) { ImageStickerAsset(null, source) }
        // An empty variant list is expected to fail at construction with NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { MultiImageStickerAsset("none", emptyList()) }
        val plain = ImageStickerAsset("gif", source)
        // A plain asset has only index 0, so index 1 is out of range.
        assertThrows(IndexOutOfBoundsException::class.java) { plain.getVariantAsset(1) }
        assertThrows(IndexOutOfBoundsException::class.java) { MultiImageStickerAsset("one", listOf(plain)).getVariantAsset(1) }
    }

    /**
     * Writes the value, rewinds and reads it back through the given creator, then recycles the
     * Parcel.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so without this rewind the read
        // would start past everything written.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }
}
