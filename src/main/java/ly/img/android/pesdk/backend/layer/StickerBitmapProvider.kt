/*
 * Adapts one Bitmap to a () -> Bitmap, returning that same instance on every call.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
internal class StickerBitmapProvider(private val bitmap: Bitmap) : () -> Bitmap {
    override fun invoke() = bitmap
}
