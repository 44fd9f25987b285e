/*
 * The settings of one sticker layer: which sticker it shows and which of its variants, its
 * StickerGlLayer while attached, and whether its background can be removed. Setting a sticker runs
 * an ImageStickerConfigChangeRunnable in the layer's own sequence of worker tasks.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.layer.StickerGlLayer
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher

class ImageStickerLayerSettings(stickerConfig: ImageStickerAsset) : Parcelable {

    val stickerConfigChangeLock = ReentrantLock()
    val layerCreationLock = ReentrantLock()

    /** The stored sticker, set without a config change. */
    var stickerConfigValue: ImageStickerAsset? = stickerConfig
    var variantCount = stickerConfig.getVariantCount()

    private var variantIndex = 0

    /** The variant of the sticker that the layer shows. */
    val variant: Int
        get() = variantIndex

    var backgroundRemovalSupport = StickerBackgroundRemovalSupport.UNKNOWN
        private set

    var layer: StickerGlLayer? = null
        private set

    private val configChangeSequence = "ImageStickerLayerSettings.CONFIG@" + System.identityHashCode(this)

    /** Setting it changes the sticker on a worker thread, after the changes set before it. */
    var stickerConfig: ImageStickerAsset
        get() = stickerConfigValue!!
        set(value) = ImageStickerConfigChangeRunnable(configChangeSequence, this, value).start()

    constructor(parcel: Parcel) : this(parcel.readParcelable<ImageStickerAsset>(ImageStickerAsset::class.java.classLoader)!!) {
        variantIndex = parcel.readInt()
    }

    fun setVariant(variant: Int) {
        variantIndex = variant
    }

    /** A variant of the current multi-asset stands for that asset, with the variant selected. */
    fun unwrapChildToParent(asset: ImageStickerAsset): ImageStickerAsset {
        val parent = stickerConfigValue?.takeIf { it is AbstractAsset.MultiAsset } ?: return asset
        for (index in 0 until parent.getVariantCount()) {
            if (parent.getVariantAsset(index) == asset) {
                setVariant(index)
                return parent
            }
        }
        return asset
    }

    fun onAttached() {
        val layer = layerCreationLock.withLock { layer ?: StickerGlLayer(this).also { layer = it } }
        ImglyEventDispatcher.register(layer)
    }

    fun onDetached() {
        layer?.let {
            ImglyEventDispatcher.unregister(it)
            it.release()
        }
    }

    /** Drops the layer, so that the next [onAttached] makes a new one. */
    fun resetLayer() {
        layer = null
    }

    /** Has the attached layer remove its sticker's background, and tells whether that could start. */
    fun removeBackground() {
        dispatchEvent("ImageStickerLayerSettings.REMOVE_BACKGROUND")
        val started = layer?.removeBackground() == true
        backgroundRemovalSupport = if (started) StickerBackgroundRemovalSupport.YES else StickerBackgroundRemovalSupport.NO
        dispatchEvent(
            if (started) "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED" else "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED"
        )
    }

    fun dispatchEvent(event: String) = ImglyEventDispatcher.dispatchEvent(event)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(stickerConfig, flags)
        dest.writeInt(variant)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerLayerSettings> = ImageStickerLayerSettingsCreator()
    }
}
