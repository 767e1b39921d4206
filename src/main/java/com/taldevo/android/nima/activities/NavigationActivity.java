/*
 * Hosts the app's main screen: a bottom navigation bar that swaps four fragments held for the
 * activity's lifetime, and menu and status-bar indicators that follow the state of a bound
 * BluetoothLeService. onCreate binds the service, and its connection callback initializes it,
 * reconnects, starts a NimaConnector and refreshes the indicators. While resumed, a platform
 * receiver reports connect, disconnect and firmware events through the NimaListener callbacks. A
 * local receiver forwards reading broadcasts to the tests fragment. The indicator helpers read the
 * service's connectionState and currentDevice, so each one falls back to its disconnected look
 * while no service is bound.
 */
package com.taldevo.android.nima.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import kotterknife.ButterKnifeKt;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import com.taldevo.android.nima.AppResources;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.bluetooth.NimaBroadcastReceiver;
import com.taldevo.android.nima.bluetooth.NimaConnector;
import com.taldevo.android.nima.bluetooth.NimaListener;
import com.taldevo.android.nima.connection.EmailComposer;
import com.taldevo.android.nima.connection.ReadingSync;
import com.taldevo.android.nima.fragments.PackagedFoodsSearchFragment;
import com.taldevo.android.nima.fragments.RestaurantsMapFragment;
import com.taldevo.android.nima.fragments.SettingsFragment;
import com.taldevo.android.nima.fragments.YourTestsFragment;
import com.taldevo.android.nima.mlkit.MLARAllergenActivity;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.ServiceUtils;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.util.HashMap;

public final class NavigationActivity extends AppCompatActivity implements NimaListener, SettingsFragment.SettingsFragmentListener {

