package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.TestErrorActivity;
import com.taldevo.android.nima.api.PostReadingsRequest;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class TestErrorTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    @Test
    public void anErrorTestIsExplainedAndCanBeDeleted() {
        NimaDevice device = new NimaDevice();
        device.serialNumber = "A-1234-15678";
        DeviceReading reading = new DeviceReading(TestResult.ERROR, 100, 41, device);
        int before = Stub.serverReadings().length;
        AtomicReference<Boolean> posted = new AtomicReference<>();
        new ReadingsService().postReadings(new PostReadingsRequest(new ArrayList<>(Collections.singletonList(reading))),
                u -> {
                    posted.set(true);
                    return Unit.INSTANCE;
                }, e -> Unit.INSTANCE);
        Stub.await(() -> posted.get() != null);
        assertEquals(before + 1, Stub.serverReadings().length);

        Intent intent = new Intent().putExtra("reading", reading);
        TestErrorActivity screen = Robolectric.buildActivity(TestErrorActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.info_test_error),
                ((TextView) screen.findViewById(R.id.activity_te_tv_subtitle)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.activity_te_tv_details)).getText().toString()
                .contains("Why did my test show an error?"));

        screen.findViewById(R.id.activity_te_btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(screen::isFinishing);
        Stub.await(() -> Stub.serverReadings().length == before);
    }
}
