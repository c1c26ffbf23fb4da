/*
 * Rebuilds a Scope from a parcel holding a sequence of tagged fields. It reads the header to find
 * the end position, then takes field 1 as the version and field 2 as the scope URI, skipping any
 * other field. It checks the end position before building the Scope. A field that never appears
 * leaves the version at 0 or the URI null.
 */
package api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import parcel.ParcelReader;

public final class ScopeCreator implements Parcelable.Creator<Scope> {

    @Override
    public final Scope createFromParcel(Parcel parcel) {
        int totalSize = ParcelReader.readHeader(parcel);
        int version = 0;
        String scopeUri = null;
        while (parcel.dataPosition() < totalSize) {
            int field = parcel.readInt();
            // the field id is held in the low 16 bits of the header
            switch ((char) field) {
                case 1:
                    version = ParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    scopeUri = ParcelReader.readString(parcel, field);
                    break;
                default:
                    ParcelReader.skipField(parcel, field);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, totalSize);
        return new Scope(scopeUri, version);
    }

    @Override
    public final Scope[] newArray(int size) {
        return new Scope[size];
    }
}
