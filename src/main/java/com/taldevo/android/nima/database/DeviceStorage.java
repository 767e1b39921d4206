package com.taldevo.android.nima.database;

import android.util.Log;

import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.model.StoredReading;

import io.realm.Realm;

/**
 * Persists a single NimaDevice as a StoredReading in the default Realm.
 */
public class DeviceStorage
{
	private static final String TAG = "DeviceStorage";


	/**
	 * Loads the first NimaDevice stored in the realm database.
	 * If no device is found, it returns null.
	 *
	 * @return NimaDevice
	 */
	public static NimaDevice loadDevice()
	{
		Realm realm = Realm.getDefaultInstance();

		StoredReading dbRealm = realm.where(StoredReading.class).findFirst();

		// Check if the stored device is returned as null.
		if (dbRealm == null)
		{
			// Null means no device has been stored yet.
			return null;
		}

		return new NimaDevice(dbRealm);
	}


	public static void saveDevice(NimaDevice device)
	{
		StoredReading dbReading = new StoredReading(device);

		// Store device in realm database
		Realm realm = Realm.getDefaultInstance();

		// Nothing is stored when no Realm instance is available.
		if (realm != null)
		{
			Log.d(TAG, "Storing device in database");

			realm.beginTransaction();
			realm.copyToRealm(dbReading);
			realm.commitTransaction();
			realm.close();
		}
	}
}
