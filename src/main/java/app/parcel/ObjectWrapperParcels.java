package app.parcel;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ObjectWrapperParcels {
	// Reads a strong binder as an IObjectWrapper and recycles the parcel.
	public static IObjectWrapper readObjectWrapper(Parcel p) {
		IObjectWrapper result = IObjectWrapper.Stub.asInterface(p.readStrongBinder());
		// The parcel is recycled here, so callers must not use it afterwards.
		p.recycle();
		return result;
	}
}
