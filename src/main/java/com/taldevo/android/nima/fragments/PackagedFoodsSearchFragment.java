/*
 * Lets a user search packaged foods by brand or by item, filtered by either a gluten or a peanut
 * allergen. onCreateView binds the views, parses default brand and item lists from string
 * resources, restores the saved allergen, wires the tabs and listeners and shows the defaults.
 * Every keyword change goes through searchKeyword: empty text cancels any pending search and shows
 * the current tab's defaults, while other text is debounced and then sent to BrandsService or
 * ItemDetailService, chosen by currentTab when the search fires. Results and failures come back
 * through updateBrandList, updateItemList or showFetchError, which hide the progress bar and
 * switch between a list and the no-results text. selectedAllergen is shared state: it is saved
 * through AllergenUtils and passed into requests, adapters and detail screens.
 */
package com.taldevo.android.nima.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.BrandDetailActivity;
import com.taldevo.android.nima.activities.ItemDetailActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.api.BrandsRequest;
import com.taldevo.android.nima.api.BrandsService;
import com.taldevo.android.nima.api.ItemDetailService;
import com.taldevo.android.nima.api.ItemsRequest;
import com.taldevo.android.nima.types.food.SearchTab;
import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.DishType;
import com.taldevo.android.nima.model.FoodItem;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.adapters.BrandAdapter;
import com.taldevo.android.nima.adapters.FoodItemAdapter;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.TimingConstants;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The public view fields are only assigned in onCreateView, so any method that touches them needs
 * the view to have been created first.
 */
public final class PackagedFoodsSearchFragment extends Fragment {


    /**
     * Never assigned in this class, so every item request asks for page 0.
     */
    private int page;
    /**
     * Sent as the page size of every item request built in fetchItems.
     */
    private final int pageSize = 1;
    /**
     * Compared against SearchTab positions; any value other than the brands position is treated as
     * the items tab. A debounced search reads it when it fires, and the cancel button reads it to
     * pick which defaults to redisplay.
     */
    private int currentTab = SearchTab.BRANDS.getPosition();
    /**
     * Starts empty and is replaced in onCreateView by brands parsed from the default_brands string
     * resource; these are shown whenever the keyword is cleared.
     */
    private Brand[] defaultBrands = new Brand[0];
    public static final Companion Companion = new Companion();
    private static final String TAG = PackagedFoodsSearchFragment.class.getSimpleName();
    private FoodItem[] defaultItems = new FoodItem[0];

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and debounced searches run on that thread.
     */
    private final Handler handler = new Handler();

    private Runnable pendingSearch;
    private final ItemDetailService itemRepository = new ItemDetailService();
    private final BrandsService brandRepository = new BrandsService();
    private final AllergenUtils allergenPreferences = new AllergenUtils();
    /**
     * Sent with every request and put into every detail-screen intent; it is set by
     * restoreAllergen, selectGluten and selectPeanut, and reloaded once more in onCreateView.
     */
    private String selectedAllergen = "";
    /**
     * Static, so one tracker is shared by every instance of this fragment.
     */
    private static AnalyticsTracker tracker = new AnalyticsTracker();
    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    private HashMap viewCache;
    public RecyclerView recyclerViewBrands;
    public BrandAdapter adapterBrands;
    public RecyclerView recyclerViewItems;
    public FoodItemAdapter adapterItems;
    public TabLayout tabLayout;
    public EditText keywordEditText;
    public Button cancelButton;
    public TextView noneTextView;
    public ProgressBar detailProgressBar;
    public RelativeLayout packagedFoodSearchRelativeLayout;
    public View dividerView;
    public ImageView allergenGlutenImageView;
    public ImageView allergenPeanutImageView;
    /**
     * Set in onAttach to the host context. onAttach runs before onCreateView, so restoreAllergen
     * and the adapters receive a non-null context.
     */
    public Context appContext;

    public final EditText getKeywordEditText() {
        return this.keywordEditText;
    }

