/*
 * Applies a new sticker asset to ImageStickerLayerSettings on a worker thread under its
 * config-change lock. Switching between GIF and non-GIF detaches and resets the layer around
 * storing the new config and variant, and a CONFIG event is dispatched last.
 */
package ly.img.android.pesdk.backend.model.state.layer

import androidx.annotation.WorkerThread
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.utils.ThreadUtils.SequencedThreadRunnable

/**
 * This is a threaded config change of [ImageStickerLayerSettings]
 */
class ImageStickerConfigChangeRunnable(sequenceName: String,
                                       private val settings: ImageStickerLayerSettings,
                                       private val asset: ImageStickerAsset
) : SequencedThreadRunnable(sequenceName) {
    @WorkerThread
    public override fun run() = settings.stickerConfigChangeLock.withLock {
        val imageStickerConfig = settings.unwrapChildToParent(asset)
        // True only when exactly one of the new and old sources is GIF, where a null old source
        // counts as non-GIF; false when there is no previous config.
        val needLayerReset = settings.stickerConfigValue?.let { oldAsset ->
            (imageStickerConfig.stickerSource.imageFormat == ImageFileFormat.GIF) xor
                    (oldAsset.stickerSource?.imageFormat == ImageFileFormat.GIF)
        } ?: false
        if (needLayerReset) {
            settings.onDetached()
            // Held until the new config is stored, blocking layer creation meanwhile.
            settings.layerCreationLock.lock()
            settings.resetLayer()
        }
        settings.stickerConfigValue = imageStickerConfig
        settings.variantCount = imageStickerConfig.getVariantCount()
        // Keeps the variant in range: variant 5 with 3 variants becomes 2.
        settings.setVariant(settings.variant % imageStickerConfig.getVariantCount())
        if (needLayerReset) {
            settings.layerCreationLock.unlock()
            settings.onAttached()
        }
        settings.dispatchEvent("ImageStickerLayerSettings.CONFIG")
    }
}
