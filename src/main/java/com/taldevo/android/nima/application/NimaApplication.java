/*
 * Sets up process-wide services when the app starts: multidex support, Crashlytics reporting
 * through Fabric, Google Places with a key read from resources, and Realm's default configuration,
 * then registers an activity lifecycle tracker.
 */
package com.taldevo.android.nima.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.libraries.places.api.Places;
import com.taldevo.android.nima.R;

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class NimaApplication extends MultiDexApplication
{
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installed in attachBaseContext so that classes in secondary dex files can load before
		// onCreate runs.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		// Initialize Google Places API
		Places.initialize(this, getResources().getString(R.string.google_places_api_key));

		// Must precede building the configuration and any Realm.getDefaultInstance call.
		Realm.init(this);

		// If the stored schema needs migrating to version 2, Realm deletes the database instead,
		// losing all locally stored data.
		final RealmConfiguration config = new RealmConfiguration.Builder()
				.schemaVersion(2L)
				.deleteRealmIfMigrationNeeded()
				.build();

		Realm.setDefaultConfiguration(config);

		registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
	}
}
