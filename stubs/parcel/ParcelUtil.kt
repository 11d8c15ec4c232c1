// Stand-in for the Play services parcel reader (not served here). A field starts with an int header: the low 16
// bits are the field id, the high 16 bits its size (0xFFFF: the size follows as an int).
package parcel

import android.os.Parcel

object ParcelUtil {
    private fun size(header: Int, parcel: Parcel) = if (header ushr 16 == 0xFFFF) parcel.readInt() else header ushr 16

    /** Reads the object header and gives the position where the object ends. */
    @JvmStatic fun readHeader(parcel: Parcel): Int {
        // The field id in the header is never checked in this stub, unlike the Play services
        // reader, which throws unless it marks an object header.
        val size = size(parcel.readInt(), parcel)
        return parcel.dataPosition() + size
    }

    @JvmStatic fun readBoolean(header: Int, parcel: Parcel): Boolean {
        size(header, parcel)
        return parcel.readInt() != 0
    }

    @JvmStatic fun readList(header: Int, parcel: Parcel): ArrayList<*>? {
        val size = size(header, parcel)
        if (size == 0) return null
        val start = parcel.dataPosition()
        val list = parcel.readArrayList(ParcelUtil::class.java.classLoader)
        parcel.setDataPosition(start + size)
        return list
    }

    @JvmStatic fun skipField(header: Int, parcel: Parcel) = parcel.setDataPosition(parcel.dataPosition() + size(header, parcel))

    @JvmStatic fun ensureAtEnd(end: Int, parcel: Parcel) {
        if (parcel.dataPosition() != end) throw IllegalStateException("Overread allowed size end=$end")
    }
}
