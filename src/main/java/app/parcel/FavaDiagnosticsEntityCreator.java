/*
 * Rebuilds a FavaDiagnosticsEntity from a SafeParcel-encoded Parcel. It walks the tagged fields up
 * to the object's end offset and then builds the entity from the values it read. newArray supplies
 * typed arrays for Parcelable.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
    @Override
    public final FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the absolute position where this object's data ends, and
        // that position bounds the field loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        int secondValue = 0;
        int firstValue = 0;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field ids map to constructor arguments: ids 1 and 3 are ints and id 2 is a string. A
            // field missing from the parcel leaves its value at 0 or null.
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    secondValue = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                default: {
                    // An unknown field id is skipped by its encoded length, so extra fields do not
                    // stop the parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        // Fails if reading did not stop exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(firstValue, s, secondValue);
    }

    @Override
    public final FavaDiagnosticsEntity[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
