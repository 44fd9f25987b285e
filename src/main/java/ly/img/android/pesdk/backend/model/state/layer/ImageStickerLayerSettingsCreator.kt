/*
 * Lets Android rebuild ImageStickerLayerSettings from a Parcel and allocate null-filled arrays of
 * them.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

class ImageStickerLayerSettingsCreator : Parcelable.Creator<ImageStickerLayerSettings> {

    override fun createFromParcel(inParcel: Parcel) = ImageStickerLayerSettings(inParcel)

    override fun newArray(size: Int): Array<ImageStickerLayerSettings?> = arrayOfNulls(size)
}
