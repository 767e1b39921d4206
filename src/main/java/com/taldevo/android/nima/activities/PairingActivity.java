/*
 * Screen that walks the user through pairing a device: location permission, Bluetooth scan, a list
 * of found devices, connection, and finally paired. The state field, a PairingStep, drives the
 * flow. Each transition sets it and calls updateUi, which redraws the text, icon, buttons and list
 * from it and starts a scan when the state is SEARCHING. Scans and connections go through
 * BluetoothLeService, bound in onCreate. Scan results arrive through scanCallback, and connection
 * events arrive through the NimaListener methods on the receiver registered from onResume to
 * onPause. A progress dialog shown before each search or connect is cancelled when the scan ends
 * or when any state other than SEARCHING is drawn.
 */
package com.taldevo.android.nima.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.adapters.DeviceListAdapter;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.bluetooth.NimaBroadcastReceiver;
import com.taldevo.android.nima.bluetooth.NimaListener;
import com.taldevo.android.nima.types.pairing.PairingStep;
import com.taldevo.android.nima.connection.FineLocationPermission;
import com.taldevo.android.nima.connection.LocationPermissions;
import com.taldevo.android.nima.connection.ReadingSync;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

import io.realm.Realm;

import java.util.ArrayList;

public class PairingActivity extends AppCompatActivity implements NimaListener {
    private static final String TAG = "PairingActivity";

    @BindView(R.id.activity_pairing_lv)
    ListView listView;
    @BindView(R.id.activity_pairing_iv)
    ImageView iconView;
    @BindView(R.id.activity_pairing_tv)
    TextView textView;
    @BindView(R.id.activity_pairing_btn_cancel)
    ImageButton cancelBtn;
    @BindView(R.id.activity_pairing_btn_action)
    AppCompatButton actionBtn;

    //Progress dialog shown while searching for or connecting to devices
    private ProgressDialog progressDialog;
    private DeviceListAdapter adapter;
    /**
     * Starts at PERMISSIONS and stays there until a permission check moves it to SEARCHING.
     */
    public PairingStep state = PairingStep.PERMISSIONS;
    @BindView(R.id.activity_pairing_footer)
    LinearLayout footerLayout;
    /**
     * This button lives in the found row that onCreate adds to the footer, not in the activity
     * layout. The first bind runs before that row exists, and later binds in updateUi find it.
     */
    @BindView(R.id.listitem_found_btn_retry)
    AppCompatButton retryBtn;
    private BluetoothLeService service;
    private FineLocationPermission permissions;
    private Unbinder unbinder;
    private NimaBroadcastReceiver receiver;
    private ReadingSync tracker;
    /**
     * Scan hits are deduplicated by address. This list and foundDevices always grow together and
     * are cleared together on retry.
     */
    private ArrayList<String> foundAddresses = new ArrayList<>();
    private ArrayList<NimaDevice> foundDevices = new ArrayList<>();
    private DialogHelper dialogs;
    private View foundView;
    private AnalyticsTracker analytics;

