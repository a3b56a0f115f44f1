package pl.com.fendedor.ui.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * Copies a Parcelable by writing it to a Parcel and reading it back.
 */
fun <T : Parcelable> T.cloneByParcel(): T {
    var parcel: Parcel? = null
    return try {
        parcel = Parcel.obtain()
        parcel.writeParcelable(this, 0)

        // Rewind so the read starts at the written object, not at the end.
        parcel.setDataPosition(0)

        val tRet: T = parcel.readParcelable(javaClass.classLoader)

        tRet
    } finally {
        parcel?.recycle()
    }
}
