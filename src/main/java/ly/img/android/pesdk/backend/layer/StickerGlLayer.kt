/*
 * Stand-in for the sticker layer's GL renderer, which is not rebuilt here. It draws nothing: it
 * holds its settings, the world transformation it would draw with, and the bitmap it would draw
 * (the selected variant's image, or that image with its background removed).
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Matrix
import ly.img.android.pesdk.backend.bgremoval.StickerSegmentationHelper
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings

class StickerGlLayer(val settings: ImageStickerLayerSettings) {

    @Volatile
    var worldTransformation: Matrix? = null
        private set

    /** The source whose background was removed, and the result. */
    @Volatile
    private var backgroundRemoved: Pair<ImageSource, Bitmap>? = null

    private var segmentationHelper: StickerSegmentationHelper? = null

    private val source: ImageSource
        get() = settings.stickerConfig.getVariantAsset(settings.variant)!!.stickerSource

    /** The bitmap this layer would draw. */
    val bitmap: Bitmap?
        get() {
            val source = source
            return backgroundRemoved?.takeIf { it.first == source }?.second ?: source.bitmap
        }

    fun onWorldTransformationChanged(showState: EditorShowState) {
        worldTransformation = showState.worldTransformation
    }

    /** Starts removing the background of the bitmap; returns whether the work could start. */
    @Synchronized
    fun removeBackground(): Boolean {
        val source = source
        val input = source.bitmap ?: return false
        val helper = segmentationHelper ?: StickerSegmentationHelper().also { segmentationHelper = it }
        helper.onSegmentationDone = { transparentBackgroundBitmap, _ ->
            backgroundRemoved = source to transparentBackgroundBitmap
        }
        return helper.lazyProcessFromBitmap(true, StickerBitmapProvider(input))
    }

    @Synchronized
    fun release() {
        segmentationHelper?.release()
        segmentationHelper = null
    }
}