    @SuppressLint("MissingPermission")
    private void checkPermissionsAndScan() {
        // Without permission, the system dialog is requested, and its answer arrives in
        // onRequestPermissionsResult. That method either moves to SEARCHING or closes the screen.
        if (!LocationPermissions
                .hasLocationPermission(this)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    32);
        } else {
            // With permission already granted, the flow goes straight to SEARCHING, and updateUi
            // starts the scan.
            state = PairingStep.SEARCHING;
            updateUi();
        }
    }

    public void hideProgress() {
        // Null until the first showProgressDialog call. Only the dialog most recently stored here
        // gets cancelled.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    @Override
    public void onDisconnected(NimaBroadcastReceiver broadcastReceiver) {
        // A disconnect shows NOT_FOUND, whose action button starts a new search.
        state = PairingStep.NOT_FOUND;
        updateUi();
    }

    @Override
    public void onServicesDiscovered(NimaBroadcastReceiver broadcastReceiver) {

    }

    @Override
    public void onFirmwareVersionRead(NimaBroadcastReceiver broadcastReceiver, double version, String firmware_string) {
    }

    public void logConnectionState(NimaDevice device) {
        // The returned boolean is only logged. The move to PAIRED comes from onConnected.
        boolean isConnected = service.connectToDevice(device);
        Log.d(TAG, isConnected ? "isConnected" : "NOT");
    }

    /**
     * Receives found devices and the end of a scan
     */
    final BluetoothLeService.ScanListener scanCallback = new BluetoothLeService.ScanListener() {
        @Override
        public void onScanFinished() {
            // Any device found gives FOUND, and none gives NOT_FOUND. For example, two hits from
            // the same address still count as one device and give FOUND.
            state = foundDevices.size() > 0 ? PairingStep.FOUND : PairingStep.NOT_FOUND;

            hideProgress();
            updateUi();
        }

        @Override
        public void onDeviceFound(String address, BluetoothDevice device) {
            addFoundDevice(address, device);
        }
    };

    public void addFoundDevice(String address, BluetoothDevice device) {
        // A repeat report of an address during a scan adds nothing, so each device appears once in
        // the list.
        if (foundAddresses.contains(address)) {
            return;
        }
        foundAddresses.add(address);
        NimaDevice newDevice = new NimaDevice(address, device);
        foundDevices.add(newDevice);
    }

    @OnClick(R.id.activity_pairing_btn_action)
    public void actionBtnClicked() {
        // NOT_FOUND starts a new search with a dialog, and PAIRED closes the screen. Any other
        // state only dismisses the dialog. In SEARCHING and FOUND, updateUi has made the button
        // unclickable anyway.
        switch (state) {
            case NOT_FOUND:
                progressDialog = dialogs.showProgressDialog();
                state = PairingStep.SEARCHING;
                updateUi();
                break;
            case PAIRED:
                analytics.trackEvent(this, "Complete Pairing Flow", "Pairing");
                hideProgress();
                TransitionUtils.finishWithFade(this);
                break;
            default:
                hideProgress();
                break;
        }
    }

    public void updateUi() {
        //Display Text
        textView.setText(state.titleRes);
        //Icon
        setIcon(state.iconRes);
        //Show/hide cancel button
        int visibility = state == PairingStep.PAIRED ? View.INVISIBLE : View.VISIBLE;
        cancelBtn.setVisibility(visibility);
        //Action button
        float alpha = 1.0f;
        boolean clickable = true;
        // While searching and while the device list is shown, the action button is dimmed to half
        // alpha and ignores taps.
        if (state == PairingStep.SEARCHING || state == PairingStep.FOUND) {
            alpha = 0.5f;
            clickable = false;
        }
        actionBtn.setAlpha(alpha);
        actionBtn.setClickable(clickable);

        actionBtn.setText(state.actionRes);

        // In FOUND the action button is removed from the layout, and the found row with its retry
        // button takes its place.
        visibility = state == PairingStep.FOUND ? View.GONE : View.VISIBLE;
        actionBtn.setVisibility(visibility);

        if (state == PairingStep.FOUND) {
            foundView.setVisibility(View.VISIBLE);
            // FOUND lists the scanned devices along with the state's related items. Every other
            // state lists only the related items.
            adapter = new DeviceListAdapter(this, foundDevices, state.relatedItems);
        } else {
            foundView.setVisibility(View.GONE);
            adapter = new DeviceListAdapter(this, state.relatedItems);
        }

        listView.setAdapter(adapter);

        Log.d(TAG, "Current state: " + state.name());
        //reset Button binding
        unbinder.unbind();
        unbinder = ButterKnife.bind(this);
        //start scan if in searching state
        switch (state) {
            case SEARCHING:
                startScan();
                break;
            default:
                hideProgress();
                break;
        }
    }

    public void startScan() {
        // service is null until the bind completes. If that happens after SEARCHING is set,
        // onServiceConnected starts the scan itself.
        if (service != null) {
            service.scanForDevices(this, scanCallback);
        }
    }

    @Override
    public void onConnected(NimaBroadcastReceiver broadcastReceiver) {
        state = PairingStep.PAIRED;
        updateUi();
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((BluetoothLeService.LocalBinder) iBinder).getService();
            // A failed Bluetooth initialise closes the screen instead of continuing the flow.
            if (!service.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                TransitionUtils.finishWithFade(PairingActivity.this);
            } else {
                if (state == PairingStep.SEARCHING) {
                    startScan();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so that startScan skips scanning while the service is gone.
            service = null;
        }
    };

    @OnClick(R.id.activity_pairing_btn_cancel)
    public void cancelBtnClicked() {
        analytics.trackEvent(this, "Tap Close Pairing", "Pairing");
        TransitionUtils.finishWithFade(this);
    }

    @Override
    public void onBackPressed() {
        analytics.trackEvent(this, "Tap Close Pairing", "Pairing");
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);
        TransitionUtils.applyFadeTransition(this);

        //Realm
        Realm.init(this);
        //Ui stuff
        dialogs = new DialogHelper(this);
        tracker = new ReadingSync(this);
        // The Unbinder is kept so updateUi can clear these bindings before rebinding.
        unbinder = ButterKnife.bind(this);

        analytics = new AnalyticsTracker();
        analytics.trackEvent(this, "Start Pairing Flow", "Pairing");

        // The action button stays dimmed and inactive until updateUi sets it for the first state.
        actionBtn.setAlpha(0.5f);
        actionBtn.setClickable(false);

        // Registered in onResume and removed in onPause.
        receiver = new NimaBroadcastReceiver(this);

        permissions = new FineLocationPermission(this);

        //Pairing stuff
        Intent intent = new Intent(this, BluetoothLeService.class);
        // Connection is asynchronous: the service arrives later in serviceConnection, after this
        // method has already started the permission check.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added to the footer by hand. It starts INVISIBLE, and
        // updateUi then switches it between VISIBLE and GONE.
        foundView = inflater.inflate(R.layout.listitem_found, null, false);
        footerLayout.addView(foundView);
        foundView.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                analytics.trackEvent(PairingActivity.this, "Tap Pair Nima", "Pairing");
                Object item = adapter.getItem(position);
                // Rows can also be the state's related items, and only a NimaDevice row starts a
                // connection attempt.
                if (item != null && item instanceof NimaDevice) {
                    progressDialog = dialogs.showProgressDialog();
                    NimaDevice device = (NimaDevice) item;
                    logConnectionState(device);
                }
            }
        });

        // Shown before the permission check. It is dismissed when the scan ends or when a
        // non-searching state is drawn.
        progressDialog = dialogs.showProgressDialog();
        checkPermissionsAndScan();
    }

    @Override
    protected void onDestroy() {
        analytics.flush(this);
        super.onDestroy();
        // Matches the bindService call in onCreate. service is then cleared so no later call
        // reaches it.
        unbindService(serviceConnection);
        service = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registerReceiver call in onResume, so the receiver only delivers events
        // while the screen is in the foreground.
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions_in, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions_in, grantResults);

        // Reads the permission state again instead of grantResults. If the permission is still
        // missing, a toast is shown and the screen closes.
        if (permissions.hasFineLocationPermission()) {
            state = PairingStep.SEARCHING;
            updateUi();
        } else {
            //Show error toast, then close
            Toast.makeText(this, R.string.error_permission_map, Toast.LENGTH_LONG).show();
            TransitionUtils.finishWithFade(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, BluetoothLeService.makeIntentFilter());
    }

    @OnClick(R.id.listitem_found_btn_retry)
    @Optional
    public void retryBtnClicked() {
        analytics.trackEvent(this, "Tap Reload Devices", "Pairing");
        // A fresh search with its own dialog, started by updateUi once the state is SEARCHING.
        progressDialog = dialogs.showProgressDialog();
        // The new search starts with none of the earlier one's devices.
        foundDevices.clear();
        foundAddresses.clear();
        state = PairingStep.SEARCHING;
        updateUi();
    }
}
