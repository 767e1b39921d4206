/*
 * Screen that compares a device's firmware with the newest firmware stored in Realm and, when the
 * device is older, runs an update while showing percent progress. onCreate binds the views, opens
 * Realm, builds the device from the first stored reading and hands it to startUpdate. From there
 * the FirmwareUpdater listener drives the state, the progress text and the action button label.
 * The state field picks the text that updateView shows. The Realm instance opened in onCreate is
 * closed in onDestroy.
 */
package com.taldevo.android.nima.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.api.MapSubmitApi;
import com.taldevo.android.nima.api.PostDeviceRequest;
import com.taldevo.android.nima.bluetooth.FirmwareUpdater;
import com.taldevo.android.nima.types.update.UpdateState;
import com.taldevo.android.nima.connection.ReadingSync;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.FirmwarePart;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.model.StoredReading;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.TransitionUtils;

import io.realm.Realm;

public class NimaFirmwareUpdateActivity extends AppCompatActivity {

    private static final String TAG = "NimaFirmwareUpdateActivity";
    @BindView(R.id.activity_update_tv_progress)
    TextView progress;
    @BindView(R.id.activity_update_tv)
    TextView textView;
    @BindView(R.id.activity_update_btn_cancel)
    ImageView cancelBtn;
    @BindView(R.id.activity_update_lv)
    ListView listView;
    @BindView(R.id.activity_update_btn_action)
    Button actionBtn;
    /**
     * Starts as UPDATING, so the first updateView in onCreate shows the updating text before any
     * version check runs.
     */
    private UpdateState state = UpdateState.UPDATING;
    /**
     * A field rather than a local, because the descriptor callback must call prepare on this same
     * updater.
     */
    private FirmwareUpdater updater;
    private Realm realm;
    private AnalyticsTracker analytics;

    @SuppressLint("NewApi")
    private void startUpdate(final NimaDevice device) {
        // Without a device there is nothing to compare, so the screen stays in the UPDATING state.
        if (device == null) {
            return;
        }

        // Takes the last entry of the results sorted ascending on the version field, which is the
        // entry treated as the newest firmware.
        FirmwarePart firmwarePart = realm.where(FirmwarePart.class)
                .findAllSorted("version")
                .last();
        // The stored version is a string and is compared numerically after parsing. For example,
        // "1.4" becomes 1.4. A non-numeric string throws NumberFormatException here.
        final double version = Double.parseDouble(firmwarePart.getVersion());

        // An equal or newer device counts as up to date. Device 1.4 against stored 1.4 goes
        // straight to UPDATED and no updater is created.
        if (device.version >= version) {
            state = UpdateState.UPDATED;
            updateView();
            PreferenceStore.saveBoolean(this, "firmware_check_this_session", false);
            return;
        } else {

            Log.d(TAG, "Updating " + device.name + " to: " + firmwarePart.getVersion() + " from " +
                    device.version);

            updater = new FirmwareUpdater(this, device.address, firmwarePart, new FirmwareUpdater.FirmwareUpdateListener() {
                @Override
                public void onDescriptorWritten() {
                    // prepare is only reached from this callback, so preparation always waits
                    // until the descriptor write completes.
                    updater.prepare();
                }

                @Override
                public void onConnectionStateChanged(int part, int status) {
                }

                @Override
                public void onProgress(int numMessages, int total) {
                    // Truncating cast: 45 of 90 gives 50, and 198 of 200 gives 99, which the next
                    // line shows as 100. With a total of 0, Java gives 0 for 0/0 (NaN) and
                    // Integer.MAX_VALUE for any positive count.
                    int number = (int) ((double) numMessages / total * 100.0);
                    //round 99 to 100
                    number = number == 99 ? 100 : number;
                    progress.setText(getResources().getString(R.string.pref_firmware_percent,
                            Integer.toString(number)));
                }

                @Override
                public void onUpdateCommitted() {
                    //successful firmware update
                    analytics.trackEvent(NimaFirmwareUpdateActivity.this, "Tap Finish", "Firmware Update");
                    progress.setText("100%");
                    state = UpdateState.UPDATED;
                    // Sets the static ReadingSync fields: marks it busy and sets its latest value
                    // to -1, where other code reading ReadingSync can see them.
                    ReadingSync.busy = true;
                    ReadingSync.latestValue = -1;

                    MapSubmitApi api = new MapSubmitApi();
                    // Posts the device that startUpdate received, which the listener captures as a
                    // final parameter.
                    api.submit(new PostDeviceRequest(device));

                    PreferenceStore.saveBoolean(NimaFirmwareUpdateActivity.this, "firmware_check_this_session",
                            false);
                    // The label changes from the cancel text set in onCreate to finish, now that
                    // the update is committed.
                    actionBtn.setText(R.string.action_finish);
                    updateView();
                    PreferenceStore.saveBoolean(NimaFirmwareUpdateActivity.this, "firmware_check_this_session",
                            false);
                }
            });

            updater.start();
        }
    }

    /**
     * Shows the current state's text. FAILED records an analytics event and leaves the background
     * alone. Every other state clears the text view's background.
     */
    public void updateView() {
        textView.setText(state.textRes);

        if (state == UpdateState.FAILED) {
            analytics.trackEvent(this, "Tap Try Again", "Firmware Update");
        } else {
            textView.setBackground(null);
        }
    }

    /**
     * Cancel and finish both close the screen with a fade and differ only in the analytics event
     * they record.
     */
    @OnClick(R.id.activity_update_btn_cancel)
    public void cancelBtnClicked() {
        analytics.trackEvent(this, "Tap Cancel", "Firmware Update");
        TransitionUtils.finishWithFade(this);
    }

    @OnClick(R.id.activity_update_btn_action)
    public void finishBtnClicked() {
        analytics.trackEvent(this, "Complete Firmware Update", "Firmware Update");
        TransitionUtils.finishWithFade(this);
    }


    @Override
    public void onBackPressed() {
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        TransitionUtils.applyFadeTransition(this);
        // Must run before any bound field is used, such as listView two lines below.
        ButterKnife.bind(this);
        analytics = new AnalyticsTracker();

        listView.setDivider(null);

        //Build the device from the stored reading
        Realm.init(this);
        // Realm.init with a context is required before getDefaultInstance can return an instance.
        realm = Realm.getDefaultInstance();
        // Only the first stored reading is used to build the device that gets updated.
        StoredReading reading = realm.where(StoredReading.class).findFirst();
        final NimaDevice device = new NimaDevice(reading);

        // The action button reads as cancel until onUpdateCommitted switches it to finish.
        actionBtn.setText(R.string.action_cancel);
        updateView();
        //Start firmware update process
        startUpdate(device);
    }

    @Override
    public void onDestroy() {
        // Flushes pending analytics and closes the Realm instance opened in onCreate before the
        // activity is torn down.
        analytics.flush(this);
        realm.close();
        super.onDestroy();
    }
}
