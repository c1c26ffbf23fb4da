// Stand-in for Play services' safe-parcel reader: reads field headers, sizes and values.
package parcel;

import android.os.Parcel;

public final class ParcelReader {
    /** Field id of an object header. */
    public static final int OBJECT_HEADER = 20293;

    /** The size is in the header's high 16 bits, or 0xFFFF there and the size in the next int. */
    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return header >>> 16;
        }
        return parcel.readInt();
    }

    /** Reads the object header and returns the end position of the object's fields. */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new RuntimeException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // Unlike Play services' SafeParcelReader, nothing here checks that the end lies within the
        // parcel's data size, and failures throw a plain RuntimeException rather than its
        // ParseException.
        return start + size;
    }

    public static int readInt(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size != 4) {
            throw new RuntimeException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
        return parcel.readInt();
    }

    /** A size of 0 stands for a null string. */
    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new RuntimeException("Overread allowed size end=" + end);
        }
    }
}