    // property metadata handed to the view-binding delegates
    static final KProperty[] viewProperties;
    /**
     * Null until onServiceConnected stores it and again after onServiceDisconnected, so every use
     * below is null-checked.
     */
    private BluetoothLeService bluetoothService;
    /**
     * Replaced on each startNimaConnection call, and disconnected by onUnpaired.
     */
    private NimaConnector notifier;
    /**
     * Set in onCreateOptionsMenu. While it is null, resetMenuIcon has no item to update.
     */
    private Menu optionsMenu;
    /**
     * Index of the menu item resetMenuIcon updates. Nothing in this class assigns it, so it keeps
     * its default 0, the first item.
     */
    private int menuItemPosition;
    private HashMap viewCache;
    /**
     * Its listener is set to this activity in onResume, before it is registered for the service's
     * intent filter.
     */
    private NimaBroadcastReceiver bluetoothStateReceiver = new NimaBroadcastReceiver(this);
    /**
     * Each tab fragment is created once, and the same instance is reused whenever its tab is
     * selected.
     */
    private final RestaurantsMapFragment restaurantsFragment = RestaurantsMapFragment.newInstance();
    private final PackagedFoodsSearchFragment packagedFoodsFragment = com.taldevo.android.nima.fragments.PackagedFoodsSearchFragment.Companion.newInstance();
    private final YourTestsFragment yourTestsFragment = YourTestsFragment.newInstance();
    private final SettingsFragment moreFragment = SettingsFragment.FACTORY.create();
    private final ReadOnlyProperty toolbarDelegate = ButterKnifeKt.bindView(this, R.id.toolbar);
    private final ReadOnlyProperty fabDelegate = ButterKnifeKt.bindView(this, R.id.fab);
    private final NavigationActivity.ReadingReceiver readingReceiver = new NavigationActivity.ReadingReceiver();
    private final AllergenUtils utilityHolder = new AllergenUtils();
    private final String versionMessageKey = "version_one_time_message";
    /**
     * Binder callbacks for the service bound in onCreate. They arrive asynchronously, after
     * onCreate has returned.
     */
    private final ServiceConnection serviceConnection = (ServiceConnection)(new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // When the check says so, the binder is not stored, and bluetoothService stays null.
            if(ServiceUtils.shouldIgnoreService()) {
                return;
            }
            BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder)service;
            NavigationActivity.this.bluetoothService = binder.getService();
            BluetoothLeService boundService = NavigationActivity.this.bluetoothService;
            // Reconnect and the UI refresh run only if initialize() succeeds. On failure the
            // service is still stored, but the indicators keep their current look.
            if(boundService != null && boundService.initialize()) {
                BluetoothLeService reconnectingService = NavigationActivity.this.bluetoothService;
                if (reconnectingService != null) {
                    reconnectingService.reconnect();
                }

                // Runs after reconnect, so the connector is built from the service's currentDevice
                // at this point; with no current device it does nothing.
                NavigationActivity.this.startNimaConnection();
                NavigationActivity.this.resetMenuIcon();
                NavigationActivity.this.applyStatusBarColor();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the field makes every later helper take its no-service branch.
            NavigationActivity.this.bluetoothService = (BluetoothLeService)null;
        }
    });

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            FragmentTransaction fragmentTransaction;
            Fragment newFragment;
            // Every known tab replaces the fragment_container content with that tab's single
            // fragment instance.
            switch(item.getItemId()) {
                case R.id.navigation_more:
                    fragmentTransaction = NavigationActivity.this.getSupportFragmentManager().beginTransaction();
                    newFragment = NavigationActivity.this.moreFragment;
                    break;
                case R.id.navigation_packaged_foods:
                    fragmentTransaction = NavigationActivity.this.getSupportFragmentManager().beginTransaction();
                    newFragment = NavigationActivity.this.packagedFoodsFragment;
                    break;
                case R.id.navigation_restaurants:
                    fragmentTransaction = NavigationActivity.this.getSupportFragmentManager().beginTransaction();
                    newFragment = NavigationActivity.this.restaurantsFragment;
                    break;
                case R.id.navigation_your_tests:
                    // Choosing the tests tab resets the stored contribution_type to 0 before the
                    // fragment is shown.
                    PreferenceStore.saveInt(NavigationActivity.this, "contribution_type", 0);
                    fragmentTransaction = NavigationActivity.this.getSupportFragmentManager().beginTransaction();
                    newFragment = NavigationActivity.this.yourTestsFragment;
                    break;
                default:
                    // Returning false tells BottomNavigationView not to mark an unknown item as
                    // selected.
                    return false;
            }

            fragmentTransaction.replace(R.id.fragment_container, newFragment).commit();
            return true;
        }
    };

    public final Toolbar getToolbar() {
        // Index 0 of viewProperties is the toolbar entry, so the order in the static block must
        // match.
        return (Toolbar) this.toolbarDelegate.getValue(this, NavigationActivity.viewProperties[0]);
    }

    /**
     * Memoizes findViewById by id. A lookup that returns null is stored as null, but get() then
     * returns null again, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * The device version goes to ReadingSync as a string, together with the sensor value. The
     * dialog appears only when the fetched value is strictly higher: 1.2 against 1.3 shows it, and
     * 1.3 against 1.3 does not.
     */
    public final void checkFirmwareVersion(final double version, String sensor) {
        ReadingSync.fetchValue(String.valueOf(version), sensor, (ReadingSync.ResultCallback)(new ReadingSync.ResultCallback() {
            @Override
            public final void onResult(double result) {
                if(version < result) {
                    NavigationActivity.this.showFirmwareUpdateDialog();
                }
            }
        }));
    }

    static {
        // Two entries, toolbar then vFab. getToolbar reads index 0 and getVFab reads index 1.
        KProperty[] propertyArray = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavigationActivity.class), "toolbar", "getToolbar$app_release()Landroid/support/v7/widget/Toolbar;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavigationActivity.class), "vFab", "getVFab$app_release()Landroid/support/design/widget/FloatingActionButton;"))};
        viewProperties = propertyArray;
    }

    @Override
    public void onDisconnected(NimaBroadcastReceiver broadcastReceiver) {
        // resetMenuIcon below also clears the stored firmware version and serial number, because
        // the state is no longer connected.
        this.yourTestsFragment.setLoading(Boolean.valueOf(false));
        this.resetMenuIcon();
        this.applyStatusBarColor();
    }

    @Override
    public void onServicesDiscovered(NimaBroadcastReceiver receiver) {
    }

    @Override
    public void onFirmwareVersionRead(NimaBroadcastReceiver broadcastReceiver, double deviceVersion, String serialNumber) {
        // The reading is logged in the tests fragment before the version check starts its
        // asynchronous fetch.
        this.yourTestsFragment.logReading(deviceVersion, serialNumber);
        this.checkFirmwareVersion(deviceVersion, serialNumber);
    }

    /**
     * Removes the given reading from the list in the tests fragment.
     */
    public final void forwardReading(DeviceReading deviceReading) {
        this.yourTestsFragment.removeReadingItem(deviceReading);
    }

    @Override
    public void onUnpaired(SettingsFragment sender) {
        // Closes the service and then disconnects the connector. Either may be absent, and neither
        // field is cleared here.
        BluetoothLeService boundService = this.bluetoothService;
        if(boundService != null) {
            boundService.close();
        }

        NimaConnector connector = this.notifier;
        if(connector != null) {
            connector.disconnect();
        }
    }

    public final FloatingActionButton getVFab() {
        // Index 1 of viewProperties is the vFab entry.
        return (FloatingActionButton) this.fabDelegate.getValue(this, NavigationActivity.viewProperties[1]);
    }

    public final void showFirmwareUpdateDialog() {
        (new AlertDialog.Builder(this, R.style.AlertDialogTheme)).setTitle(R.string.firwmare_update_title)
                .setMessage(R.string.firwmare_update_text).setPositiveButton(R.string.action_start_update, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The positive button opens the firmware update screen.
                    Intent firmwareIntent = new Intent(NavigationActivity.this,
                            NimaFirmwareUpdateActivity.class);
                    NavigationActivity.this.startActivity(firmwareIntent);
                }
            }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancelling records firmware_check_this_session as true in the preferences.
                    PreferenceStore.saveBoolean(NavigationActivity.this, "firmware_check_this_session",
                            true);
                }
            }).create().show();
    }

    @Override
    public void onConnected(NimaBroadcastReceiver receiver) {
        // Mirrors onDisconnected: the tests fragment shows loading, and the indicators switch to
        // the connected look if the service reports connected.
        this.yourTestsFragment.setLoading(Boolean.valueOf(true));
        this.resetMenuIcon();
        this.applyStatusBarColor();
    }

    /**
     * Runs when a ROADCAST_DEVICE_READING broadcast arrives. It repeats the post-bind steps of
     * onServiceConnected without a new binder, so with no service bound it does nothing. The state
     * receiver is registered in onResume and removed in onPause.
     */
    public final void onServiceReconnected() {
        // Uses the already stored service, so initialize() and reconnect() run on that same
        // instance again.
        BluetoothLeService boundService = this.bluetoothService;
        if(boundService != null && boundService.initialize()) {
            BluetoothLeService service = this.bluetoothService;
            if (service != null) {
                service.reconnect();
            }

            this.startNimaConnection();
            this.resetMenuIcon();
            this.applyStatusBarColor();
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling and finishes the activity with the fade transition.
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set first so onUnpaired from the settings fragment reaches this
        // activity.
        this.moreFragment.setListener(this);
        // The layout must be set before getToolbar or getVFab, because their delegates find views
        // in it.
        this.setContentView(R.layout.activity_navigation);
        TransitionUtils.applyFadeTransition(this);
        this.setSupportActionBar(this.getToolbar());
        ActionBar actionBar = this.getSupportActionBar();
        ActionBar supportActionBar = actionBar;
        if(actionBar != null) {
            // The logo is shown as the home indicator, and the next two steps enable it and hide
            // the title text.
            supportActionBar.setHomeAsUpIndicator(R.drawable.nima_logo);
        }

        supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        this.getVFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NavigationActivity.this.startAllergenActivity();
            }
        });
        ((BottomNavigationView)this.findCachedView(AppResources.ViewIds.navigation)).setOnNavigationItemSelectedListener(this.navigationListener);
        this.showBetaDialog();
        // The restaurants tab is placed on every create, whatever savedInstanceState holds.
        this.showRestaurantsFragment();
        Context context = this;
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later through
        // serviceConnection.
        this.bindService(new Intent(context, BluetoothLeService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        // Hands this activity's context to ServiceGenerator through its static field.
        ServiceGenerator.context = context;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate.
        this.unbindService(this.serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A case-sensitive check of the version literal for "Beta" chooses which of the two menu
        // resources to inflate.
        if(StringsKt.contains("2.3.8", "Beta", false)) {
            this.getMenuInflater().inflate(R.menu.navigation_activity_menu_info, menu);
        } else {
            this.getMenuInflater().inflate(R.menu.navigation_activity_menu, menu);
        }

        // Kept so resetMenuIcon can update the item at menuItemPosition later.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.nima_pair:
                // Both handlers return true, so the selection is consumed.
                return this.handleNimaPairAction();
            case R.id.beta_email:
                return this.sendBetaReportEmail();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume. unregisterReceiver throws if the receiver was
        // never registered.
        this.unregisterReceiver(this.bluetoothStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.readingReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three actions reach the same receiver. The first filter carries ROADCAST_DEVICE_READING,
        // and the second carries the two reading-update actions.
        IntentFilter adPairReceiver = new IntentFilter("ROADCAST_DEVICE_READING");
        IntentFilter filter = new IntentFilter("BROADCAST_READING_UPDATE");
        filter.addAction("BROADCAST_READING_LATEST_UPDATE");
        // LocalBroadcastManager keeps both filters for one receiver, and the single unregister in
        // onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.readingReceiver, adPairReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.readingReceiver, filter);
        this.bluetoothStateReceiver.listener = this;
        this.registerReceiver(this.bluetoothStateReceiver, BluetoothLeService.makeIntentFilter());
        // The indicators are refreshed on every resume, then a disconnected service is asked to
        // reconnect.
        this.resetMenuIcon();
        this.applyStatusBarColor();
        this.reconnectService();
        BluetoothLeService currentService = this.bluetoothService;
        if(currentService != null) {
            // The tests fragment gets the current state only when a service is bound and its state
            // is non-null.
            BluetoothLeService.ConnectionState connectionState = currentService.connectionState;
            if(connectionState != null) {
                this.yourTestsFragment.handleConnection(connectionState);
            }
        }

    }

    private final void updateMenuItemIcon(MenuItem menuItem) {
        BluetoothLeService boundService = this.bluetoothService;
        NimaDevice device;
        NimaDevice.AllergenType allergen;
        // With no service or no current device the allergen is null, which takes the gluten
        // branch.
        if(boundService != null && (device = boundService.currentDevice) != null) {
            allergen = device.getAllergen();
        } else {
            allergen = null;
        }
        // Only peanut gets its own icon. Every other value, null included, shows the gluten icon.
        if(allergen == NimaDevice.AllergenType.peanut) {
            if(menuItem == null) {
                return;
            }

            menuItem.setIcon(R.drawable.triangle_symbol_peanut);
        } else {
            if(menuItem == null) {
                return;
            }

            menuItem.setIcon(R.drawable.triangle_symbol_gluten);
        }
    }

    private final boolean sendBetaReportEmail() {
        EmailComposer.Builder builder = EmailComposer.COMPANION;
        Context context = this;
        String emailTo = this.getResources().getString(R.string.beta_report_email);
        // The action_cancel text is passed as the dialog's second argument.
        String yes = this.getResources().getString(R.string.action_cancel);
        String reportTitle = getResources().getString(R.string.beta_email);
        // The version literal is formatted into both the heading and the email subject.
        String message = getResources().getString(R.string.beta_heading, "2.3.8");
        String reportMessage = getResources().getString(R.string.beta_report);
        String subjectTitle = getResources().getString(R.string.beta_subject, "2.3.8");
        String okTitle = getResources().getString(R.string.beta_sent);
        builder.showDialog(context, reportTitle, yes, emailTo, message, reportMessage, subjectTitle, okTitle, null,
                                   null);
        return true;
    }

    private final boolean handleNimaPairAction() {
        BluetoothLeService boundService = this.bluetoothService;
        BluetoothLeService.ConnectionState connectionState = null;
        if(boundService != null) {
            connectionState = boundService.connectionState;
        }

        // With no service or a null state, nothing happens, but the click is still reported as
        // handled.
        if(connectionState != null) {
            switch(connectionState) {
                case disconnected:
                    // disconnected opens pairing, while connected and connecting only show a
                    // toast.
                    this.startPairingActivity();
                    break;
                case connected:
                    this.showConnectedToast();
                    break;
                case connecting:
                    this.showConnectingToast();
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    private final void showConnectedToast() {
        Toast.makeText(this, R.string.toast_nima_connected_icon_action, Toast.LENGTH_SHORT).show();
    }

    private final void showBetaDialog() {
        if(StringsKt.contains("2.3.8" , "Beta", false)) {
            Context context = this;
            boolean isFirstVisit = PreferenceStore.getBoolean(context, "beta_version_onetime", true);
            int savedVersionCode = PreferenceStore.getInt(context, "beta_version_code", 0);
            // The dialog shows only while the one-time flag is still true (default true) and the
            // saved code is below 99 (default 0).
            if(isFirstVisit && 99 > savedVersionCode) {
                (new AlertDialog.Builder(context, R.style.AlertDialogTheme)).setTitle(this.getString(R.string.beta_heading, "2.3.8")).setMessage(R.string.beta_one_time_text)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Pressing OK stores false and 99, so both conditions fail on later
                        // launches.
                        PreferenceStore.saveBoolean(NavigationActivity.this, "beta_version_onetime",
                                false);
                        PreferenceStore.saveInt(NavigationActivity.this, "beta_version_code", 99);
                    }
                }).create().show();
            }
        }

    }

    private final void showConnectingToast() {
        Toast.makeText(this, R.string.toast_nima_connecting_icon_action, Toast.LENGTH_SHORT).show();
    }

    private final boolean startAllergenActivity() {
        this.startActivity(new Intent(this, MLARAllergenActivity.class));
        return true;
    }

    private final void startPairingActivity() {
        this.startActivity(new Intent(this, PairingActivity.class));
    }

    private final void showRestaurantsFragment() {
        // A plain replace that is not added to the back stack, used for the initial tab.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.restaurantsFragment).commit();
    }

    private final void startNimaConnection() {
        BluetoothLeService boundService = this.bluetoothService;
        // A connector is made only when the service has a current device.
        if(boundService == null || boundService.currentDevice == null) {
            return;
        }

        boundService = this.bluetoothService;
        if(boundService != null) {
            // A new connector replaces the previous reference in notifier and then starts
            // connecting.
            this.notifier = new NimaConnector(this, boundService.currentDevice);
            NimaConnector connector = this.notifier;
            if(connector != null) {
                connector.connect();
            }
        }

    }

    private final void resetMenuIcon() {
        MenuItem menuItem = null;
        Menu menu = this.optionsMenu;
        if(menu != null) {
            // getItem uses a position, so the item at menuItemPosition is the one whose icon
            // changes.
            menuItem = menu.getItem(this.menuItemPosition);
        }

        BluetoothLeService.ConnectionState connectorState = null;
        BluetoothLeService connectorIt = this.bluetoothService;
        if(connectorIt != null) {
            connectorState = connectorIt.connectionState;
        }

        if(connectorState != null) {
            switch(connectorState) {
                // Only the connected state shows the allergen icon, and it returns before the
                // stored firmware data is cleared.
                case connected:
                    if(menuItem != null) {
                        this.updateMenuItemIcon(menuItem);
                    }

                    return;
                default:
                    break;
            }
        }

        if(menuItem != null) {
            // Every other case, including no bound service, shows the empty icon.
            menuItem.setIcon(R.drawable.nima_empty);
        }

        Context context = this;
        // Firmware version and serial number are reset to null whenever the device is not
        // connected.
        PreferenceStore.saveString(context, "firmware_version",
                (String)null);
        PreferenceStore.saveString(context, "firmware_serial_number",
                (String)null);
    }

    private final void reconnectService() {
        BluetoothLeService currentService = this.bluetoothService;
        // Only the disconnected state triggers reconnect. connecting, connected and a null state
        // are left alone.
        if(currentService != null && currentService.connectionState == BluetoothLeService.ConnectionState.disconnected) {
            currentService.reconnect();
        }

    }

    private final void applyStatusBarColor() {
        BluetoothLeService service = this.bluetoothService;
        if(service != null) {
            BluetoothLeService.ConnectionState connectedState = service.connectionState;
            if(connectedState != null) {
                switch(connectedState) {
                    case connected:
                        // The connected state takes the allergen colour, and every other state or
                        // no service takes color_primary_dark.
                        this.setConnectedStatusBarColor();
                        return;
                    default:
                        break;
                }
            }
        }

        this.resetStatusBarColor();
    }

    private final void setConnectedStatusBarColor() {
        BluetoothLeService currentService = this.bluetoothService;
        NimaDevice device;
        NimaDevice.AllergenType allergen;
        Window window;
        Resources resources;
        int color;
        if(currentService != null && (device = currentService.currentDevice) != null) {
            allergen = device.getAllergen();
        } else {
            allergen = null;
        }

        // Peanut selects the purple colour, and anything else, null included, selects the green
        // one.
        if(allergen == NimaDevice.AllergenType.peanut) {
            window = this.getWindow();
            resources = this.getResources();
            color = R.color.peanut_purple;
        } else {
            window = this.getWindow();
            resources = this.getResources();
            color = R.color.gluten_green;
        }

        // Window.setStatusBarColor requires API level 21 or higher.
        window.setStatusBarColor(resources.getColor(color));
    }

    private final void resetStatusBarColor() {
        Window window = this.getWindow();
        Resources resources = this.getResources();
        int color = R.color.color_primary_dark;
        window.setStatusBarColor(resources.getColor(color));
    }

    public final class ReadingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored.
            String action = intent != null ? intent.getAction() : null;
            if(action != null) {
                switch(action) {
                    case "BROADCAST_READING_LATEST_UPDATE":
                        // This action is registered in onResume but returns without doing
                        // anything.
                        return;
                    case "BROADCAST_READING_UPDATE":
                        // The parcelable extra goes to the tests fragment as it is, null if the
                        // extra is missing.
                        DeviceReading updatedReading = (DeviceReading)intent.getParcelableExtra("BUNDLE_UPDATED_READING");
                        NavigationActivity.this.yourTestsFragment.addReadingItem(updatedReading);
                        return;
                    case "ROADCAST_DEVICE_READING":
                        // Repeats the post-bind reconnect steps on the stored service.
                        NavigationActivity.this.onServiceReconnected();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
