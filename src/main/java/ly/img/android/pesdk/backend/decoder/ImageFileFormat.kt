/*
 * Tells image formats apart by their leading signature bytes, checked in order; the first match
 * wins, else UNKNOWN.
 */
package ly.img.android.pesdk.backend.decoder

/** The image formats that an [ImageSource] tells apart by the first bytes of its data. */
enum class ImageFileFormat {
    GIF, PNG, JPEG, WEBP, UNKNOWN;

    companion object {
        @JvmStatic
        fun fromHeader(header: ByteArray): ImageFileFormat {
            // The length check comes first, so a short header just fails to match. WEBP needs RIFF
            // at 0 and WEBP at 8, so 12 bytes.
            fun starts(vararg bytes: Int, at: Int = 0) =
                header.size >= at + bytes.size && bytes.indices.all { header[at + it] == bytes[it].toByte() }
            return when {
                starts('G'.code, 'I'.code, 'F'.code, '8'.code) -> GIF
                starts(0x89, 'P'.code, 'N'.code, 'G'.code) -> PNG
                starts(0xFF, 0xD8, 0xFF) -> JPEG
                starts('R'.code, 'I'.code, 'F'.code, 'F'.code) && starts('W'.code, 'E'.code, 'B'.code, 'P'.code, at = 8) -> WEBP
                else -> UNKNOWN
            }
        }
    }
}