    public final void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public final int getCurrentTab() {
        return this.currentTab;
    }

    public final Brand[] getBrands() {
        return this.defaultBrands;
    }

    public final FoodItem[] getItems() {
        return this.defaultItems;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns a new fragment; no arguments are attached to it.
         */
        public final PackagedFoodsSearchFragment newInstance() {
            PackagedFoodsSearchFragment packagedFoodsSearchFragment = new PackagedFoodsSearchFragment();
            Bundle args = new Bundle();
            return packagedFoodsSearchFragment;
        }
    }


    /**
     * normal colours unselected tab text; active colours the selected tab's text and its indicator
     * line.
     */
    private final void setTabColors(int normal, int active) {
        this.tabLayout.setTabTextColors(normal, active);
        this.tabLayout.setSelectedTabIndicatorColor(active);
    }

    /**
     * With show true, hides the no-results text and shows only the list for tab, hiding the other
     * list. With show false, logs a no-results event, hides both lists and shows the message.
     */
    private final void showTab(int tab, boolean show) {
        if (show) {
            this.noneTextView.setVisibility(View.GONE);
            RecyclerView visibleList;
            if (tab == SearchTab.BRANDS.getPosition()) {
                this.recyclerViewItems.setVisibility(View.GONE);
                visibleList = this.recyclerViewBrands;
            } else {
                this.recyclerViewBrands.setVisibility(View.GONE);
                visibleList = this.recyclerViewItems;
            }

            visibleList.setVisibility(View.VISIBLE);
        } else {
            // showFetchError also comes through here, so failed fetches are logged as no-results
            // events.
            tracker.logEvent(this.appContext, tracker.noResultsEvent, tracker.packagedFoodsCategory);
            this.recyclerViewBrands.setVisibility(View.GONE);
            this.recyclerViewItems.setVisibility(View.GONE);
            // The view's own resources, as an answer can arrive after the fragment is detached.
            this.noneTextView.setText(R.string.no_results_found);
            this.noneTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The extra keys must match the ones BrandDetailActivity reads; the current allergen travels
     * with the brand so the detail screen can use the same filter.
     */
    private final void clickHandlerBrand(Brand brand) {
        tracker.logEvent(this.appContext, tracker.brandClickEvent, tracker.packagedFoodsCategory);
        Intent intent = new Intent(this.getActivity(), BrandDetailActivity.class);
        intent.putExtra("BrandName", brand.getName());
        intent.putExtra("BrandIdKey", brand.getId());
        intent.putExtra("allergenKey", this.selectedAllergen);
        this.startActivity(intent);
    }

    /**
     * The item is identified only by its food id; the allergen is passed under the same key as for
     * brands.
     */
    private final void clickHandlerItem(FoodItem item) {
        tracker.logEvent(this.appContext, tracker.itemClickEvent, tracker.packagedFoodsCategory);
        Intent intent = new Intent(this.getActivity(), ItemDetailActivity.class);
        intent.putExtra("ItemIdKey", item.getFoodId());
        intent.putExtra("allergenKey", this.selectedAllergen);
        this.startActivity(intent);
    }

    /**
     * The Throwable is not inspected; a failure is shown exactly like an empty result.
     */
    private final void showFetchError(Throwable e) {
        this.setProgressVisible(false);
        this.showTab(this.currentTab, false);
    }

    private final void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            this.detailProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.detailProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * updateBrandList runs first and may show the no-results text for an empty array. The closing
     * showTab(BRANDS, true) then hides that text and shows the brand list, so an empty array ends
     * with an empty but visible brand list. A new LinearLayoutManager is attached on every call.
     */
    private final void displayBrands(Brand[] brands) {
        this.updateBrandList(brands);
        this.recyclerViewBrands.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerViewBrands.setAdapter(this.adapterBrands);
        this.recyclerViewBrands.setNestedScrollingEnabled(false);
        this.showTab(SearchTab.BRANDS.getPosition(), true);
    }

    /**
     * Same sequence as displayBrands, for the items list. Its final showTab hides the brand list.
     */
    private final void displayItems(FoodItem[] items) {
        this.updateItemList(items);
        this.recyclerViewItems.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerViewItems.setAdapter(this.adapterItems);
        this.recyclerViewItems.setNestedScrollingEnabled(false);
        this.showTab(SearchTab.ITEMS.getPosition(), true);
    }

    /**
     * Gson maps a JSON array straight to Brand[]; malformed JSON makes Gson throw, which would
     * abort onCreateView.
     */
    private final Brand[] parseBrands(String jsonString) {
        Gson gson = new Gson();
        Brand[] objectList = gson.fromJson(jsonString, Brand[].class);
        return objectList;
    }

    /**
     * Runs on tab selection. If the tab's list has no adapter yet, or its adapter holds rows, the
     * defaults are redisplayed. Only an attached adapter with zero rows falls through to the
     * no-results message. For example, after a brand search returns nothing but leaves the adapter
     * empty, switching back to Brands shows no-results.
     */
    private final void loadTabContent(int position) {
        if (position == SearchTab.BRANDS.getPosition()) {
            tracker.logEvent(this.appContext, tracker.brandsTabEvent, tracker.packagedFoodsCategory);
            this.recyclerViewItems.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = this.recyclerViewBrands.getAdapter();
            // onCreateView attaches both adapters, so after startup the null branch is taken only
            // if an adapter is later removed.
            if (adapter == null || adapter.getItemCount() != 0) {
                this.showTab(position, true);
                displayBrands(this.defaultBrands);
                return;
            }
        } else {
            tracker.logEvent(this.appContext, tracker.itemsTabEvent, tracker.packagedFoodsCategory);
            this.recyclerViewBrands.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = this.recyclerViewItems.getAdapter();
            if (adapter == null || adapter.getItemCount() != 0) {
                this.showTab(position, true);
                displayItems(this.defaultItems);
                return;
            }
        }

        this.showTab(position, false);
    }

    /**
     * Visibility follows currentTab rather than the brands tab, while the rows always go to the
     * brand adapter. An empty array leaves the adapter's previous rows untouched and only changes
     * visibility.
     */
    private final void updateBrandList(Brand[] brands) {
        this.setProgressVisible(false);
        if (brands.length == 0) {
            showTab(currentTab, false);
        } else {
            showTab(currentTab, true);
            // Kotlin's asList wraps the array as a List view, without copying it.
            this.adapterBrands.setBrands(kotlin.collections.ArraysKt.asList(brands));
        }

    }

    /**
     * Same as updateBrandList, for food items and their adapter.
     */
    private final void updateItemList(FoodItem[] items) {
        this.setProgressVisible(false);
        if (items.length == 0) {
            showTab(currentTab, false);
        } else {
            showTab(currentTab, true);
            this.adapterItems.setItems(kotlin.collections.ArraysKt.asList(items));
        }

    }

    private final FoodItem[] parseItems(String jsonString) {
        Gson gson = new Gson();
        FoodItem[] objectList = gson.fromJson(jsonString, FoodItem[].class);
        return objectList;
    }

    /**
     * Only an exact empty string counts as cleared; a keyword of a single space is scheduled as a
     * real search.
     */
    private final void searchKeyword(String keyword) {
        if ("".equals(keyword)) {
            // Drops any search still waiting in the handler, so a late fetch cannot overwrite the
            // defaults that are about to be shown.
            cancelSearch();
            if (this.currentTab == SearchTab.BRANDS.getPosition()) {
                displayBrands(this.defaultBrands);
            } else {
                displayItems(this.defaultItems);
            }
        } else {
            this.scheduleSearch(keyword);
        }

    }

    // Debounces typing: only the last keyword within the delay is searched.
    private final void scheduleSearch(final String keyword) {
        // Removes the runnable queued by the previous keystroke. For example, typing "ab" then
        // "abc" within longDelayMillis leaves only the "abc" fetch.
        this.handler.removeCallbacks(this.pendingSearch);
        this.pendingSearch = new Runnable() {
            @Override
            public final void run() {
                // The tab is read when the runnable runs, not when it was scheduled, so switching
                // tabs during the delay sends the keyword to the other service.
                if (PackagedFoodsSearchFragment.this.getCurrentTab() == SearchTab.BRANDS.getPosition()) {
                    fetchBrands(keyword);
                } else {
                    fetchItems(keyword);
                }

            }
        };
        // The progress bar shows for the whole delay; cancelSearch or a result or error callback
        // hides it again.
        this.setProgressVisible(true);
        this.handler.postDelayed(this.pendingSearch, TimingConstants.longDelayMillis);
    }

    /**
     * The request captures the allergen selected at fetch time. Success goes to updateBrandList
     * and failure goes to showFetchError, and both hide the progress bar.
     */
    private final void fetchBrands(final String keyword) {
        this.setProgressVisible(true);
        BrandsRequest request = new BrandsRequest(this.selectedAllergen, keyword);
        Function1<Brand[], Unit> brandsCallback = new Function1<Brand[], Unit>() {
            @Override
            public Unit invoke(Brand[] brands) {
                updateBrandList(brands);
                return Unit.INSTANCE;
            }
        };
        Function1<Throwable, Unit> brandsErrorCallback = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable t) {
                showFetchError(t);
                return Unit.INSTANCE;
            }
        };
        this.brandRepository.getBrands(request, brandsCallback, brandsErrorCallback);
    }

