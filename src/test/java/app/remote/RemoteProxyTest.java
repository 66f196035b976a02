/*
 * Runs a RemoteProxy against a RemoteStub in the same process. The stub records each call's code,
 * flags and reply parcel, answers a string with that string plus "!", and writes an exception when
 * the string is null. The tests check that the code gets through, that the proxy rethrows a remote
 * exception, that a wrong interface descriptor is refused before the stub's handler runs, and that
 * a one-way call gets no reply parcel.
 */
package app.remote;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
    static final String DESCRIPTOR = "app.remote.Echo";

    static class Stub extends RemoteStub {
        /**
         * Both start at -1, so a stub that was never called stands out.
         */
        int code = -1, flags = -1;
        Parcel reply;
        Stub() { super(DESCRIPTOR); }

        @Override protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code; this.flags = flags; this.reply = reply;
            String text = data.readString();
            // A one-way call has no reply parcel, so there is nothing to write back.
            if (reply == null) return true;
            if (text == null) {
                // writeException puts the exception into the reply, and the proxy's reading side
                // throws it again.
                reply.writeException(new IllegalStateException("no text"));
            } else {
                reply.writeNoException();
                reply.writeString(text + "!");
            }
            return true;
        }
    }

    static class Proxy extends RemoteProxy {
        Proxy(IBinder binder, String descriptor) { super(binder, descriptor); }

        String echo(int code, String text) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeString(text);
            Parcel reply = transactWithReply(code, data);
            // The reply parcel is recycled even when reading it fails.
            try { return reply.readString(); } finally { reply.recycle(); }
        }

        void check(int code, String text) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeString(text);
            transactAndCheck(code, data);
        }

        void oneway(int code) {
            Parcel data = newRequestParcel();
            data.writeString("x");
            transactOneway(code, data);
        }
    }

    @Test public void callThroughProxyReachesStubWithItsCode() throws Exception {
        Stub stub = new Stub();
        assertEquals("hi!", new Proxy(stub, DESCRIPTOR).echo(5, "hi"));
        assertEquals(5, stub.code);
    }

    @Test public void remoteExceptionComesBackTokenIsCheckedOnewayHasNoReply() throws Exception {
        Stub stub = new Stub();
        Proxy proxy = new Proxy(stub, DESCRIPTOR);
        try {
            // A null text makes the stub write an IllegalStateException, which must come out of
            // check.
            proxy.check(3, null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("no text", e.getMessage());
        }
        assertEquals(3, stub.code);
        try {
            // Another descriptor is rejected with a SecurityException, and the stub's code stays
            // 3, so its handler never ran.
            new Proxy(stub, "other").echo(4, "hi");
            fail();
        } catch (SecurityException expected) {
        }
        assertEquals(3, stub.code);
        proxy.oneway(7);
        assertEquals(7, stub.code);
        // The one-way call handed the stub a null reply and FLAG_ONEWAY.
        assertNull(stub.reply);
        assertEquals(IBinder.FLAG_ONEWAY, stub.flags);
    }
}
