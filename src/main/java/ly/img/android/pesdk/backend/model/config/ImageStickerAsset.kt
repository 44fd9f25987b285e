/*
 * Describes a sticker as an image source plus an option mode, which may be null, built from a
 * resource id, an ImageSource, a Uri or a Base64 string. Every secondary constructor funnels into
 * the primary one. Variants come from the source, and each variant is wrapped as a new asset with
 * the same id and mode. Equality and hashing use only the source and the mode. Parcelling writes
 * the parent's state first, then the source, then the mode. The companion factories build assets
 * flagged as temporary that take PERSONAL_STICKER_OPTION_MODE as their mode.
 */
package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.RawRes

import java.util.UUID

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * All kinds of Sticker are based on this asset.
 *
 * @see StickerConfig
 */
open class ImageStickerAsset : AbstractAsset {

    /**
     * Supplies the sticker image, and also answers how many variants exist and which source each
     * variant uses.
     */
    val stickerSource: ImageSource

    @get:Keep
    val optionMode: OPTION_MODE?

    /**
     * @param id The id of the Asset. Use a unique id over all registered Assets.
     * @param stickerSource The source describing a [StickerConfig]
     * @param optionMode The OptionMode of the Sticker also see [OPTION_MODE]
     */
    @JvmOverloads
    constructor(
        id: String?,
        stickerSource: ImageSource,
        optionMode: OPTION_MODE? = OPTION_MODE.NO_OPTIONS
    ) : super(id!!) {
        // The id!! in the super call throws NullPointerException for a null id before these
        // assignments run.
        this.stickerSource = stickerSource
        this.optionMode = optionMode
    }

    /**
     * Option modes for a [StickerConfig]. This is used
     * to set the Options belonging to a [StickerConfig].
     */
    @Keep
    enum class OPTION_MODE {
        /** No Options */
        NO_OPTIONS,

        /**
         * All the color of the Sticker gets reduced to alpha and will be used as  color map, after painting a
         * new color. Shadow and spare detail to not reducing to alpha.
         */
        SOLID_STICKER,

        /**
         * Allows you to colorize the Sticker like an ink. It can used as input for text or shape.
         * Shodding and opacity is possible to adjust.
         */
        COLORIZED_STICKER,

        /** Options are like the ADJUSTMENT tool : Brightness Contrast Saturation */
        ADJUSTMENT_OPTIONS;

        /**
         * These are older names for existing constants, so a value read through them is identical
         * to COLORIZED_STICKER or SOLID_STICKER.
         */
        companion object {
            /**
             * @see COLORIZED_STICKER
             */
            @Deprecated("")
            @JvmField
            var INK_STICKER = COLORIZED_STICKER

            /**
             * @see SOLID_STICKER
             */
            @Deprecated("")
            @JvmField
            var TINT_STICKER = SOLID_STICKER
        }
    }

    @Keep
    override fun getConfigType(): Class<out AbstractAsset> {
        return ImageStickerAsset::class.java
    }

    /**
     * True only with two or more variants, so a source with a single variant reports none.
     */
    @Keep
    fun hasVariants(): Boolean = getVariantCount() > 1

    /**
     * Total number of variants of this asset, as reported by its [stickerSource].
     */
    @Keep
    open fun getVariantCount(): Int = stickerSource.getVariantCount()

    /**
     * Get the variant of this asset for given index
     *
     * @return the ImageStickerAsset variant for the given index
     */
    @Keep
    open fun getVariantAsset(index: Int): ImageStickerAsset? {
        // Each call builds a new asset that shares this id and option mode; index bounds are left
        // to stickerSource.getVariant.
        return ImageStickerAsset(id, stickerSource.getVariant(index), optionMode)
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance never equals a plain
        // ImageStickerAsset. The id is not compared, so assets with the same source and mode but
        // different ids are equal.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ImageStickerAsset
        return stickerSource == that.stickerSource && optionMode == that.optionMode
    }

    @Keep
    override fun hashCode(): Int {
        var result = stickerSource.hashCode()
        // A null mode hashes as 0, matching equals, which treats two null modes as equal.
        result = 31 * result + (optionMode?.hashCode() ?: 0)
        return result
    }

