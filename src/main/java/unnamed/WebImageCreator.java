/*
 * Rebuilds a WebImage from a safe-parcel stream. After validating the object header, it loops
 * until the recorded end, dispatching each field header by id: ints for ids 1, 3 and 4 and a Uri
 * for id 2. Unknown ids are skipped, so extra fields do not break parsing. Fields absent from the
 * stream keep their defaults of null or zero, and ensureAtEnd then checks the final position.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WebImageCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new WebImage[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Uri uri = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int width = 0;
        int height = 0;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 3:
                    width = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 4:
                    height = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new WebImage(uri, width, height);
    }
}
