/*
 * Server-side base for a Binder interface. It registers itself under a descriptor, hands system
 * transaction codes to Binder, checks the interface token on user codes, and routes the rest to
 * onCustomTransact, which subclasses override.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface
{
	
  protected RemoteStub(String descriptor)
  {
    // attachInterface lets queryLocalInterface return this object to in-process callers asking for
    // the same descriptor.
    this.attachInterface(this, descriptor);
  }
  
  public final IBinder asBinder()
  {
    return this;
  }

  protected boolean onCustomTransact(int code,Parcel data,Parcel reply,int flags){
      // throw null raises a NullPointerException, so any subclass receiving transactions must
      // override this method.
      throw null;
  }
  
  
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
  throws android.os.RemoteException
  {
    // Codes above the user range are offered to Binder first
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // A user-range call must begin with the matching interface token; otherwise enforceInterface
      // throws a SecurityException.
      data.enforceInterface(this.getInterfaceDescriptor());
    }
    // System codes that Binder did not handle also reach onCustomTransact.
    return onCustomTransact(code, data, reply, flags);
  }
}