    /**
     * @param stickerResId resource id of the sticker image
     * @param optionMode The OptionMode of the Sticker also see [OPTION_MODE]
     */
    @SuppressWarnings("unused")
    @Keep
    constructor(id: String?, @RawRes @DrawableRes stickerResId: Int, optionMode: OPTION_MODE?) : this(
        id,
        ImageSource.create(stickerResId),
        optionMode
    )

    /**
     * @param stickerId resource id of the sticker image
     */
    @Keep
    constructor(id: String?, @DrawableRes @RawRes stickerId: Int) : this(id, stickerId, OPTION_MODE.NO_OPTIONS)

    //***********************************************************************************************
    // Parcelable
    //***********************************************************************************************

    @Keep
    override fun describeContents(): Int {
        return 0
    }

    @Keep
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is parent state, source, mode; the Parcel constructor must read the
        // fields back in the same order.
        super.writeToParcel(dest, flags)
        dest.writeParcelable(stickerSource, flags)
        // Writes the ordinal, or -1 for null. For example, COLORIZED_STICKER is written as 2, so
        // reordering the enum changes how existing parcels decode.
        dest.writeInt(optionMode?.ordinal ?: -1)
    }

    @Keep
    protected constructor(`in`: Parcel) : super(`in`) {
        // The result is force-unwrapped, so a parcel that holds no source throws here.
        stickerSource = `in`.readParcelable(ImageSource::class.java.classLoader)!!
        val tmpOptionMode = `in`.readInt()
        optionMode = if (tmpOptionMode == -1) null else OPTION_MODE.values()[tmpOptionMode]
    }

    @Keep
    companion object {

        /**
         * Use this options to set a default [OPTION_MODE] with [createTemporaryStickerAsset]
         */
        @JvmField
        var PERSONAL_STICKER_OPTION_MODE = OPTION_MODE.NO_OPTIONS

        /**
         * Create a temporary [ImageStickerAsset] from an image in the Base64 format.
         *
         * @param id     the temporary ID to reference to the Asset inside the SDK
         * @param base64 the Base64 encoded image
         * @return the temporary [ImageStickerAsset]
         * @see ImageSource.createFromBase64String
         */
        @Keep
        @JvmStatic
        fun createTemporaryStickerAsset(id: String?, base64: String?): ImageStickerAsset {
            // The caller's id is used as given, so repeated calls with the same id produce assets
            // with the same id.
            val imageSource = ImageSource.createFromBase64String(base64)
            val asset = ImageStickerAsset(id, imageSource, PERSONAL_STICKER_OPTION_MODE)
            asset.flagAsTemporary()
            return asset
        }

        /**
         * Create a temporary [ImageStickerAsset] by a given Uri of a Sticker.
         *
         * @param dataUri the Uri to the image source
         * @return the temporary [ImageStickerAsset]
         */
        @Keep
        @JvmStatic
        fun createTemporaryStickerAsset(dataUri: Uri?): ImageStickerAsset {
            val sourceImage = ImageSource.create(dataUri)
            // EXIF rotation is applied to the source before it is wrapped.
            sourceImage.fixExifRotation()
            return createTemporaryStickerAsset(sourceImage)
        }

        @Keep
        @JvmStatic
        fun createTemporaryStickerAsset(imageSource: ImageSource): ImageStickerAsset {
            // Each call appends a fresh random UUID to the imgly_upload_ prefix, so two uploads of
            // one image get distinct ids yet still compare equal.
            val asset = ImageStickerAsset(
                "imgly_upload_" + UUID.randomUUID(),
                imageSource,
                PERSONAL_STICKER_OPTION_MODE
            )
            asset.flagAsTemporary()
            return asset
        }

        @JvmField
        @Keep
        val CREATOR: Parcelable.Creator<ImageStickerAsset> = object : Parcelable.Creator<ImageStickerAsset> {
            override fun createFromParcel(source: Parcel): ImageStickerAsset {
                // Rebuilds the asset through the protected Parcel constructor, which reads fields
                // in the order writeToParcel wrote them.
                return ImageStickerAsset(source)
            }

            override fun newArray(size: Int): Array<ImageStickerAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
