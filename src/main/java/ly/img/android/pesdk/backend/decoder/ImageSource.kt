/*
 * Points at an image: a resource id, a Uri (file or content) or Base64 data. Equality and hashing
 * use only what it points at. Resources and Uris are read through [ImageSource.context],
 * which the host app sets once.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import java.io.InputStream

class ImageSource private constructor(
    private val resourceId: Int,
    private val uri: Uri?,
    private val base64: String?
) : Parcelable {

    /** Clockwise rotation in degrees that makes the decoded image upright; see [fixExifRotation]. */
    private var rotation = 0

    /** The format read from the first bytes of the data. */
    val imageFormat: ImageFileFormat
        get() = openStream()?.use { ImageFileFormat.fromHeader(it.readNBytes(12)) } ?: ImageFileFormat.UNKNOWN

    /** The decoded image with its rotation applied, or null when the data can't be decoded. */
    val bitmap: Bitmap?
        get() {
            val decoded = openStream()?.use { BitmapFactory.decodeStream(it) } ?: return null
            if (rotation == 0) return decoded
            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
            return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        }

    /** Reads the EXIF orientation of the data and keeps its rotation for [bitmap]. */
    fun fixExifRotation() {
        val orientation = openStream()?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
        rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /** A plain source is one variant: itself. */
    fun getVariantCount() = 1

    fun getVariant(index: Int): ImageSource {
        if (index != 0) throw IndexOutOfBoundsException("Variant $index of ${getVariantCount()}")
        return this
    }

    private fun openStream(): InputStream? = when {
        base64 != null -> Base64.decode(base64, Base64.DEFAULT).inputStream()
        uri != null -> context.contentResolver.openInputStream(uri)
        resourceId != 0 -> context.resources.openRawResource(resourceId)
        else -> null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSource) return false
        return resourceId == other.resourceId && uri == other.uri && base64 == other.base64
    }

    override fun hashCode(): Int = (31 * resourceId + (uri?.hashCode() ?: 0)) * 31 + (base64?.hashCode() ?: 0)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resourceId)
        dest.writeParcelable(uri, flags)
        dest.writeString(base64)
        dest.writeInt(rotation)
    }

    companion object {
        /** The app's Context, set once by the host app before a resource or content Uri is read. */
        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId, null, null)

        @JvmStatic
        fun create(uri: Uri?) = ImageSource(0, uri, null)

        @JvmStatic
        fun createFromBase64String(base64: String?) = ImageSource(0, null, base64)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel) = ImageSource(
                source.readInt(),
                source.readParcelable(Uri::class.java.classLoader),
                source.readString()
            ).apply { rotation = source.readInt() }

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }
    }
}
