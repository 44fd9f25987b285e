/*
 * Stand-in for the maker's machine-learning segmentation module, which no registry serves; its
 * model is not rebuilt. It makes transparent every pixel of the input's background colour, which it
 * takes to be the colour of the top-left pixel.
 */
package ly.img.android.pesdk.backend.ai

import android.graphics.Bitmap
import android.graphics.Color

class SegmentationHelper {

    var onSegmentationDone: (transparentBackgroundBitmap: Bitmap, originalImageIsTooLarge: Boolean) -> Unit = { _, _ -> }

    @Volatile
    private var released = false

    /** Starts the work, on a worker thread when asynchronous; returns true as it starts. */
    fun lazyProcessFromBitmap(asynchronous: Boolean, input: () -> Bitmap): Boolean {
        val work = Runnable {
            val bitmap = input()
            val result = removeBackground(bitmap)
            if (!released) onSegmentationDone(result, maxOf(bitmap.width, bitmap.height) > MAX_SIZE)
        }
        if (asynchronous) Thread(work, "Segmentation").start() else work.run()
        return true
    }

    /** No callback follows a release. */
    fun release() {
        released = true
    }

    private fun removeBackground(input: Bitmap): Bitmap {
        val width = input.width
        val height = input.height
        val pixels = IntArray(width * height)
        input.getPixels(pixels, 0, width, 0, 0, width, height)
        val background = pixels[0]
        for (i in pixels.indices) if (pixels[i] == background) pixels[i] = Color.TRANSPARENT
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        /** The longest side that the segmentation takes as it is. */
        const val MAX_SIZE = 1024
    }
}
