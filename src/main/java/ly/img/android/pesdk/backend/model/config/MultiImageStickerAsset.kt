/*
 * Groups several ImageStickerAsset variants under one id and uses the first variant's source as
 * its own image. Variant count and lookup come from the stored list, not from the source, so
 * getVariantAsset returns a stored asset rather than a new one. The list is parcelled after the
 * parent's fields and read back in the same order.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

class MultiImageStickerAsset : ImageStickerAsset, AbstractAsset.MultiAsset {

    private val stickerAssets: List<ImageStickerAsset>

    /**
     * stickerAssets must not be empty, because first() throws NoSuchElementException on an empty
     * list.
     */
    @JvmOverloads
    constructor(
        id: String,
        stickerAssets: List<ImageStickerAsset>,
        optionMode: ImageStickerAsset.OPTION_MODE? = ImageStickerAsset.OPTION_MODE.NO_OPTIONS
    ) : super(id, stickerAssets.first().stickerSource, optionMode) {
        // Own copy of the given variants
        this.stickerAssets = List(stickerAssets.size) { stickerAssets[it] }
    }

    /**
     * A list of one asset gives a count of 1, so hasVariants returns false.
     */
    override fun getVariantCount(): Int = stickerAssets.size

    /**
     * An index outside 0 until the list size throws from the list access.
     */
    override fun getVariantAsset(index: Int) = stickerAssets[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as MultiImageStickerAsset
        return stickerAssets == that.stickerAssets && optionMode == that.optionMode
    }

    override fun hashCode(): Int {
        return 31 * stickerAssets.hashCode() + (optionMode?.hashCode() ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The list goes after the source and mode written by super, which is where the Parcel
        // constructor expects it.
        dest.writeList(stickerAssets)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiImageStickerAsset> = object : Parcelable.Creator<MultiImageStickerAsset> {
            override fun createFromParcel(source: Parcel): MultiImageStickerAsset {
                return MultiImageStickerAsset(source)
            }

            override fun newArray(size: Int): Array<MultiImageStickerAsset?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected constructor(parcel: Parcel) : super(parcel) {
        // This runs after the parent constructor has consumed the source and mode, leaving the
        // list as the next value in the parcel.
        stickerAssets = parcel.readArrayList(ImageStickerAsset::class.java.classLoader) as ArrayList<out ImageStickerAsset>
    }
}
