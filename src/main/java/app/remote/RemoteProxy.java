/*
 * Client-side base for a Binder interface that wraps a remote IBinder and its descriptor.
 * Subclasses get a request parcel from newRequestParcel, write their arguments, and send it with
 * transactWithReply, transactAndCheck or transactOneway. Each of these three recycles the request
 * parcel, so callers must not reuse it afterwards. Only transactWithReply hands a reply back, and
 * the caller then owns it.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        remote = binder;
        descriptor = interfaceDescriptor;
    }

    /**
     * The reply is returned still open for the caller to read and recycle. If a RuntimeException
     * occurs, including a remote exception rethrown by readException, the reply is recycled here
     * before the exception propagates.
     */
    protected final Parcel transactWithReply(int transactCode, android.os.Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactCode, parcel, reply, 0);
            reply.readException();
            return reply;
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            }
        finally
        {
            parcel.recycle();
        }
    }

    /**
     * The reply is read only so readException can rethrow a remote failure; both parcels are then
     * recycled on every path.
     */
    protected final void transactAndCheck(int transactCode, android.os.Parcel parcel)
            throws android.os.RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(transactCode, parcel, reply, 0);
            reply.readException();
        }
        finally
        {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * One-way call: no reply parcel.
     */
    protected final void transactOneway(int transactCode, Parcel parcel) {
        try {
            // A null reply with FLAG_ONEWAY makes transact return without waiting for the remote
            // side to run the call.
            this.remote.transact(transactCode, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The descriptor written first is what enforceInterface checks on the receiving side.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    // Rethrows a checked exception (such as RemoteException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
