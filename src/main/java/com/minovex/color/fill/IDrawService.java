/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IDrawService.aidl
 */
package com.minovex.color.fill;
/**
 * Binder interface of com.minovex.service.DrawService (a PDF page renderer in its own process).
 */
public interface IDrawService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.minovex.color.fill.IDrawService
  {
    /**
     * The token that every request writes first and every incoming call checks. The stub and proxy
     * must agree on it exactly, and asInterface uses it to look for an implementation in this
     * process.
     */
    private static final java.lang.String DESCRIPTOR = "com.minovex.color.fill.IDrawService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface on the same binder
      // return it, so callers in the same process skip parcelling altogether.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.minovex.color.fill.IDrawService interface,
     * generating a proxy if needed.
     */
    public static com.minovex.color.fill.IDrawService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a proxy, so callers must check the result
      // before use.
      if ((obj==null)) {
        return null;
      }
      // This finds an object only when the binder lives in this process and was attached under the
      // same descriptor. In that case the object itself is returned, and calls are direct Java
      // calls.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.minovex.color.fill.IDrawService))) {
        return ((com.minovex.color.fill.IDrawService)iin);
      }
      // Otherwise every call goes through a Proxy that parcels the arguments and calls transact on
      // the remote binder.
      return new com.minovex.color.fill.IDrawService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Handles an incoming call from another process. It reads the arguments in the exact order the
     * Proxy wrote them, calls the implementation and writes the reply in the order the Proxy reads
     * it.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's descriptor query is answered with the descriptor itself, before any
        // interface check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getCount:
        {
          // Rejects a parcel whose leading token is not DESCRIPTOR, throwing before any argument
          // is read.
          data.enforceInterface(descriptor);
          int _result = this.getCount();
          // The no-exception header must come before the result, because Proxy calls readException
          // before it reads the int.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getBitmap:
        {
          data.enforceInterface(descriptor);
          // Width is read first and height second, matching the order of the two writeInt calls in
          // Proxy.getBitmap.
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          android.graphics.Bitmap _result = this.getBitmap(_arg0, _arg1);
          reply.writeNoException();
          // A nullable Parcelable is sent as a 1 or 0 presence flag, followed by the object when
          // present. For example, a null bitmap becomes the single int 0, and the proxy then
          // returns null without unparcelling.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getBitmapInRect:
        {
          data.enforceInterface(descriptor);
          android.graphics.Rect _arg0;
          // Reads the presence flag the proxy wrote for rect; 0 means the implementation receives
          // a null Rect.
          if ((0!=data.readInt())) {
            _arg0 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          android.graphics.Bitmap _result = this.getBitmapInRect(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getFileDescriptor:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          android.os.ParcelFileDescriptor _result = this.getFileDescriptor(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // With PARCELABLE_WRITE_RETURN_VALUE, ParcelFileDescriptor closes this process's copy
            // of the descriptor once it is written, so ownership passes to the caller.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getFileDescriptorInRect:
        {
          data.enforceInterface(descriptor);
          android.graphics.Rect _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          android.os.ParcelFileDescriptor _result = this.getFileDescriptorInRect(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getDescription:
        {
          data.enforceInterface(descriptor);
          android.graphics.Rect _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _result = this.getDescription(_arg0, _arg1);
          reply.writeNoException();
          // Strings carry their own null marker, so no presence flag is needed. The same holds for
          // the filepath read in hasPackage.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_hasPackage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          boolean _result = this.hasPackage(_arg0, _arg1);
          reply.writeNoException();
          // The boolean travels as the int 1 or 0, and the proxy turns any non-zero int back into
          // true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes not listed here go to Binder's default handling, which answers framework codes
          // and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of the service. Each method obtains two parcels and writes the token and
     * arguments. It then blocks in transact until the service replies, and reads the result in the
     * stub's order.
     */
    private static class Proxy implements com.minovex.color.fill.IDrawService
    {
      /**
       * The service's binder; asBinder hands out this object rather than the proxy.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int getCount() throws android.os.RemoteException
      {
        // Parcels come from a shared pool. Both are recycled in finally, so the pool gets them
        // back even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          // This must be written first, because the stub's enforceInterface reads it before
          // anything else.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes the call synchronous, so the calling thread waits for the whole remote
          // call to finish.
          mRemote.transact(Stub.TRANSACTION_getCount, _data, _reply, 0);
          // Rethrows on this side an exception the service wrote into the reply. A failure of the
          // transport itself surfaces as a RemoteException from transact instead.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.graphics.Bitmap getBitmap(int width, int height) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.graphics.Bitmap _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          mRemote.transact(Stub.TRANSACTION_getBitmap, _data, _reply, 0);
          _reply.readException();
          // Mirrors the stub's presence flag: 0 gives null, and anything else unparcels a Bitmap
          // from the rest of the reply.
          if ((0!=_reply.readInt())) {
            _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.graphics.Bitmap getBitmapInRect(android.graphics.Rect rect, int resizePercent) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.graphics.Bitmap _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null rect is sent as the single int 0; otherwise a 1 is sent, followed by the Rect's
          // four ints.
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Written after the rect so the stub reads it as its second argument. Swapping the two
          // writes would shift every read on the service side.
          _data.writeInt(resizePercent);
          mRemote.transact(Stub.TRANSACTION_getBitmapInRect, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.ParcelFileDescriptor getFileDescriptor(int width, int height) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.ParcelFileDescriptor _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          mRemote.transact(Stub.TRANSACTION_getFileDescriptor, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            // The unparcelled descriptor is a new one held by this process, and the caller must
            // close it.
            _result = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.ParcelFileDescriptor getFileDescriptorInRect(android.graphics.Rect rect, int resizeRatio) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.ParcelFileDescriptor _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(resizeRatio);
          mRemote.transact(Stub.TRANSACTION_getFileDescriptorInRect, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getDescription(android.graphics.Rect rect, int resizeRatio) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(resizeRatio);
          mRemote.transact(Stub.TRANSACTION_getDescription, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean hasPackage(java.lang.String filepath, int resizeRate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filepath);
          _data.writeInt(resizeRate);
          mRemote.transact(Stub.TRANSACTION_hasPackage, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int counts as true, matching the 1 or 0 the stub writes.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow the order of the methods. The stub and
     * proxy must use the same numbering, so both sides have to be built from the same declaration.
     */
    static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getBitmapInRect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getFileDescriptor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getFileDescriptorInRect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getDescription = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_hasPackage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
  }
  /** Page width of the opened PDF (0 before hasPackage). */
  public int getCount() throws android.os.RemoteException;
  /** Page height of the opened PDF (0 before hasPackage). */
  public int getType() throws android.os.RemoteException;
  /**
   * Through a Proxy, every method can throw RemoteException when the service process dies or the
   * reply is too large for the binder buffer, as a big bitmap can be.
   */
  public android.graphics.Bitmap getBitmap(int width, int height) throws android.os.RemoteException;
  public android.graphics.Bitmap getBitmapInRect(android.graphics.Rect rect, int resizePercent) throws android.os.RemoteException;
  /**
   * The caller owns the returned descriptor and must close it; a null result arrives as the stub's
   * 0 flag.
   */
  public android.os.ParcelFileDescriptor getFileDescriptor(int width, int height) throws android.os.RemoteException;
  public android.os.ParcelFileDescriptor getFileDescriptorInRect(android.graphics.Rect rect, int resizeRatio) throws android.os.RemoteException;
  public java.lang.String getDescription(android.graphics.Rect rect, int resizeRatio) throws android.os.RemoteException;
  /** Opens the PDF file at the given render scale; true when it opened. */
  public boolean hasPackage(java.lang.String filepath, int resizeRate) throws android.os.RemoteException;
  public java.lang.String getName() throws android.os.RemoteException;
}
