package ly.img.android.pesdk.backend.bgremoval

/** Whether or not the currently used device supports this feature */
enum class StickerBackgroundRemovalSupport { UNKNOWN, YES, NO }
