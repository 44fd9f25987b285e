/*
 * The base of every asset: a Parcelable with an id and a flag that marks it as temporary, such as
 * an upload of the user's own image. Subclasses write their own state after this one's.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractAsset : Parcelable {

    val id: String

    var isTemporary = false
        private set

    constructor(id: String) {
        this.id = id
    }

    protected constructor(parcel: Parcel) {
        id = parcel.readString()!!
        isTemporary = parcel.readInt() != 0
    }

    abstract fun getConfigType(): Class<out AbstractAsset>

    fun flagAsTemporary() {
        isTemporary = true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(if (isTemporary) 1 else 0)
    }

    /** Marks an asset that groups other assets as its variants. */
    interface MultiAsset
}
