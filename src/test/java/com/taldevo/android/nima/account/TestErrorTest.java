/*
 * Checks the screen shown for a test that ended in error: it explains the error, and after a
 * confirmation it deletes the reading on the server and closes. The reading is posted through Stub
 * and handed in as an intent extra. The server's reading count, taken before and after, shows both
 * the post and the delete. A screen opened without a reading must ignore the delete button.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.TestErrorActivity;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestErrorTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    @Test
    public void anErrorTestIsExplainedAndCanBeDeleted() {
        // The count before posting is the baseline for both the post and the later delete.
        int before = Stub.serverReadings().length;
        // Posts one error reading and keeps the first element of the returned list, the reading
        // the screen will show.
        DeviceReading reading = Stub.postReadings(TestResult.ERROR, 100, 41).get(0);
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
        // Finishing and the server delete are checked separately, since the screen may close
        // before the delete completes.
        Stub.await(() -> Stub.serverReadings().length == before);

        // Opened with no test, the screen has nothing to delete.
        TestErrorActivity empty = Robolectric.buildActivity(TestErrorActivity.class, new Intent().putExtra("from", "tests"))
                .setup().get();
        empty.findViewById(R.id.activity_te_btn_delete).performClick();
        assertFalse(empty.isFinishing());
    }
}
