package com.taldevo.android.nima.fragments.tests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.ContributionActivity;
import com.taldevo.android.nima.activities.NimaFirmwareUpdateActivity;
import com.taldevo.android.nima.activities.PairingActivity;
import com.taldevo.android.nima.activities.TestErrorActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.types.state.PromptState;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.connection.ReadingSync;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.adapters.DeviceReadingsAdapter;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.DateUtils;
import com.taldevo.android.nima.utils.DebugLog;
import com.taldevo.android.nima.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Lists device readings newest first and feeds them to the adapter in pages of 20. Pairing and
 * firmware prompts are driven by connectionState. It also handles row clicks from DeviceReadingsAdapter,
 * opening a detail screen for each reading.
 */
public class NimaDeviceReadingsFragment extends Fragment implements DeviceReadingsAdapter.OnReviewClickListener {

    private static final String LOG_TAG = NimaDeviceReadingsFragment.class.getSimpleName();
    @BindView(R.id.activity_review_btn)
    Button reviewBtn;
    @BindView(R.id.activity_home_prompt_btn)
    Button promptBtn;
    @BindView(R.id.incl_activity_pair_prompt_lyt)
    View smallPromptView;
    @BindView(R.id.incl_activity_pair_prompt_lyt_large)
    View largePromptView;
    @BindView(R.id.incl_activity_pair_empty_lyt)
    View emptyPromptView;
    @BindView(R.id.recyclerview_results_tv_title)
    TextView resultsTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llLoadMore)
    LinearLayout llLoadMore;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;
    BluetoothLeService bluetoothService;
    /**
     * Starts as PAIR, so until a connection or firmware event arrives, updateUi treats the device
     * as unpaired.
     */
    public PromptState connectionState = PromptState.PAIR;
    private Activity activity;
    private DialogHelper helper;
    private ArrayList<DeviceReading> readings;
    private View contentView;
    private Unbinder unbinder;
    private ImageView largePromptIcon;
    private TextView largePromptTitle;
    private TextView largePromptSubtitle;
    private Button largePromptButton;
    private Button largePromptSecondButton;
    private Button largePromptThirdButton;
    private boolean configured;
    private TextView smallPromptText;
    private Button smallPromptButton;
    private DeviceReadingsAdapter adapter;
    private RecyclerView resultsRecycler;
    private AnalyticsTracker analytics;

    /**
     * The arguments carry the tab type and index under "tab_type" and "tab_fragment"; nothing in
     * this class reads them back.
     */
    public static NimaDeviceReadingsFragment newInstance(String type, int index) {
        NimaDeviceReadingsFragment fragment = new NimaDeviceReadingsFragment();
        Bundle args = new Bundle();
        args.putString("tab_type", type);
        args.putInt("tab_fragment", index);
        fragment.setArguments(args);
        return fragment;
    }

    // Get readings and update UI
    private void loadReadings(boolean isRefreshing) {

        // Show progress unless pull to refresh is active
        if (progressBar != null) {
            // During a pull to refresh the swipe indicator is already spinning, so the progress
            // bar stays hidden to avoid showing two.
            progressBar.setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        }

        // Get readings from service
        ReadingsService service = new ReadingsService();
        service.getReadings(device -> {

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // Store readings
            readings = new ArrayList<>();
            // A null result gives an empty list, never null, so setupRecycler and the scroll
            // listener can call size() without checking.
            if (device != null) {
                for (DeviceReading reading : device) {
                    readings.add(reading);
                }
            }

            // Reverse reading order
            Collections.reverse(readings);

            // Setup recycler
            if (adapter != null && adapter.getItemCount() > 0) {

                // List and adapter items
                ArrayList<DeviceReading> adapterReadings = new ArrayList<>();
                // Only the first 20 go to the adapter; the scroll listener appends the rest. For
                // example, 45 readings show 20 now, then 20 more, then the last 5.
                List<DeviceReading> loadList = readings.size() > 20 ? readings.subList(0, 20) : readings;
                adapterReadings.addAll(loadList);

                // Adapter setup
                adapter = new DeviceReadingsAdapter(getActivity(), adapterReadings, this::onClick, this);
                // Reuses the RecyclerView and layout manager from setupRecycler. The scroll
                // listener reads the adapter field, so it pages this new adapter.
                resultsRecycler.setAdapter(adapter);

            } else {
                // Taken when there is no adapter yet or it has no items, as on the first load or
                // after onReadingChanged. Rebuilds the recycler setup from contentView.
                setupRecycler(contentView);
            }

            // Stop refresh
            if (pullToRefresh != null) {
                pullToRefresh.setRefreshing(false);
            }

            return Unit.INSTANCE;
        }, error -> {

            // On error, readings and the adapter keep their previous contents; only the loading
            // indicators are cleared.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // Stop refresh
            if (pullToRefresh != null) {
                pullToRefresh.setRefreshing(false);
            }

            // No value
            return null;
        });
    }

    /**
     * Finds child views inside the included prompt layouts. Must run after ButterKnife.bind,
     * because smallPromptView, largePromptView and pullToRefresh are null before it.
     */
    private void bindViews() {

        // Small prompt
        smallPromptButton = smallPromptView.findViewById(R.id.activity_home_prompt_sml_btn);
        smallPromptText = smallPromptView.findViewById(R.id.activity_home_prompt_tv);

        // Large prompts
        largePromptIcon = largePromptView.findViewById(R.id.activity_home_prompt_iv_ill);
        largePromptTitle = largePromptView.findViewById(R.id.activity_home_prompt_tv_title);
        largePromptSubtitle = largePromptView.findViewById(R.id.activity_home_prompt_tv_sub);
        largePromptButton = largePromptView.findViewById(R.id.activity_home_prompt_btn);
        largePromptSecondButton = largePromptView.findViewById(R.id.activity_home_prompt_btn_scd);
        largePromptThirdButton = largePromptView.findViewById(R.id.activity_home_prompt_btn_thr);

        // Listener for pull to refresh
        pullToRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_accent,
                R.color.color_primary_dark);
        // Passes true so only the swipe indicator shows while reloading.
        pullToRefresh.setOnRefreshListener(() -> refreshReadings());
    }

    private void refreshReadings() {
        loadReadings(true);
    }

    // Determine which pairing prompt to show
    public void showPairPrompt() {

        // No stored device - show pairing text
        if (DeviceStorage.loadDevice() == null) {

            // Show large prompt details
            showLargePrompt(R.drawable.illus_welcome, R.string.prompt_pair_welcome,
                    getResources().getString(R.string.prompt_pair_connect, AllergenUtils.getAllergenSlug(activity)),
                    R.string.action_pair_nima, R.string.action_need_nima, -1);

            // The trailing -1 above hides the third button. With no stored device, the welcome
            // prompt shows whether or not readings exist.
            largePromptView.setVisibility(View.VISIBLE);
            smallPromptView.setVisibility(View.GONE);
        } else if (readings == null || readings.size() == 0) {
            // A stored device with no readings gets the small pair prompt. With readings present
            // neither branch runs, and prompt visibility is left as it was.
            showSmallPrompt(R.string.info_home_pair, R.string.action_pair);
            smallPromptView.setVisibility(View.VISIBLE);
            largePromptView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares currentVersion with the version reported back. For example, 1.2 against 1.3 sets
     * UPDATE, while 1.3 against 1.3 sets NO_PROMPT. The version is sent as its String.valueOf
     * text, such as "1.2".
     */
    public void checkFirmware(final double currentVersion, String model) {
        ReadingSync.fetchValue(String.valueOf(currentVersion), model, new ReadingSync.ResultCallback() {
            @Override
            public void onResult(double latestVersion) {
                connectionState = currentVersion < latestVersion
                        ? PromptState.UPDATE
                        : PromptState.NO_PROMPT;

                // While hidden or detached, only the state is stored. It is applied later by
                // onHiddenChanged(false) or the next onCreateView.
                if (isVisible()) {
                    updateUi();
                }
            }
        });
    }

    // Show small prompt
    public void showSmallPrompt(int messageId, int actionId) {

        //  Update UI
        if (messageId == R.string.info_home_update) {
            // Only the update message forces the small prompt visible; other callers set
            // visibility themselves, as showPairPrompt does.
            smallPromptView.setVisibility(View.VISIBLE);
            largePromptView.setVisibility(View.GONE);
        }

        smallPromptButton.setText(actionId);
        smallPromptText.setText(messageId);
    }

    // Show large prompt
    public void showLargePrompt(int imageResId, int titleId, String subTitle, int titleDescId, int actionId, int actionDescId) {
        // Passing -1 as titleDescId or actionDescId hides the first or third button. The second
        // button always gets actionId, and its visibility is not changed here.
        largePromptIcon.setImageResource(imageResId);
        largePromptTitle.setText(titleId);
        largePromptSubtitle.setText(subTitle);
        if (titleDescId != -1) {
            largePromptButton.setVisibility(View.VISIBLE);
            largePromptButton.setText(titleDescId);
        } else {
            largePromptButton.setVisibility(View.GONE);
        }

        // Show second button
        largePromptSecondButton.setText(actionId);

        // Check for third button
        if (actionDescId != -1) {
            largePromptThirdButton.setVisibility(View.VISIBLE);
            largePromptThirdButton.setText(actionDescId);
        } else {
            largePromptThirdButton.setVisibility(View.GONE);
        }
    }

    // Setup recycler
    public void setupRecycler(View fragment) {
        // A test synced before this page was first shown: onCreateView loads the list then.
        if (fragment == null) {
            return;
        }

        // Recycler view setup
        resultsRecycler = fragment.findViewById(R.id.recyclerview_results_rv);

        // Set adapter to new instance
        ArrayList<DeviceReading> adapterReadings = new ArrayList<>();
        // Needs readings to be non-null; loadReadings assigns it before calling here.
        List<DeviceReading> loadList = readings.size() > 20 ? readings.subList(0, 20) : readings;
        adapterReadings.addAll(loadList);

        // Adapter setup
        adapter = new DeviceReadingsAdapter(getActivity(), adapterReadings, this, this);
        resultsRecycler.setAdapter(adapter);

        // Disable nested scrolling
        resultsRecycler.setNestedScrollingEnabled(false);

        // Check layout manager for previous position
        int pos = resultsRecycler.getLayoutManager() != null
                ? ((LinearLayoutManager) resultsRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition()
                : 0;

        // Construct linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Set manager to recycler
        resultsRecycler.setLayoutManager(layoutManager);

        // Scroll to previous stored position
        resultsRecycler.scrollToPosition(pos);

        // Recycler interaction listeners: the one added by an earlier setup goes first
        resultsRecycler.clearOnScrollListeners();
        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Scrolling down with the last loaded row on screen appends up to 20 more. With 45
            // readings and 20 shown, it adds indices 20-39, then 40-44, then stops once the sizes
            // match.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load next page when scrolling down
                if (dy > 0) {

                    // Get current data
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Check if last position is visible
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {

                        // Not all readings shown yet
                        if (adapter != null && adapter.getReviews().size() < readings.size()) {

                            // Get remaining readings
                            ArrayList<DeviceReading> adapterReadings = new ArrayList<>();
                            // Copies the tail out of readings first, so loadList is a view of this
                            // local list rather than of readings.
                            adapterReadings.addAll(readings.subList(adapter.getReviews().size(), readings.size()));
                            List<DeviceReading> loadList = adapterReadings;
                            if (adapterReadings.size() > 20) {
                                loadList = adapterReadings.subList(0, 20);
                            }

                            // Add items to list
                            adapter.addReviews(loadList);
                        }
                    }
                }
            }
        });
    }

    // Show correct prompt based on connected state
    public void onConnectionEvent(BluetoothLeService.ConnectionState event) {

        // Show prompts
        switch (event) {
            // connecting maps to NO_PROMPT, for which updateUi leaves prompt visibility unchanged.
            // Any other event value keeps the previous connectionState.
            case connected:
                connectionState = PromptState.CONNECTED;
                break;
            case disconnected:
                connectionState = PromptState.PAIR;
                break;
            case connecting:
                connectionState = PromptState.NO_PROMPT;
                break;
        }

        // Update UI based on connection state
        if (isVisible()) {
            updateUi();
        }
    }

    /**
     * Clearing adapter makes loadReadings take the setupRecycler branch and rebuild the list. The
     * reading argument is not used.
     */
    public void onReadingChanged(DeviceReading reading) {
        adapter = null;
        loadReadings(false);
    }

    // Actions after a connection between phone and device has been established
    public void onConnectionChanged(Boolean connected) {

        // Update UI based on connection state
        connectionState = connected ? PromptState.CONNECTED : PromptState.PAIR;

        if (isVisible()) {
            updateUi();
        }
    }

    public void updateUi() {

        // Log value
        DebugLog.log(LOG_TAG, "configureUI() -> " + connectionState);

        // Configure UI depending on connection state of device
        switch (connectionState) {
            // PAIR shows a prompt only once an adapter exists, so the first updateUi from
            // onCreateView shows nothing for it.
            case PAIR:
                // Show prompt if adapter exists
                if (adapter != null) {
                    showPairPrompt();
                    configured = true;
                }
                break;
            case UPDATE:
                configured = true;

                // Show small prompt if firmware is updateable
                boolean isFirmwareCheck = PreferenceStore.getBoolean(activity, "firmware_check_this_session", true);
                // Defaults to true, so the update prompt shows unless this flag was stored as
                // false.
                if (isFirmwareCheck) {
                    showSmallPrompt(R.string.info_home_update, R.string.action_update);
                }
                break;

            // Leaves both prompts as they currently are.
            case NO_PROMPT:
                configured = true;
                break;

            // Connected or any other state shows no prompt
            case CONNECTED:
            // CONNECTED and any other state hide both prompts and clear configured.
            default:
                // Hide all prompts
                largePromptView.setVisibility(View.GONE);
                smallPromptView.setVisibility(View.GONE);
                configured = false;
                break;
        }

        // Update adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Add a new reading to the top of the list after a delay if it is not already listed
    public void addReading(final DeviceReading reading) {

        // Contains reading
        if (containsReading(reading)) {
            // Duplicates are matched by firmware time to the second, not by id.
            return;
        }

        // Wait before adding the reading
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Runs on the main thread 2000 ms later. The duplicate check above happened before the
            // delay, against readings as they were at call time.
            @Override
            public void run() {

                // Adapter and reading not null
                if (adapter != null && !adapter.getReviews().isEmpty()) {
                    if (reading != null && reading != null) {
                        // Skips the reading if the newest shown row has the same firmware second.
                        // Otherwise the reading goes to the top, and the adapter is refilled with
                        // only the first 20, dropping pages loaded by scrolling.
                        if (!DateUtils.isSameSecond(adapter.getReviews().get(0).getFwTime(), reading.getFwTime())) {

                            // Add to list
                            readings.add(0, reading);

                            // Create list from all known lists
                            ArrayList<DeviceReading> adapterReadings = new ArrayList<>();
                            List<DeviceReading> loadList = readings.size() > 20 ? readings.subList(0, 20) : readings;
                            adapterReadings.addAll(loadList);

                            // Clear and add adapter readings
                            adapter.clearReviews();
                            adapter.addReviews(adapterReadings);
                        }
                    }
                }
            }
        }, 2000);
    }

    public void openPairing() {
        Intent intent = new Intent(activity, PairingActivity.class);
        startActivity(intent);
    }

    // Check if this reading already exists in the list
    public boolean containsReading(DeviceReading reading) {
        // readings is null until the first load completes; until then every reading counts as new.
        if (readings != null && readings.size() > 0) {
            for (int i = 0; i < readings.size(); i++) {
                if (DateUtils.isSameSecond(readings.get(i).getFwTime(), reading.getFwTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void openFirmwareUpdate() {
        Intent i = new Intent(activity, NimaFirmwareUpdateActivity.class);
        startActivity(i);
    }

    public void initHelper() {
        helper = new DialogHelper(activity);
    }

    @OnClick(R.id.empty_results_tv_btn)
    public void emptyBtnClicked() {
        DebugLog.log(LOG_TAG, "emptyBtnClicked()");
        AppUtils.openUrl("https://vendor.example/community-stories/", activity);
    }

    @OnClick(R.id.activity_home_prompt_btn)
    public void homePromptBtnClicked() {
        analytics.trackEvent(activity, "Tap Pair In Welcome", "Pairing");
        DebugLog.log(LOG_TAG, "homePromptBtnClicked()");
        // Only PAIR opens pairing; taps in other states are ignored.
        switch (connectionState) {
            case PAIR:
                openPairing();
                break;
            case CONNECTED:
            case UPDATE:
            default:
                break;
        }
    }

    @OnClick(R.id.activity_home_prompt_btn_scd)
    public void homePromptBtnScdClicked() {
        DebugLog.log(LOG_TAG, "homePromptBtnScdClicked()");
        AppUtils.openUrl("https://shop.vendor.example/products/starter-kit", activity);
    }

    @OnClick(R.id.activity_home_prompt_btn_thr)
    public void homePromptBtnThrClicked() {
        DebugLog.log(LOG_TAG, "homePromptBtnThrClicked()");
        AppUtils.openUrl("https://vendor.example/news/", activity);
    }

    @OnClick(R.id.activity_home_prompt_sml_btn)
    public void homePromptSmlClicked() {
        DebugLog.log(LOG_TAG, "homePromptSmlClicked()");
        switch (connectionState) {

            // Pair button
            case PAIR:
            // From the small prompt, CONNECTED also opens pairing. UPDATE opens the firmware
            // update, and NO_PROMPT does nothing.
            case CONNECTED:
                analytics.trackEvent(activity, "Tap Pair In Reading List", "Pairing");
                openPairing();
                break;

            // Open firmware update
            case UPDATE:
                analytics.trackEvent(activity, "Start Firmware Update", "Firmware Update");
                openFirmwareUpdate();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reload readings after returning from a reading's details
        if (requestCode == 1) {
            // Request code 1 matches the startActivityForResult call in onClick. resultCode is
            // ignored, so any return reloads the list.
            loadReadings(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity. activity is used for intents, the dialog helper,
        // preferences and analytics.
        activity = (Activity) context;
    }

    // Show reading details activity when item in list is clicked
    @Override
    public void onClick(DeviceReading reading) {

        analytics.trackEvent(getActivity(), "Tap Location In Search Result", "Place");

        // Show new activity
        Intent detailsIntent = new Intent(getActivity(), ContributionActivity.class);
        // Set activity for error state
        if(reading.getTestResult() == TestResult.ERROR.code) {
            // Error readings open TestErrorActivity instead; both screens get the same extras and
            // request code.
            detailsIntent = new Intent(getActivity(), TestErrorActivity.class);
        }
        // Put extras in activity
        detailsIntent.putExtra("readingId", reading.getId());
        detailsIntent.putExtra("reading", reading);

        // Start new activity
        startActivityForResult(detailsIntent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize analytics tracker
        analytics = new AnalyticsTracker();

        // Initialize bluetooth service
        bluetoothService = new BluetoothLeService();
    }

    // Inflates and returns the current view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The root is inflated once and reused on later calls. Order matters below:
        // ButterKnife.bind fills the prompt fields, bindViews reads them, and updateUi uses the
        // views bindViews found.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_nima_device_results, container, false);
        }

        // Inject views using ButterKnife and store root view for reference
        unbinder = ButterKnife.bind(this, contentView);

        // Bind activity for root view
        ButterKnife.bind(activity);

        // Hide all prompt views and set instances
        emptyPromptView.setVisibility(View.GONE);
        smallPromptView.setVisibility(View.GONE);
        largePromptView.setVisibility(View.GONE);

        // Clear adapter values to refresh list
        if (adapter != null) {
            adapter.clearReviews();
        }

        // Alert helper setup
        initHelper();

        // Bind views
        bindViews();

        // Update UI
        updateUi();

        // Fetch readings
        loadReadings(false);

        return contentView;
    }

    // Remove injected views on view destroy
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the click listeners. The null checks in the load
        // callbacks cover loads that finish after this.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden value of current fragment in tab layout
        if (!hidden) {
            // Event handlers skip updateUi while the fragment is hidden, so the latest
            // connectionState is applied when it shows again.
            updateUi();
        }
    }

    @OnClick(R.id.activity_review_btn)
    public void reviewBtnClicked() {
        DebugLog.log(LOG_TAG, "reviewBtnClicked()");
        Intent intent = new Intent(getActivity(), ContributionActivity.class);
        // Unlike a row click, this sends readingId "-1" and no reading extra.
        intent.putExtra("readingId", "-1");
        startActivity(intent);
    }
}
