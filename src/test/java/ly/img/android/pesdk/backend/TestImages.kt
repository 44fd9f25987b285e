package ly.img.android.pesdk.backend

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import java.io.ByteArrayOutputStream

/** A 1x1 GIF, as Base64. */
const val GIF_BASE64 = "R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="

/** An 8x8 PNG, as Base64: a white background around a 4x4 square of the given colour. */
fun pngBase64(color: Int): String {
    val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    for (x in 2 until 6) for (y in 2 until 6) bitmap.setPixel(x, y, color)
    val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
}
