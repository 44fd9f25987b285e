/*
 * Forwards background segmentation to a SegmentationHelper created at construction, and turns each
 * call into a no-op when that class cannot be loaded. The helper is held as Any? and cast back on
 * each use, so a missing class only raises NoClassDefFoundError inside guarded code. Set
 * onSegmentationDone, start work with lazyProcessFromBitmap, and call release when finished.
 */
package ly.img.android.pesdk.backend.bgremoval

import android.graphics.Bitmap

import ly.img.android.pesdk.backend.ai.SegmentationHelper

/** Wraps the SegmentationHelper, so that stickers keep working when the
 * segmentation classes are not available at runtime */
class StickerSegmentationHelper {
    // Held as Any? so that SegmentationHelper is only touched inside the guarded calls
    @Suppress("TooGenericExceptionCaught")
    private var segmentationHelper: Any? = try {
        SegmentationHelper()
    } catch (e: NoClassDefFoundError) {
        // When the class cannot be loaded, the helper stays null, and every other method treats
        // that as unsupported.
        null
    }

    var onSegmentationDone: (transparentBackgroundBitmap: Bitmap, originalImageIsTooLarge: Boolean) -> Unit = { _, _ -> }
        @Suppress("TooGenericExceptionCaught")
        set(value) {
            try {
                (segmentationHelper as? SegmentationHelper)?.onSegmentationDone = value
            } catch (e: NoClassDefFoundError) {
                // Noop
            }
            // The callback is stored even when forwarding failed, so reading the property still
            // returns the last value set.
            field = value
        }

    fun lazyProcessFromBitmap(
        asynchronous: Boolean,
        input: () -> Bitmap,
    ): Boolean {
        return if (segmentationHelper == null) {
            // With no helper, no work starts and false is returned; otherwise the helper's own
            // result is passed on.
            false
        } else {
            (segmentationHelper as? SegmentationHelper)?.lazyProcessFromBitmap(asynchronous, input) ?: false
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun release() {
        try {
            (segmentationHelper as? SegmentationHelper)?.release()
        } catch (e: NoClassDefFoundError) {
            // Noop
        }
    }
}