    private final void fetchItems(final String keyword) {
        this.setProgressVisible(true);
        // Fields are copied into locals so the request holds the values current at fetch time.
        String selectedAllergen = this.selectedAllergen;
        int page = this.page;
        int pageSize = this.pageSize;
        String reviewType = DishType.Packaged.label;
        ItemsRequest request = new ItemsRequest(selectedAllergen, keyword, page, pageSize, reviewType);
        Function1<FoodItem[], Unit> itemsCallback = new Function1<FoodItem[], Unit>() {
            @Override
            public Unit invoke(FoodItem[] items) {
                updateItemList(items);
                return Unit.INSTANCE;
            }
        };
        Function1<Throwable, Unit> itemsErrorCallback = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable t) {
                showFetchError(t);
                return Unit.INSTANCE;
            }
        };
        this.itemRepository.getItems(request, itemsCallback, itemsErrorCallback);
    }

    /**
     * Uses the activity as the context, so this needs the fragment to be attached.
     */
    private final void saveAllergen(String allergen) {
        Context context = this.getActivity();
        new AllergenUtils().saveAllergen(context, allergen);
    }

    private final void setupListeners() {
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Setting the text to empty fires the TextWatcher, which calls searchKeyword(""),
                // cancelling any pending search and showing the defaults. The display call below
                // then shows them once more after logging the cancel event.
                clearKeywordText();
                if (getCurrentTab() == SearchTab.BRANDS.getPosition()) {
                    tracker.logEvent(getAppContext(), tracker.brandsCancelEvent, tracker.packagedFoodsCategory);
                    displayBrands(getBrands());
                } else {
                    tracker.logEvent(getAppContext(), tracker.itemsCancelEvent, tracker.packagedFoodsCategory);
                    displayItems(getItems());
                }
            }
        });
        this.allergenGlutenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectGluten();
            }
        });
        this.allergenPeanutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectPeanut();
            }
        });
        // A tap on the field only logs which tab's search was started; searching itself is driven
        // by the TextWatcher.
        this.keywordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String event;
                if (getCurrentTab() == SearchTab.BRANDS.getPosition()) {
                    event = tracker.brandsSearchEvent;
                } else {
                    event = tracker.itemsSearchEvent;
                }
                tracker.logEvent(getAppContext(), event, tracker.packagedFoodsCategory);
            }
        });
        this.keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence count, int start, int before, int after) {
            }

            @Override
            public void beforeTextChanged(CharSequence count, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable after) {
                // Every text change reaches this point, including the empty text set by
                // clearKeywordText, selectGluten and selectPeanut.
                String text = getKeywordEditText().getText().toString();
                if (text == null) {
                    text = "";
                }

                String keyword = text;
                searchKeyword(keyword);
            }
        });
    }

    /**
     * Tabs are added in the order Brands then Items, so TabLayout reports positions 0 and 1. These
     * positions are compared with SearchTab positions throughout the class.
     */
    private final void setupTabs() {
        this.tabLayout.addTab(this.tabLayout.newTab().setText(this.getString(SearchTab.BRANDS.getLabelRes())));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(this.getString(SearchTab.ITEMS.getLabelRes())));
        // The listener is added after the first tab was added, and TabLayout auto-selects that
        // first tab, so onTabSelected does not fire for the initial Brands tab.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the text runs searchKeyword("") while currentTab still holds the old
                // tab, which redisplays that tab's defaults. Only then does currentTab change and
                // loadTabContent show the new tab.
                clearKeywordText();
                setCurrentTab(tab.getPosition());
                loadTabContent(getCurrentTab());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Clearing the keyword first cancels any pending search, so no search carries on with the old
     * allergen. Requests made after this call send "gluten".
     */
    public final void selectGluten() {
        this.clearKeywordText();
        this.selectedAllergen = "gluten";
        this.allergenGlutenImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_selected));
        this.allergenPeanutImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_unselected));
        this.dividerView.setBackgroundColor(this.getResources().getColor(R.color.gluten_green));
        this.packagedFoodSearchRelativeLayout.setBackground(this.getResources().getDrawable(R.drawable.button_rounded_rectangle_border_gluten));
        this.setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(R.color.gluten_green));
        this.saveAllergen(this.selectedAllergen);
    }

    /**
     * Mirrors selectGluten with the peanut icons, colours and border.
     */
    public final void selectPeanut() {
        this.clearKeywordText();
        this.selectedAllergen = "peanut";
        this.allergenPeanutImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_selected));
        this.allergenGlutenImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_unselected));
        this.dividerView.setBackgroundColor(this.getResources().getColor(R.color.peanut_purple));
        this.packagedFoodSearchRelativeLayout.setBackground(this.getResources().getDrawable(R.drawable.button_rounded_rectangle_border_peanut));
        this.setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(R.color.peanut_purple));
        this.saveAllergen(this.selectedAllergen);
    }

    /**
     * Fires the TextWatcher, so this has every effect of searchKeyword("") as well.
     */
    private final void clearKeywordText() {
        this.keywordEditText.setText((""));
    }

    /**
     * Removes the queued search and hides the progress bar; a fetch already sent to a service is
     * not stopped.
     */
    private final void cancelSearch() {
        this.handler.removeCallbacks(this.pendingSearch);
        this.setProgressVisible(false);
    }

    /**
     * Any stored value other than "peanut", including the "unknown" returned when nothing is
     * stored, becomes gluten. The result is then saved back, so a missing or unrecognised value is
     * replaced by "gluten".
     */
    private final void restoreAllergen() {
        selectedAllergen = PreferenceStore.getString(appContext, "allergen", "unknown");
        int colorRes;
        RelativeLayout searchLayout;
        Resources resources;
        int backgroundRes;
        if ("peanut".equals(selectedAllergen)) {
            allergenPeanutImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_selected));
            allergenGlutenImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_unselected));
            colorRes = R.color.peanut_purple;
            dividerView.setBackgroundColor(this.getResources().getColor(colorRes));
            searchLayout = this.packagedFoodSearchRelativeLayout;
            resources = this.getResources();
            backgroundRes = R.drawable.button_rounded_rectangle_border_peanut;
        } else {
            selectedAllergen = "gluten";
            allergenGlutenImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_selected));
            allergenPeanutImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_unselected));
            colorRes = R.color.gluten_green;
            dividerView.setBackgroundColor(this.getResources().getColor(colorRes));
            searchLayout = this.packagedFoodSearchRelativeLayout;
            resources = this.getResources();
            backgroundRes = R.drawable.button_rounded_rectangle_border_gluten;
        }

        searchLayout.setBackground(resources.getDrawable(backgroundRes));
        setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(colorRes));
        allergenPreferences.saveAllergen(appContext, selectedAllergen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before restoreAllergen, setupTabs and setupListeners, because all
        // three dereference them.
        View v = inflater.inflate(R.layout.fragment_packaged_foods_search, container, false);
        this.recyclerViewBrands = (RecyclerView) v.findViewById(R.id.rv_activity_packaged_foods_brands);
        this.recyclerViewItems = (RecyclerView) v.findViewById(R.id.rv_activity_packaged_foods_items);
        this.tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        this.keywordEditText = (EditText) v.findViewById(R.id.et_activity_packaged_foods_search_keyword);
        this.cancelButton = (Button) v.findViewById(R.id.btn_activity_packaged_foods_cancel);
        this.noneTextView = (TextView) v.findViewById(R.id.tv_brand_none);
        this.detailProgressBar = (ProgressBar) v.findViewById(R.id.pb_loading_indicator_detail);
        this.packagedFoodSearchRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_activity_packaged_food_search);
        this.dividerView = v.findViewById(R.id.v_divider);
        this.allergenGlutenImageView = (ImageView) v.findViewById(R.id.iv_restaurant_allergen_gluten);
        this.allergenPeanutImageView = (ImageView) v.findViewById(R.id.iv_restaurant_allergen_peanut);
        // The defaults are parsed before anything calls displayBrands or displayItems, which read
        // these fields.
        this.defaultBrands = this.parseBrands(this.getString(R.string.default_brands));
        this.defaultItems = this.parseItems(this.getString(R.string.default_items));
        this.restoreAllergen();
        this.setupTabs();
        this.setupListeners();
        // Reads the "allergen" preference again, this time through the activity, falling back to
        // "unknown"; this value is the one both adapters receive.
        this.selectedAllergen = PreferenceStore.getString(this.getActivity(), "allergen", "unknown");

        // Local classes adapt the Kotlin Function1 callbacks the adapters expect to this
        // fragment's click handlers.
        final class BrandClickHandler implements Function1<Brand, Unit> {
            @Override
            public Unit invoke(Brand brand) {
                clickHandlerBrand(brand);
                return Unit.INSTANCE;
            }
        }

        this.adapterBrands = new BrandAdapter(this.appContext, this.selectedAllergen, new BrandClickHandler());

        final class ItemClickHandler implements Function1<FoodItem, Unit> {
            @Override
            public Unit invoke(FoodItem item) {
                clickHandlerItem(item);
                return Unit.INSTANCE;
            }
        }

        this.adapterItems = new FoodItemAdapter(this.appContext, this.selectedAllergen, new ItemClickHandler());
        // Matches the Brands tab that TabLayout selected automatically when the first tab was
        // added.
        this.currentTab = SearchTab.BRANDS.getPosition();
        this.noneTextView.setVisibility(View.GONE);
        this.recyclerViewBrands.setVisibility(View.GONE);
        this.recyclerViewItems.setVisibility(View.GONE);
        // Items are displayed first, then brands, so both adapters are attached and the brand list
        // ends up visible with the items list hidden.
        displayItems(this.defaultItems);
        displayBrands(this.defaultBrands);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a queued search so its runnable cannot call setProgressVisible or start a fetch
        // after the views are gone.
        this.handler.removeCallbacks(this.pendingSearch);
        this.clearViewCache();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

}
