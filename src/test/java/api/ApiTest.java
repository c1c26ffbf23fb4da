/*
 * Tests the parcel readers and messages of the api package. Parcels are built by hand with a
 * header helper to check that ScopeCreator skips unknown fields and rejects fields that overrun
 * their object. Other tests check exception message formats and the legacy builder entry.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import feature.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** Writes at position start the header of the field or object with this id ending here. */
    private static void header(Parcel parcel, int start, int id) {
        // Fills a placeholder int written earlier: the id goes in the low 16 bits and the byte
        // count after the header in the high 16. A field holding one int spans 8 bytes, so its
        // size is 4, giving 1 | 4 << 16 as written by hand below.
        int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(id | (end - start - 4) << 16);
        parcel.setDataPosition(end);
    }

    @Test
    public void readsAScopeSkippingAnUnknownField() {
        Parcel parcel = Parcel.obtain();
        // This is a placeholder for the object header, filled by the last header call once the
        // total size is known.
        parcel.writeInt(0);
        parcel.writeInt(1 | 4 << 16);
        parcel.writeInt(3);
        // Field 9 is unknown to the reader, and its size of 4 lets the reader skip the value 99.
        parcel.writeInt(9 | 4 << 16);
        parcel.writeInt(99);
        int start = parcel.dataPosition();
        // This is a placeholder for field 2's header, because the string's length in the parcel is
        // known only after it is written.
        parcel.writeInt(0);
        parcel.writeString("https://www.googleapis.com/auth/drive.file");
        header(parcel, start, 2);
        header(parcel, 0, 20293);
        // Rewinds so that the creator starts reading at the object header.
        parcel.setDataPosition(0);
        Scope scope = new ScopeCreator().createFromParcel(parcel);
        assertEquals(3, scope.version);
        assertEquals("https://www.googleapis.com/auth/drive.file", scope.uri);
    }

    @Test
    public void refusesFieldsThatOverrunTheObjectsSize() {
        Parcel parcel = Parcel.obtain();
        // The object claims 4 bytes, but the field inside it takes 8 (header plus value), so
        // reading the field runs past the object's end.
        parcel.writeInt(20293 | 4 << 16);
        parcel.writeInt(1 | 4 << 16);
        parcel.writeInt(3);
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> new ScopeCreator().createFromParcel(parcel));
    }

    @Test
    public void messagesNameTheStatusAndTheMissingFeature() {
        // The message is the status code, a colon and a space, then the status message. A null
        // status message leaves nothing after the space.
        assertEquals("8: internal", new ApiException(new Status(8, "internal")).getMessage());
        assertEquals("8: ", new ApiException(new Status(8, null)).getMessage());
        assertEquals("Missing drive",
                new MissingFeatureException(new Feature("drive", 1)).getMessage());
    }

    @Test
    public void aBuilderWithoutBuildClientThrowsFromTheLegacyEntryToo() {
        // The anonymous builder overrides nothing, so the legacy build entry reaches the default
        // that throws.
        Api.AbstractClientBuilder<Api.Client, Api.ApiOptions> builder =
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions>() {};
        assertThrows(UnsupportedOperationException.class,
                () -> builder.buildClientLegacy(null, null, null, null, null, null));
    }
}
