package com.taldevo.android.nima.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.MyProfileActivity;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.preferences.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStartsAndANewSessionChecksFirmwareAgain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NimaApplication);
        PreferenceStore.saveBoolean(app, "firmware_check_this_session", false);

        ActivityController<MyProfileActivity> profile =
                Robolectric.buildActivity(MyProfileActivity.class).setup();
        assertNotNull(profile.get().findViewById(R.id.et_email));
        assertTrue(profile.get().findViewById(R.id.et_first_name) instanceof EditText);
        assertTrue(PreferenceStore.getBoolean(app, "firmware_check_this_session", false));

        // Within the same session the flag that a screen stores stays as it was.
        PreferenceStore.saveBoolean(app, "firmware_check_this_session", false);
        Robolectric.buildActivity(MyProfileActivity.class).setup();
        assertEquals(false, PreferenceStore.getBoolean(app, "firmware_check_this_session", true));
    }

    @Test
    public void storedDeviceComesBackFromTheDatabase() {
        Realm.getDefaultInstance().deleteAll();
        assertNull(DeviceStorage.loadDevice());

        NimaDevice device = new NimaDevice();
        device.serialNumber = "A-1234-25678";
        device.address = "00:11:22:33:44:55";
        device.name = "Nima A-1234-25678";
        device.version = 1.5;
        DeviceStorage.saveDevice(device);

        NimaDevice loaded = DeviceStorage.loadDevice();
        assertEquals("A-1234-25678", loaded.serialNumber);
        assertEquals("00:11:22:33:44:55", loaded.address);
        assertEquals("Nima A-1234-25678", loaded.name);
        assertEquals(1.5, loaded.version, 0.0);
    }
}
