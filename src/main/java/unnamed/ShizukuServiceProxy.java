/*
 * Client-side binder proxy for a remote service. Each call obtains request and reply parcels,
 * writes the service's interface token and any arguments, transacts with a fixed code, rethrows a
 * remote exception through readException, reads the result and recycles both parcels in finally.
 * binder must be set before any call other than asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ShizukuServiceProxy implements ShizukuServiceInterface {
   /**
    * Assigned directly by the creator; calls fail with NullPointerException while it is null.
    */
   public IBinder binder;

   public final IBinder asBinder() {
      return this.binder;
   }

   public final int getVersion() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
         // Flag 0 makes a blocking two-way call, so reply is filled when transact returns.
         this.binder.transact(4, data, reply, 0);
         // Must come before reading the result: it throws the remote side's exception if the reply
         // carries one.
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public final int getUid() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
         this.binder.transact(3, data, reply, 0);
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public final RemoteProcessInterface newProcess(String[] command, String[] environment, String directory) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      RemoteProcessInterface process;
      try {
         data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
         data.writeStringArray(command);
         data.writeStringArray(environment);
         data.writeString(directory);
         this.binder.transact(8, data, reply, 0);
         reply.readException();
         // A null binder gives a null process; a binder in this process yields its local interface
         // directly, otherwise it is wrapped in a new proxy.
         IBinder processBinder = reply.readStrongBinder();
         if (processBinder == null) {
            process = null;
         } else {
            IInterface local = processBinder.queryLocalInterface("moe.shizuku.server.IRemoteProcess");
            if (local != null && local instanceof RemoteProcessInterface) {
               process = (RemoteProcessInterface)local;
            } else {
               RemoteProcessProxy proxy = new RemoteProcessProxy();
               proxy.binder = processBinder;
               process = proxy;
            }
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

      return process;
   }

   public final void exit() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
         // The fixed int 4107 is the only argument; the reply carries only exception status.
         data.writeInt(4107);
         this.binder.transact(15, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }
}
