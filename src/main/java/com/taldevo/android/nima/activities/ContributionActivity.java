/*
 * Drives a review form for a restaurant dish, a packaged food or another item, optionally tied to
 * one allergen test reading. Tabs choose which of three fragments holds the item fields. The
 * attach, skip and cancel controls switch between a reading section, an attach prompt with a
 * readings list, and an allergen section, and validation reads those visibilities back as the
 * form's state. Submitting validates, gets a dish or item id from the server where needed, fills a
 * SubmissionRecord and posts it. onCreate must run first, since it sets readingId, where "-1"
 * means no reading, and the progress helper that submission uses.
 */
package com.taldevo.android.nima.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotterknife.ButterKnifeKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.fragments.OtherItemFragment;
import com.taldevo.android.nima.fragments.PackagedFoodFragment;
import com.taldevo.android.nima.fragments.RestaurantContributionFragment;
import com.taldevo.android.nima.model.Certification;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.DishType;
import com.taldevo.android.nima.model.IdList;
import com.taldevo.android.nima.model.IdsResponse;
import com.taldevo.android.nima.model.SubmissionRecord;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.api.ErrorCallback;
import com.taldevo.android.nima.api.ItemsService;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.api.ResultCallback;
import com.taldevo.android.nima.service.model.DishCreateRequest;
import com.taldevo.android.nima.service.model.DishDetails;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.requests.RequestDispatcher;
import com.taldevo.android.nima.types.food.ReviewType;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.adapters.ReadingAdapter;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Form state lives in fields shared by the click handlers and the network callbacks, which reach
 * back into the activity through ContributionActivity.this and run after the handler that started
 * them has returned.
 */
public final class ContributionActivity extends AppCompatActivity {

    /**
     * Set once in the static block to a Companion, a class with no members beyond its two
     * constructors.
     */
    public static final Companion EMPTY_COMPANION;

    /**
     * Each view below is resolved by id through its getter, which passes its own index into
     * viewProperties. The getters use indexes 0 to 27 in declaration order, so adding or
     * moving a view means keeping that array in the same order.
     */
    private final ReadOnlyProperty tabLayoutProperty = ButterKnifeKt.bindView(this, R.id.tl_contribution_type_tabs);

    /**
     * Header text for the reading area. Both the reading section and the attach prompt show it,
     * and it is hidden when the form uses no reading.
     */
    private final ReadOnlyProperty readingTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_contribution_reading_layout);

    /**
     * Reading section showing the attached test. Its VISIBLE state is how validateInput knows a
     * reading is attached.
     */
    private final ReadOnlyProperty readingRelativeLayoutProperty = ButterKnifeKt.bindView(this, R.id.rl_contribution_reading_layout);

    /**
     * Attach prompt. Both cancel icons show it again, and it is hidden once a reading is tapped or
     * skip is chosen.
     */
    private final ReadOnlyProperty attachRelativeLayoutProperty = ButterKnifeKt.bindView(this, R.id.rl_contribution_attach_layout);

    /**
     * Allergen section shown when no reading is used. Without a reading, validateInput accepts a
     * submission only while this is VISIBLE.
     */
    private final ReadOnlyProperty allergenLinearLayoutProperty = ButterKnifeKt.bindView(this, R.id.ll_contribution_allergen_layout);

    /**
     * Header icon, changed per tab by showFragmentForType together with the header text below.
     */
    private final ReadOnlyProperty reviewImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_review_image);

    private final ReadOnlyProperty reviewTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_review_text);

    /**
     * Runs submitReview, which validates before anything is sent.
     */
    private final ReadOnlyProperty submitButtonProperty = ButterKnifeKt.bindView(this, R.id.btn_contribution_submit);

    /**
     * Runs selectAllergenReadingMode, which builds a fresh readings list each time it is tapped.
     */
    private final ReadOnlyProperty nimaAttachButtonProperty = ButterKnifeKt.bindView(this, R.id.btn_contribution_nima_attach);

    /**
     * Cancel icon inside the reading section; it returns to the attach prompt through
     * showAllergenSelectionView.
     */
    private final ReadOnlyProperty readingCancelImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_reading_cancel);

    /**
     * Cancel icon inside the allergen section; it returns to the attach prompt through
     * showReadingAllergenView.
     */
    private final ReadOnlyProperty allergenCancelImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_allergen_cancel);

    private final ReadOnlyProperty skipButtonProperty = ButterKnifeKt.bindView(this, R.id.btn_contribution_nima_skip);

    /**
     * List of readings to attach, filled by setupReadingsList and hidden again once a reading is
     * tapped.
     */
    private final ReadOnlyProperty attachResultsRecyclerViewProperty = ButterKnifeKt.bindView(this, R.id.rv_attach_results);

    private final ReadOnlyProperty readingAllergenImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_reading_allergen);

    /**
     * showReadingDetails fills this with the result title. While the reading section is showing,
     * an empty text here blocks submission.
     */
    private final ReadOnlyProperty readingAllergenTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_contribution_reading_allergen);

    private final ReadOnlyProperty readingTimeTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_contribution_reading_time);

    /**
     * Gluten icon. Tapping it selects gluten, and updateAllergenView swaps its selected and
     * unselected drawables.
     */
    private final ReadOnlyProperty allergenGlutenImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_allergen_gluten);

    private final ReadOnlyProperty allergenPeanutImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_allergen_peanut);

    /**
     * Label formatted with the allergen title from AllergenUtils, rewritten whenever the allergen
     * or the reading mode changes.
     */
    private final ReadOnlyProperty allergenSpecifiedTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_contribution_allergen_specified);

    /**
     * The yes and no buttons swap fill and outline styles to mirror allergenStatus.
     */
    private final ReadOnlyProperty allergenSpecifiedYesButtonProperty = ButterKnifeKt.bindView(this, R.id.btn_contribution_allergen_specified_yes);

    private final ReadOnlyProperty allergenSpecifiedNoButtonProperty = ButterKnifeKt.bindView(this, R.id.btn_contribution_allergen_specified_no);

    /**
     * A rating of 0 blocks submission; the value is sent as experienceScore.
     */
    private final ReadOnlyProperty experienceRatingBarProperty = ButterKnifeKt.bindView(this, R.id.rb_contribution_experience);

    /**
     * Its checked state is sent as the record's privacy flag.
     */
    private final ReadOnlyProperty anonymousCheckBoxProperty = ButterKnifeKt.bindView(this, R.id.chk_contribution_anonymous_contribution);

    /**
     * Free text sent in the record's placeName field. Each change updates the count label through
     * the watcher.
     */
    private final ReadOnlyProperty communityTipsEditTextProperty = ButterKnifeKt.bindView(this, R.id.et_contribution_community_tips);

    private final ReadOnlyProperty tipsCountTextViewProperty = ButterKnifeKt.bindView(this, R.id.tv_contribution_tips_count);

    private final ReadOnlyProperty toolbarProperty = ButterKnifeKt.bindView(this, R.id.toolbar);

    /**
     * Thank-you card, hidden in onCreate and shown only after a post succeeds.
     */
    private final ReadOnlyProperty thankYouCardProperty = ButterKnifeKt.bindView(this, R.id.cv_thankyou);

    /**
     * Tapping this icon finishes the activity.
     */
    private final ReadOnlyProperty thankYouCloseImageViewProperty = ButterKnifeKt.bindView(this, R.id.iv_contribution_thank_you_close);

    /**
     * Position of the selected tab. setupTabs adds the tabs in the order restaurant, packaged,
     * other, so 0, 1 and 2 line up with the switch cases in submitReview and validateInput. The
     * constructor and tab selection set it, and the success callback stores it.
     */
    private int contributionType;

    /**
     * The three fragments are created once in the constructor and reused each time their tab is
     * shown. Submission reads their fields directly, whichever tab is current.
     */
    private final RestaurantContributionFragment restaurantFragment;

    private final PackagedFoodFragment packagedFoodFragment;

    private final OtherItemFragment otherFragment;

    /**
     * Allergen slug sent with the review. onCreate overwrites it from the stored preference, and
     * the gluten and peanut handlers change it. It is also handed to each readings adapter when
     * that adapter is built.
     */
    private String allergenType = "";

    /**
     * Whether the dish states the allergen. It starts as unknown in the constructor, but onCreate
     * resets it to notSpecified, so notSpecified is sent unless the yes button is tapped.
     */
    private Certification allergenStatus;

    /**
     * A single watcher instance, attached once in setupClickListeners.
     */
    private final ContributionActivity.CharacterCountWatcher textWatcher = new ContributionActivity.CharacterCountWatcher();

    private AnalyticsTracker analyticsTracker;

    /**
     * Only onTextChanged does work: it writes the new text length into the count label. For
     * example, typing "Good" formats the label string with 4. The other two callbacks only check
     * that their argument is not null.
     */
    private final class CharacterCountWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");

            // throwNpe raises a NullPointerException if the bound view came back null, before
            // setText is reached.
            TextView countView = ContributionActivity.this.getTipsCountTextView();
            if (countView == null) {
                Intrinsics.throwNpe();
            }

            // s is the whole current text, so its length is the running total rather than the size
            // of this edit. Deleting one character from "Good" shows 3.
            countView.setText(ContributionActivity.this.getResources()
                    .getString(R.string.all_400_text_constraint, s.length()));
        }
    }

    /**
     * Log tag set to the simple class name in the static block, used by createItem's callbacks.
     */
    private static final String TAG;

    /**
     * setupReadingsList replaces this with a new adapter on every call.
     */
    public ReadingAdapter readingsAdapter;

    /**
     * Id of the attached reading, or "-1" when none was chosen at launch. It is read from the
     * readingId extra in onCreate and replaced when a reading is tapped, and each submit path
     * turns "-1" into a null name on the record.
     */
    public String readingId;

    /**
     * Reading whose details are shown. It comes from the "reading" extra when readingId is not
     * "-1", or from a tap in the readings list.
     */
    public DeviceReading reading;

    /**
     * Built at the end of onCreate. submitNewReading uses it to open the wait dialog.
     */
    private DialogHelper progressHelper;

    /**
     * Only submitNewReading assigns this, so it may be null when a packaged or other item is
     * submitted without a restaurant attempt first. Every callback that closes it checks for null
     * first.
     */
    private ProgressDialog progressDialog;

    /**
     * Makes the bound toolbar the action bar and turns on the up arrow, which
     * onOptionsItemSelected handles as android.R.id.home.
     */
    private final void setupToolbar() {
        this.setSupportActionBar(this.getToolbar());
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Labels come from ReviewType resources. Adding a tab here means adding a matching case in
     * submitReview, validateInput and showFragmentForType.
     */
    private final void setupTabs() {
        this.getTabLayout().addTab(this.getTabLayout().newTab().setText(this.getString(ReviewType.RESTAURANTS.getLabelRes())));
        this.getTabLayout().addTab(this.getTabLayout().newTab().setText(this.getString(ReviewType.PACKAGED_FOODS.getLabelRes())));
        this.getTabLayout().addTab(this.getTabLayout().newTab().setText(this.getString(ReviewType.OTHER.getLabelRes())));
        this.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The position is stored before the fragment is swapped, so a submit right after a tab
            // change uses the new tab's fields. Reselecting the current tab does nothing.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
                ContributionActivity.this.contributionType = tab.getPosition();
                ContributionActivity.this.showFragmentForType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
            }
        });
        // Focus goes to the tab strip once the tabs exist.
        this.getTabLayout().requestFocus();
    }

    /**
     * Every handler here looks its view up through the bound getters, so this must run after
     * setContentView, which onCreate ensures.
     */
    private final void setupClickListeners() {
        this.getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.submitReview();
            }
        });
        this.getNimaAttachButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.selectAllergenReadingMode();
            }
        });
        this.getSkipButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Skip hides the prompt, the header and the list and shows the allergen section,
                // which lets validateInput accept a form without a reading.
                ContributionActivity.this.showNoReadingView();
            }
        });
        this.getReadingCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Both cancel icons lead to the same attach prompt layout.
                ContributionActivity.this.showAllergenSelectionView();
            }
        });
        this.getAllergenCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.showReadingAllergenView();
            }
        });
        this.getAllergenGlutenImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.selectGlutenAllergen();
            }
        });
        this.getAllergenPeanutImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.selectPeanutAllergen();
            }
        });
        this.getSpecifiedYesButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.selectSpecifiedAllergen();
            }
        });
        this.getSpecifiedNoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContributionActivity.this.selectNotSpecifiedAllergen();
            }
        });
        EditText tipsEditText = this.getCommunityTipsEditText();
        if (tipsEditText == null) {
            Intrinsics.throwNpe();
        }

        // The watcher is added only here, and onCreate calls this once, so each text change
        // updates the label once.
        tipsEditText.addTextChangedListener(this.textWatcher);
        this.getThankYouClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closing the thank-you card ends the screen without the fade used by back and up.
                ContributionActivity.this.finish();
            }
        });
    }

    /**
     * Loads the stored allergen, falling back to "unknown", into allergenType and paints the
     * matching icon and label. For "peanut" or "gluten" the icons swap and the label names that
     * allergen. Any other value leaves both icons as laid out and uses the generic "allergen"
     * title.
     */
    private final void updateAllergenView() {
        String savedAllergen = PreferenceStore.getString(this, "allergen", "unknown");
        // The Kotlin not-null check throws if the store returns null instead of a string.
        Intrinsics.checkExpressionValueIsNotNull(savedAllergen, "PreferenceManager.getStr…N, AllergenUtils.DEFAULT)");
        this.allergenType = savedAllergen;
        Object[] formatArgs;
        if (Intrinsics.areEqual(this.allergenType, "peanut")) {
            this.getAllergenPeanutImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_selected));
            this.getAllergenGlutenImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_unselected));
            TextView specifiedTextView = this.getAllergenSpecifiedTextView();
            Resources resources = this.getResources();
            formatArgs = new Object[]{AllergenUtils.getSlugForTitle(this, "peanut")};
            specifiedTextView.setText(resources.getString(R.string.contribution_dish_specified, formatArgs));
        } else if (Intrinsics.areEqual(this.allergenType, "gluten")) {
            this.getAllergenGlutenImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_selected));
            this.getAllergenPeanutImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_unselected));
            TextView specifiedTextView = this.getAllergenSpecifiedTextView();
            Resources resources = this.getResources();
            formatArgs = new Object[]{AllergenUtils.getSlugForTitle(this, "gluten")};
            specifiedTextView.setText(resources.getString(R.string.contribution_dish_specified, formatArgs));
        } else {
            // A stored "unknown", the default, lands in this branch.
            TextView specifiedTextView = this.getAllergenSpecifiedTextView();
            Resources resources = this.getResources();
            formatArgs = new Object[]{AllergenUtils.getSlugForTitle(this, "allergen")};
            specifiedTextView.setText(resources.getString(R.string.contribution_dish_specified, formatArgs));
        }

    }

    /**
     * Has the same effect as selectNotSpecifiedAllergen: status notSpecified, the no button filled
     * and yes outlined. onCreate calls it so the form opens on that choice.
     */
    private final void resetAllergenButtons() {
        this.allergenStatus = Certification.notSpecified;
        this.getSpecifiedYesButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_border_blue));
        this.getSpecifiedYesButton().setTextColor(this.getResources().getColor(R.color.color_primary));
        this.getSpecifiedNoButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_blue));
        this.getSpecifiedNoButton().setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * validateInput returns true when it found a problem and has already shown its dialog, so
     * nothing else happens then. A restaurant review goes through submitNewReading, while packaged
     * and other reviews first create an item through createItem.
     */
    private final void submitReview() {
        if (!this.validateInput()) {
            switch (this.contributionType) {
                case 0:
                    this.submitNewReading();
                    break;
                case 1:
                    // Use the selected brand's id when the typed brand matches the selection
                    String brand = this.packagedFoodFragment.getBrandEditText().getText().toString();
                    // For example, a picked brand "Acme" typed exactly as "Acme" sends the picked
                    // brand's id, while "Acme Foods" sends the typed text. The comparison is
                    // case-sensitive.
                    if (brand.equals(this.packagedFoodFragment.getSelectedBrandName())) {
                        brand = this.packagedFoodFragment.getSelectedBrandId();
                    } else {
                        brand = this.packagedFoodFragment.getBrandEditText().getText().toString();
                    }

                    // The packaged type label is the same one createItem later matches to choose
                    // submitPackagedReading.
                    String reviewType = DishType.Packaged.label;
                    this.createItem(reviewType, brand, this.packagedFoodFragment.getItemEditText().getText().toString());
                    break;
                case 2:
                    reviewType = DishType.Other.label;
                    // Other items have no brand, so an empty string is sent as the brand id.
                    this.createItem(reviewType, "", this.otherFragment.getOtherEditText().getText().toString());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Returns true when the form cannot be sent, after showing one error dialog for the first
     * problem found; false means ready. Checks run in this order: the reading or allergen section,
     * then the current tab's fields, then the rating.
     */
    private final boolean validateInput() {
        String errorMessage;
        // An attached reading must have its result text
        // filled in. Without one, the allergen section must be showing, so submission is blocked
        // while the attach prompt or the list is up.
        if (this.getReadingLayout().getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(this.getReadingAllergenTextView().getText())) {
                errorMessage = this.getString(R.string.contribution_test_skip);
                this.showInputError(errorMessage);
                return true;
            }
        } else if (this.getAllergenLayout().getVisibility() != View.VISIBLE) {
            errorMessage = this.getString(R.string.contribution_test_skip);
            this.showInputError(errorMessage);
            return true;
        }

        switch (contributionType) {
            case 0:
                // A restaurant counts only when its name and address are typed and an id is
                // present on the fragment, so typed text alone does not pass. The dish name is
                // checked after that.
                if (!TextUtils.isEmpty(this.restaurantFragment.getRestaurantEditText().getText())
                        && !TextUtils.isEmpty(this.restaurantFragment.getRestaurantAddressEditText().getText())
                        && !TextUtils.isEmpty(this.restaurantFragment.getRestaurantId())) {
                    if (TextUtils.isEmpty(this.restaurantFragment.getDishEditText().getText())) {
                        errorMessage = this.getString(R.string.contribution_enter_dish);
                        this.showInputError(errorMessage);
                        return true;
                    }
                } else {
                    errorMessage = this.getString(R.string.contribution_enter_restaurant);
                    this.showInputError(errorMessage);
                    return true;
                }
                break;
            case 1:
                // The brand is checked before the item name, so an empty brand is reported even
                // when the item is empty too.
                if (TextUtils.isEmpty(this.packagedFoodFragment.getBrandEditText().getText())) {
                    errorMessage = this.getString(R.string.contribution_enter_packaged_food_brand);
                    this.showInputError(errorMessage);
                    return true;
                }

                if (TextUtils.isEmpty(this.packagedFoodFragment.getItemEditText().getText())) {
                    errorMessage = this.getString(R.string.contribution_enter_packaged_food_item);
                    this.showInputError(errorMessage);
                    return true;
                }
                break;
            case 2:
                // The other tab needs only its item text. An unknown position skips straight to
                // the rating check.
                if (TextUtils.isEmpty(this.otherFragment.getOtherEditText().getText())) {
                    errorMessage = this.getString(R.string.contribution_enter_item);
                    this.showInputError(errorMessage);
                    return true;
                }
        }

        // Any rating above zero passes. For example, half a star passes, while an untouched bar at
        // 0 shows the rate message.
        if (this.getRatingBar().getRating() == 0.0F) {
            errorMessage = this.getString(R.string.contribution_rate_experience);
            this.showInputError(errorMessage);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns to the attach prompt: the reading section, allergen section and list are hidden, and
     * the header and prompt are shown. The allergen section's cancel icon calls this.
     */
    private final void showReadingAllergenView() {
        this.getReadingLayout().setVisibility(View.GONE);
        this.getAllergenLayout().setVisibility(View.GONE);
        this.getAttachResultsRecyclerView().setVisibility(View.GONE);
        this.getReadingTextView().setVisibility(View.VISIBLE);
        this.getAttachLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Sets the same visibilities as showReadingAllergenView; the reading section's cancel icon
     * calls this one.
     */
    private final void showAllergenSelectionView() {
        this.getReadingLayout().setVisibility(View.GONE);
        this.getAllergenLayout().setVisibility(View.GONE);
        this.getAttachResultsRecyclerView().setVisibility(View.GONE);
        this.getReadingTextView().setVisibility(View.VISIBLE);
        this.getAttachLayout().setVisibility(View.VISIBLE);
    }

    /**
     * The allergen section becomes the only visible part of the reading area, and the header hides
     * too.
     */
    private final void showNoReadingView() {
        this.getAttachLayout().setVisibility(View.GONE);
        this.getReadingTextView().setVisibility(View.GONE);
        this.getReadingLayout().setVisibility(View.GONE);
        this.getAttachResultsRecyclerView().setVisibility(View.GONE);
        this.getAllergenLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Marks the dish as stating the allergen by filling the yes button and outlining no.
     * selectNotSpecifiedAllergen is the mirror image.
     */
    private final void selectSpecifiedAllergen() {
        this.allergenStatus = Certification.specified;
        this.getSpecifiedYesButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_blue));
        this.getSpecifiedYesButton().setTextColor(this.getResources().getColor(R.color.white));
        this.getSpecifiedNoButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_border_blue));
        this.getSpecifiedNoButton().setTextColor(this.getResources().getColor(R.color.color_primary));
    }

    private final void selectNotSpecifiedAllergen() {
        this.allergenStatus = Certification.notSpecified;
        this.getSpecifiedYesButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_border_blue));
        this.getSpecifiedYesButton().setTextColor(this.getResources().getColor(R.color.color_primary));
        this.getSpecifiedNoButton().setBackground(this.getResources().getDrawable(R.drawable.round_button_blue));
        this.getSpecifiedNoButton().setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * Builds and shows the readings list and tints the tabs with the primary color. The attach
     * prompt stays visible, so validateInput keeps blocking submission until a reading is tapped
     * or skip is chosen.
     */
    private final void selectAllergenReadingMode() {
        this.setupReadingsList();
        this.setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(R.color.color_primary));
        this.getAllergenSpecifiedTextView().setText(this.getResources()
                .getString(R.string.contribution_dish_specified, AllergenUtils.getSlugForTitle(this, "allergen")));
    }

    /**
     * Persists gluten as the chosen allergen, which the review then carries. A readings adapter
     * already built keeps its earlier value.
     */
    private final void selectGlutenAllergen() {
        // Unselected tab text turns gray, and the selected tab text and indicator turn gluten
        // green.
        this.setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(R.color.gluten_green));
        this.getAllergenGlutenImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_selected));
        this.getAllergenPeanutImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_unselected));
        this.getAllergenSpecifiedTextView().setText(this.getResources()
                .getString(R.string.contribution_dish_specified, AllergenUtils.getSlugForTitle(this, "gluten")));
        AllergenUtils allergenUtils = new AllergenUtils();
        // Saved through AllergenUtils so later screens and the next onCreate read gluten as the
        // chosen allergen.
        allergenUtils.saveAllergen(this, "gluten");
        // Also set in memory, so the record built on submit carries it without reading the store
        // again.
        this.allergenType = "gluten";
    }

    /**
     * Persists peanut as the chosen allergen, which the review then carries. A readings adapter
     * already built keeps its earlier value.
     */
    private final void selectPeanutAllergen() {
        // Same as the gluten handler, with the peanut color and icons swapped.
        this.setTabColors(this.getResources().getColor(R.color.gray_transparent_33), this.getResources().getColor(R.color.peanut_purple));
        this.getAllergenPeanutImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.peanut_icon_selected));
        this.getAllergenGlutenImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.gluten_icon_unselected));
        this.getAllergenSpecifiedTextView().setText(this.getResources()
                .getString(R.string.contribution_dish_specified, AllergenUtils.getSlugForTitle(this, "peanut")));
        AllergenUtils allergenUtils = new AllergenUtils();
        // The saved slug is what updateAllergenView reads back on the next launch.
        allergenUtils.saveAllergen(this, "peanut");
        this.allergenType = "peanut";
    }

    /**
     * Fills the reading section from reading: the result text, the result icon and the time.
     * TestResult.fromResult maps the test result and the reading's allergen to one entry, and the
     * lookup runs twice, once for the short title and once for the icon.
     */
    private final void showReadingDetails() {
        DeviceReading currentReading = this.reading;
        if (currentReading == null) {
            // reading must be set first; otherwise the Kotlin runtime throws an
            // UninitializedPropertyAccessException naming it.
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        // fwTime is treated as milliseconds since the epoch and shown in the device's time zone
        // with English AM/PM text. A test at 3:05 in the afternoon on 7 March formats as "3:05PM
        // 03/07".
        long fwTime = currentReading.getFwTime();
        Date dateAt = new Date(fwTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mma MM/dd", Locale.ENGLISH);
        String time = dateFormat.format(dateAt);
        TextView allergenTextView = this.getReadingAllergenTextView();
        currentReading = this.reading;
        if (currentReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        int testResult = currentReading.getTestResult();
        DeviceReading allergenReading = this.reading;
        if (allergenReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        allergenTextView.setText(TestResult.fromResult(testResult, allergenReading.getAllergen()).shortTitleRes);
        // In that example the label reads "Test at 3:05PM 03/07".
        this.getReadingTimeTextView().setText(("Test at " + time));
        ImageView allergenImageView = this.getReadingAllergenImageView();
        currentReading = this.reading;
        if (currentReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        testResult = currentReading.getTestResult();
        allergenReading = this.reading;
        if (allergenReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        allergenImageView.setImageResource(TestResult.fromResult(testResult, allergenReading.getAllergen()).iconRes);
    }

    /**
     * Restaurant path. It opens the wait dialog, then posts at once if the typed dish matches the
     * picked one, or creates the dish first to get its id.
     */
    private final void submitNewReading() {
        this.progressDialog = this.progressHelper.showProgressDialogWithMessage("Please wait...");
        if (!this.isRestaurantItemKnown()) {
            this.createRestaurantItem();
        } else {
            this.submitRestaurantReading();
        }

    }

    /**
     * Builds the restaurant record. The reading id goes into name and the restaurant id into id.
     * The picked dish id goes into reviewerName, the tips text into placeName, and the anonymous
     * box into privacy.
     */
    private final void submitRestaurantReading() {
        SubmissionRecord submissionRecord = new SubmissionRecord();
        submissionRecord.readingType = DishType.Restaurant.label;
        String readingIdOrNull;
        // readingId must have been set by onCreate, and this check throws otherwise.
        if (this.readingId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("readingId");
        }

        // "-1" gives a null name. Any other id, such as one from a tapped reading, is sent as it
        // is.
        if (this.readingId.equals("-1")) {
            readingIdOrNull = null;
        } else {
            if (this.readingId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("readingId");
            }

            readingIdOrNull = this.readingId;
        }

        submissionRecord.name = readingIdOrNull;
        submissionRecord.allergen = this.allergenType;
        submissionRecord.id = this.restaurantFragment.getRestaurantId();
        submissionRecord.reviewerName = this.restaurantFragment.getSelectedDishId();
        submissionRecord.dishCategory = this.allergenStatus;
        submissionRecord.experienceScore = this.getRatingBar().getRating();
        submissionRecord.placeName = this.getCommunityTipsEditText().getText().toString();
        submissionRecord.privacy = this.getAnonymousCheckBox().isChecked();
        this.postReading(submissionRecord);
    }

    /**
     * Asks the items service for a dish under the picked restaurant, using the typed dish name. On
     * success the first returned id becomes the fragment's selected dish and the record is posted.
     * A null or empty list, or an error, closes the dialog and shows a toast, and the form stays
     * open.
     */
    private final void createRestaurantItem() {
        ItemsService.fetchItemReview(new DishCreateRequest(this.restaurantFragment.getRestaurantId(), this.restaurantFragment.getDishEditText().getText().toString()), (ResultCallback) (new ResultCallback<IdList>() {
            @Override
            public final void onSuccess(IdList items) {
                if (items != null && items.getIds() != null && !items.getIds().isEmpty()) {
                    RestaurantContributionFragment fragment = ContributionActivity.this.restaurantFragment;
                    Object firstId = items.getIds().get(0);
                    Intrinsics.checkExpressionValueIsNotNull(firstId, "items.iDs[0]");
                    // Stored on the fragment because submitRestaurantReading reads the dish id
                    // from there and not from this callback.
                    fragment.setSelectedDishId((String) firstId);
                    ContributionActivity.this.submitRestaurantReading();
                } else {
                    if (ContributionActivity.this.getProgressDialog() != null) {
                        ProgressDialog dialog = ContributionActivity.this.getProgressDialog();
                        if (dialog == null) {
                            Intrinsics.throwNpe();
                        }

                        dialog.cancel();
                    }

                    AppUtils.showToast("Something went wrong.", ContributionActivity.this);
                }

            }
        }), (ErrorCallback) (new ErrorCallback() {
            @Override
            public final void onError(Throwable t) {
                // When a throwable is given, its localized message is appended to the toast text.
                String errorMessage = "";
                if (t != null) {
                    String localizedMessage = t.getLocalizedMessage();
                    Intrinsics.checkExpressionValueIsNotNull(localizedMessage, "t.getLocalizedMessage()");
                    errorMessage = localizedMessage;
                }

                if (ContributionActivity.this.getProgressDialog() != null) {
                    ProgressDialog dialog = ContributionActivity.this.getProgressDialog();
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }

                    dialog.cancel();
                }

                AppUtils.showToast("Something went wrong." + errorMessage, ContributionActivity.this);
            }
        }));
    }

    /**
     * Compares the position with each ReviewType's position, swaps in that fragment with the
     * type's name as tag, and sets the header text and icon. A position that matches none changes
     * nothing.
     */
    private final void showFragmentForType(int contributionType) {
        ImageView reviewImageView;
        Resources resources;
        if (contributionType == ReviewType.RESTAURANTS.getPosition()) {
            this.showFragment(this.restaurantFragment, ReviewType.RESTAURANTS.name());
            this.getReviewTextView().setText(R.string.restaurant_review);
            reviewImageView = this.getReviewImageView();
            resources = this.getResources();
            reviewImageView.setImageDrawable(resources.getDrawable(R.drawable.tabs_restaurant_d));
        } else if (contributionType == ReviewType.PACKAGED_FOODS.getPosition()) {
            this.showFragment(this.packagedFoodFragment, ReviewType.PACKAGED_FOODS.name());
            this.getReviewTextView().setText(R.string.packaged_food_review);
            reviewImageView = this.getReviewImageView();
            resources = this.getResources();
            reviewImageView.setImageDrawable(resources.getDrawable(R.drawable.tabs_packaged_d));
        } else if (contributionType == ReviewType.OTHER.getPosition()) {
            this.showFragment(this.otherFragment, ReviewType.OTHER.name());
            this.getReviewTextView().setText(R.string.other_review);
            reviewImageView = this.getReviewImageView();
            resources = this.getResources();
            reviewImageView.setImageDrawable(resources.getDrawable(R.drawable.tabs_other_d));
        }

    }

    /**
     * The first color is for unselected tab text. The second is used both for the selected tab's
     * text and for the indicator line.
     */
    private final void setTabColors(int normalColor, int selectedTabColor) {
        this.getTabLayout().setTabTextColors(normalColor, selectedTabColor);
        this.getTabLayout().setSelectedTabIndicatorColor(selectedTabColor);
    }

    /**
     * The adapter calls this when a reading is tapped. It stores the reading and its id, fills the
     * reading section, and shows that section with its header while hiding the list, the prompt
     * and the allergen section.
     */
    private final void clickHandlerReading(DeviceReading reading) {
        this.reading = reading;
        // This checks the field that was just assigned, so a null argument throws here before the
        // later check is reached.
        if (this.reading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        if (reading != null) {
            // A launch with "-1" now carries this reading's id, so the record sent on submit names
            // it.
            this.readingId = reading.getId();
            this.showReadingDetails();
            this.getReadingTextView().setVisibility(View.VISIBLE);
            this.getReadingLayout().setVisibility(View.VISIBLE);
            this.getAttachResultsRecyclerView().setVisibility(View.GONE);
            this.getAttachLayout().setVisibility(View.GONE);
            this.getAllergenLayout().setVisibility(View.GONE);
        }

    }

    /**
     * Each call builds a new dialog with the heart icon and an OK button. Its listener does
     * nothing, and the alert closes itself when the button is pressed.
     */
    private final void showInputError(String message) {
        Drawable drawable = this.getResources().getDrawable(R.drawable.nima_heart_logo);
        (new AlertDialog.Builder(this, R.style.AlertDialogTheme)).setTitle(this.getString(R.string.contribution_input_error)).setMessage(message).setIcon(drawable).setPositiveButton(R.string.action_ok, (DialogInterface.OnClickListener) DismissClickListener.instance).create().show();
    }

    /**
     * Record for other items. The id from createItem goes into reviewerName and the typed name
     * into placeId; no brand is set.
     */
    private final void submitOtherReading(String itemId, String itemName) {
        SubmissionRecord record = new SubmissionRecord();
        record.readingType = DishType.Other.label;
        String readingIdOrNull;
        if (this.readingId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("readingId");
        }

        if (this.readingId.equals("-1")) {
            readingIdOrNull = null;
        } else {
            if (this.readingId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("readingId");
            }

            readingIdOrNull = this.readingId;
        }

        record.name = readingIdOrNull;
        record.allergen = this.allergenType;
        record.reviewerName = itemId;
        record.placeId = itemName;
        record.dishCategory = this.allergenStatus;
        record.experienceScore = this.getRatingBar().getRating();
        record.placeName = this.getCommunityTipsEditText().getText().toString();
        record.privacy = this.getAnonymousCheckBox().isChecked();
        this.postReading(record);
    }

    /**
     * The brand sent here is the picked brand's id, by which the brand screens look reviews up.
     */
    private final void submitPackagedReading(String itemId, String itemName) {
        // Same layout as the other-item record, plus brandName taken from the packaged fragment.
        SubmissionRecord submissionRecord = new SubmissionRecord();
        submissionRecord.readingType = DishType.Packaged.label;
        String readingIdOrNull;
        if (this.readingId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("readingId");
        }

        if (this.readingId.equals("-1")) {
            readingIdOrNull = null;
        } else {
            if (this.readingId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("readingId");
            }

            readingIdOrNull = this.readingId;
        }

        submissionRecord.name = readingIdOrNull;
        submissionRecord.allergen = this.allergenType;
        submissionRecord.brandName = this.packagedFoodFragment.getSelectedBrandId();
        submissionRecord.reviewerName = itemId;
        submissionRecord.placeId = itemName;
        submissionRecord.dishCategory = this.allergenStatus;
        submissionRecord.experienceScore = this.getRatingBar().getRating();
        submissionRecord.placeName = this.getCommunityTipsEditText().getText().toString();
        submissionRecord.privacy = this.getAnonymousCheckBox().isChecked();
        this.postReading(submissionRecord);
    }

    /**
     * Creates the packaged or other item through the v2 service. Only the first returned id is
     * used. Every failure path is logged, cancels the dialog and shows a toast.
     */
    private final void createItem(final String type, String brandName, final String itemName) {
        // brandName is either a picked brand id or typed text, depending on the match in
        // submitReview. For other items it is an empty string.
        DishDetails dishDetails = new DishDetails();
        dishDetails.setBrandId(brandName);
        dishDetails.setType(type);
        dishDetails.setName(itemName);
        // Builds a fresh Retrofit client for the v2 path on each call. On Android, Retrofit's
        // enqueue delivers these callbacks on the main thread, so they can touch views directly.
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).createItem(dishDetails).enqueue(new Callback<IdsResponse>() {
            @Override
            public void onResponse(Call<IdsResponse> call, Response<IdsResponse> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                String tag;
                StringBuilder messageBuilder;
                // Only 201 and 303 count as success. Any other code, for example 200 or 400, goes
                // to showItemFailure.
                if (response.code() != 201 && response.code() != 303) {
                    tag = ContributionActivity.TAG;
                    Log.d(tag, "createItem() -> failed response");
                    ContributionActivity.this.showItemFailure();
                } else if (response.body() == null || ((IdsResponse) response.body()).getData().getIds() == null) {
                    tag = ContributionActivity.TAG;
                    messageBuilder = new StringBuilder();
                    Log.d(tag, messageBuilder.append("Body is null: ").append(response.body() == null).toString());
                    ContributionActivity.this.showItemFailure();
                } else {
                    List<String> itemIds = ((IdsResponse) response.body()).getData().getIds();
                    Intrinsics.checkExpressionValueIsNotNull(itemIds, "response.body()!!.getID().getIDs()");
                    // The first id is used. For ids ["a", "b"], the record is built with "a".
                    if (itemIds != null && itemIds.size() > 0) {
                        Log.d(ContributionActivity.TAG, "createItem() -> successful response");
                        // type decides which record is built. A label that is neither packaged nor
                        // other posts nothing.
                        if (type.equals(DishType.Packaged.label)) {
                            ContributionActivity.this.submitPackagedReading(itemIds.get(0), itemName);
                        } else if (type.equals(DishType.Other.label)) {
                            ContributionActivity.this.submitOtherReading(itemIds.get(0), itemName);
                        }
                    } else {
                        tag = ContributionActivity.TAG;
                        Log.d(tag, "No itemIds retrieved");
                        ContributionActivity.this.showItemFailure();
                    }
                }

            }

            // Transport failures, such as having no network, log the request URL and the message,
            // then end like a bad response.
            @Override
            public void onFailure(Call<IdsResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(ContributionActivity.TAG, call.request().url().toString());
                Log.d(ContributionActivity.TAG, t.getLocalizedMessage());
                Log.d(ContributionActivity.TAG, "updateDevice() -> failed call");
                ContributionActivity.this.showItemFailure();
            }
        });
    }

    /**
     * As for a restaurant dish that could not be made: the dialog closes and a toast tells of it,
     * while the form stays open.
     */
    private final void showItemFailure() {
        // The dialog may be null on packaged or other submissions that no restaurant attempt
        // opened.
        if (this.getProgressDialog() != null) {
            this.getProgressDialog().cancel();
        }

        AppUtils.showToast("Something went wrong.", this);
    }

    /**
     * True only when a dish was picked, with a non-empty id and name, and the typed dish text
     * equals the picked name ignoring case. For example, picked "Pad Thai" with typed "pad thai"
     * is true, while typed "Pad Thai Spicy" is false and creates a new dish.
     */
    private final boolean isRestaurantItemKnown() {
        if (!TextUtils.isEmpty(this.restaurantFragment.getSelectedDishId()) && this.restaurantFragment.getSelectedDishName() != null) {
            String currentSearch = this.restaurantFragment.getDishEditText().getText().toString();
            return !TextUtils.isEmpty(this.restaurantFragment.getSelectedDishName()) && kotlin.text.StringsKt.equals(this.restaurantFragment.getSelectedDishName(), currentSearch, true);
        } else {
            return false;
        }
    }

    /**
     * Sends the record as a review through RequestDispatcher, along with the v2 service call built
     * from toRequest. Success stores contribution_type, closes the dialog and shows the thank-you
     * card. An error closes the dialog, shows a toast and finishes the activity.
     */
    private final void postReading(final SubmissionRecord submissionRecord) {
        RequestDispatcher.dispatch(submissionRecord, ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).postReview(submissionRecord.toRequest()), (ResultCallback) (new ResultCallback<Void>() {
            @Override
            public final void onSuccess(Void it) {
                // Stores the tab position plus one. A packaged review, position 1, stores 2, and
                // onCreate writes 0 each time the screen opens.
                PreferenceStore.saveInt(ContributionActivity.this, "contribution_type", ContributionActivity.this.contributionType + 1);
                if (ContributionActivity.this.getProgressDialog() != null) {
                    ProgressDialog dialog = ContributionActivity.this.getProgressDialog();
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }

                    dialog.cancel();
                }

                // The form stays underneath the card. The card's close icon finishes the activity.
                ContributionActivity.this.getThankYouCard().setVisibility(View.VISIBLE);
            }
        }), (ErrorCallback) (new ErrorCallback() {
            @Override
            public final void onError(Throwable t) {
                String errorMessage = "";
                if (t != null) {
                    String localizedMessage = t.getLocalizedMessage();
                    Intrinsics.checkExpressionValueIsNotNull(localizedMessage, "t.getLocalizedMessage()");
                    errorMessage = localizedMessage;
                }

                if (ContributionActivity.this.getProgressDialog() != null) {
                    ProgressDialog dialog = ContributionActivity.this.getProgressDialog();
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }

                    dialog.cancel();
                }

                AppUtils.showToast("Something went wrong. " + errorMessage, ContributionActivity.this);
                // Unlike item creation failures, which leave the form open, a failed post closes
                // the screen.
                ContributionActivity.this.finish();
            }
        }));
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public final TabLayout getTabLayout() {
        // Each getter casts the view that bindView resolves for its id. A layout view of another
        // type fails here with a ClassCastException.
        return (TabLayout) this.tabLayoutProperty.getValue(this, viewProperties[0]);
    }

    /**
     * Adds the restaurant fragment with a back stack entry named after RESTAURANTS, so
     * showFragment can later pop back to it by that name. onCreate calls it once to match the
     * default contributionType.
     */
    public final void showReviewFragment() {
        this.getSupportFragmentManager().beginTransaction().add(R.id.rl_review_fragment_container, this.restaurantFragment).addToBackStack(ReviewType.RESTAURANTS.name()).commit();
    }

    /**
     * If a back stack entry with this name exists, popBackStackImmediate with flags 0 pops the
     * entries above it and brings that fragment back. Otherwise, when no fragment carries the tag,
     * the container's fragment is replaced with slide animations and a new entry is pushed under
     * the name.
     */
    public final void showFragment(android.support.v4.app.Fragment fragment, String tag) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        android.support.v4.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Going from restaurant to packaged pushes PACKAGED_FOODS. Returning to restaurant pops to
        // RESTAURANTS and drops the packaged entry, and choosing packaged again pushes a new one.
        if (!fragmentManager.popBackStackImmediate(tag, 0) && fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.rl_review_fragment_container, fragment);
            transaction.addToBackStack(tag);
            transaction.commit();
        }

    }

    public final TextView getReadingTextView() {
        return (TextView) this.readingTextViewProperty.getValue(this, viewProperties[1]);
    }

    public final RelativeLayout getReadingLayout() {
        return (RelativeLayout) this.readingRelativeLayoutProperty.getValue(this, viewProperties[2]);
    }

    public final RelativeLayout getAttachLayout() {
        return (RelativeLayout) this.attachRelativeLayoutProperty.getValue(this, viewProperties[3]);
    }

    public final LinearLayout getAllergenLayout() {
        return (LinearLayout) this.allergenLinearLayoutProperty.getValue(this, viewProperties[4]);
    }

    public final ImageView getReviewImageView() {
        return (ImageView) this.reviewImageViewProperty.getValue(this, viewProperties[5]);
    }

    public final TextView getReviewTextView() {
        return (TextView) this.reviewTextViewProperty.getValue(this, viewProperties[6]);
    }

    public final Button getSubmitButton() {
        return (Button) this.submitButtonProperty.getValue(this, viewProperties[7]);
    }

    public final Button getNimaAttachButton() {
        return (Button) this.nimaAttachButtonProperty.getValue(this, viewProperties[8]);
    }

    public final ImageView getReadingCancelImageView() {
        return (ImageView) this.readingCancelImageViewProperty.getValue(this, viewProperties[9]);
    }

    public final ImageView getAllergenCancelImageView() {
        return (ImageView) this.allergenCancelImageViewProperty.getValue(this, viewProperties[10]);
    }

    public final Button getSkipButton() {
        return (Button) this.skipButtonProperty.getValue(this, viewProperties[11]);
    }

    public final RecyclerView getAttachResultsRecyclerView() {
        return (RecyclerView) this.attachResultsRecyclerViewProperty.getValue(this, viewProperties[12]);
    }

    public final ImageView getReadingAllergenImageView() {
        return (ImageView) this.readingAllergenImageViewProperty.getValue(this, viewProperties[13]);
    }

    public final TextView getReadingAllergenTextView() {
        return (TextView) this.readingAllergenTextViewProperty.getValue(this, viewProperties[14]);
    }

    public final TextView getReadingTimeTextView() {
        return (TextView) this.readingTimeTextViewProperty.getValue(this, viewProperties[15]);
    }

    public final ImageView getAllergenGlutenImageView() {
        return (ImageView) this.allergenGlutenImageViewProperty.getValue(this, viewProperties[16]);
    }

    public final ImageView getAllergenPeanutImageView() {
        return (ImageView) this.allergenPeanutImageViewProperty.getValue(this, viewProperties[17]);
    }

    public final TextView getAllergenSpecifiedTextView() {
        return (TextView) this.allergenSpecifiedTextViewProperty.getValue(this, viewProperties[18]);
    }

    public final Button getSpecifiedYesButton() {
        return (Button) this.allergenSpecifiedYesButtonProperty.getValue(this, viewProperties[19]);
    }

    public final Button getSpecifiedNoButton() {
        return (Button) this.allergenSpecifiedNoButtonProperty.getValue(this, viewProperties[20]);
    }

    public final RatingBar getRatingBar() {
        return (RatingBar) this.experienceRatingBarProperty.getValue(this, viewProperties[21]);
    }

    public final CheckBox getAnonymousCheckBox() {
        return (CheckBox) this.anonymousCheckBoxProperty.getValue(this, viewProperties[22]);
    }

    public final EditText getCommunityTipsEditText() {
        return (EditText) this.communityTipsEditTextProperty.getValue(this, viewProperties[23]);
    }

    public final TextView getTipsCountTextView() {
        return (TextView) this.tipsCountTextViewProperty.getValue(this, viewProperties[24]);
    }

    public final Toolbar getToolbar() {
        return (Toolbar) this.toolbarProperty.getValue(this, viewProperties[25]);
    }

    public final CardView getThankYouCard() {
        return (CardView) this.thankYouCardProperty.getValue(this, viewProperties[26]);
    }

    public final ImageView getThankYouClose() {
        return (ImageView) this.thankYouCloseImageViewProperty.getValue(this, viewProperties[27]);
    }

    /**
     * Creates a new adapter with the current allergenType and a click reference, attaches it with
     * a vertical layout, requests the readings, and shows the list. Readings arrive
     * asynchronously, and on error the callback does nothing, so the list stays empty.
     */
    public final void setupReadingsList() {
        // Function reference to clickHandlerReading, handed to the adapter as its click callback
        final class ReadingClickReference extends kotlin.jvm.internal.FunctionReference implements Function1 {
            ReadingClickReference(ContributionActivity activity) {
                // Arity 1 with the activity as the bound receiver, which invoke casts back to call
                // clickHandlerReading.
                super(1, activity);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(ContributionActivity.class);
            }

            @Override
            public Object invoke(Object reading) {
                // The untyped Function1 entry casts the argument, forwards it, and returns Unit as
                // Kotlin callers expect.
                invoke((DeviceReading) reading);
                return Unit.INSTANCE;
            }

            public final void invoke(DeviceReading reading) {
                // A null reading throws here, before clickHandlerReading is reached.
                Intrinsics.checkParameterIsNotNull(reading, "p1");
                ((ContributionActivity) receiver).clickHandlerReading(reading);
            }

            /**
             * The owner, name and signature only describe the reference. Clicks are routed through
             * invoke.
             */
            @Override
            public final String getName() {
                return "clickHandlerReading";
            }

            @Override
            public final String getSignature() {
                return "clickHandlerReading(Lcom/taldevo/android/nima/models/DeviceReading;)V";
            }
        }
        Context ctx = this;
        // Each tap on the attach button reaches this line, replacing the adapter and starting
        // another request.
        this.readingsAdapter = new ReadingAdapter(ctx, this.allergenType, (Function1) new ReadingClickReference(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        this.getAttachResultsRecyclerView().setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        this.getAttachResultsRecyclerView().setNestedScrollingEnabled(false);
        this.getAttachResultsRecyclerView().setHasFixedSize(false);
        RecyclerView resultsView = this.getAttachResultsRecyclerView();
        ReadingAdapter adapter = this.readingsAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mReadingsAdapter");
        }

        resultsView.setAdapter((RecyclerView.Adapter) adapter);
        // The person's tests, as the tests tab loads them.
        new ReadingsService().getReadings(readings -> {
            // The lambda captures the local adapter, so a reply to an older request fills that
            // older adapter and not one built later.
            adapter.setReadings(readings);
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
        this.getAttachResultsRecyclerView().setNestedScrollingEnabled(true);
        this.getAttachResultsRecyclerView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the same layout as clickHandlerReading without changing reading or readingId. onCreate
     * uses it when a reading came with the intent.
     */
    public final void refreshReading() {
        DeviceReading currentReading = this.reading;
        if (currentReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reading");
        }

        if (currentReading != null) {
            this.showReadingDetails();
            this.getReadingTextView().setVisibility(View.VISIBLE);
            this.getReadingLayout().setVisibility(View.VISIBLE);
            this.getAttachResultsRecyclerView().setVisibility(View.GONE);
            this.getAttachLayout().setVisibility(View.GONE);
            this.getAllergenLayout().setVisibility(View.GONE);
        }

    }

    /**
     * Back closes the screen with a fade instead of popping the fragment entries that tab changes
     * push.
     */
    @Override
    public void onBackPressed() {
        TransitionUtils.finishWithFade(this);
    }

    /**
     * The order matters. Views bind only after setContentView, readingId and reading are read from
     * the extras before refreshReading needs them, and the allergen view and buttons are set
     * before the tabs and the first fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contribution);
        TransitionUtils.applyFadeTransition(this);
        this.analyticsTracker = new AnalyticsTracker();
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, readingId stays null and the check below throws, so callers must pass
        // readingId, using "-1" for none.
        if (extras != null) {
            String readingIdExtra = extras.getString("readingId");
            Intrinsics.checkExpressionValueIsNotNull(readingIdExtra, "bundle.getString(\"readingId\")");
            this.readingId = readingIdExtra;
            if (this.readingId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("readingId");
            }

            // A real id requires a "reading" parcelable as well; the not-null check throws when it
            // is missing.
            if (!this.readingId.equals("-1")) {
                Parcelable readingExtra = extras.getParcelable("reading");
                Intrinsics.checkExpressionValueIsNotNull(readingExtra, "bundle.getParcelable(\"reading\")");
                this.reading = (DeviceReading) readingExtra;
            }
        }

        this.getThankYouCard().setVisibility(View.GONE);
        this.setupToolbar();
        this.setupClickListeners();
        this.updateAllergenView();
        this.resetAllergenButtons();
        if (this.readingId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("readingId");
        }

        // With no reading, the form opens straight on the allergen section and skips the attach
        // prompt.
        if (this.readingId.equals("-1")) {
            this.getAllergenLayout().setVisibility(View.VISIBLE);
            this.getReadingLayout().setVisibility(View.GONE);
            this.getReadingTextView().setVisibility(View.GONE);
            this.getAttachLayout().setVisibility(View.GONE);
        } else {
            this.refreshReading();
        }

        TextView countView = this.getTipsCountTextView();
        if (countView == null) {
            Intrinsics.throwNpe();
        }

        // Seeds the label with 0 before any typing, since the watcher only fires on changes.
        countView.setText(this.getResources().getString(R.string.all_400_text_constraint, 0));
        this.setupTabs();
        this.showReviewFragment();
        // Written as 0 on every open, so the value only becomes non-zero after a post from this
        // screen succeeds.
        PreferenceStore.saveInt(this, "contribution_type", 0);
        // Created last; only the submit handlers use it, and they run after onCreate returns.
        this.progressHelper = new DialogHelper(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The up arrow enabled in setupToolbar finishes with the same fade as back. Other items go
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                TransitionUtils.finishWithFade(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    static {
        // The marker argument is passed as null, and that constructor only delegates to the
        // private one.
        ContributionActivity.Companion companion = new ContributionActivity.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
        EMPTY_COMPANION = companion;
        TAG = ContributionActivity.class.getSimpleName();
    }

    /**
     * Built once when the class loads, with one descriptor per bound view. The getters pass the
     * entry at their own index as the property argument of getValue.
     */
    static final KProperty[] viewProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionTypeTabLayout", "getContributionTypeTabLayout$app_release()Landroid/support/design/widget/TabLayout;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingTextView", "getContributionReadingTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingRelativeLayout", "getContributionReadingRelativeLayout$app_release()Landroid/widget/RelativeLayout;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAttachRelativeLayout", "getContributionAttachRelativeLayout$app_release()Landroid/widget/RelativeLayout;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenLinearLayout", "getContributionAllergenLinearLayout$app_release()Landroid/widget/LinearLayout;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReviewImageView", "getContributionReviewImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReviewTextView", "getContributionReviewTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionSubmitButton", "getContributionSubmitButton$app_release()Landroid/widget/Button;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionNimaReadingButton", "getContributionNimaReadingButton$app_release()Landroid/widget/Button;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingCancelImageView", "getContributionReadingCancelImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenCancelImageView", "getContributionAllergenCancelImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAttachSkipButton", "getContributionAttachSkipButton$app_release()Landroid/widget/Button;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "attachResultsRecyclerView", "getAttachResultsRecyclerView$app_release()Landroid/support/v7/widget/RecyclerView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingAllergenImageView", "getContributionReadingAllergenImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingAllergenTextView", "getContributionReadingAllergenTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionReadingTimeTextView", "getContributionReadingTimeTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenGlutenImageView", "getContributionAllergenGlutenImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenPeanutImageView", "getContributionAllergenPeanutImageView$app_release()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenSpecifiedTextView", "getContributionAllergenSpecifiedTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenSpecifiedYesButton", "getContributionAllergenSpecifiedYesButton$app_release()Landroid/widget/Button;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAllergenSpecifiedNoButton", "getContributionAllergenSpecifiedNoButton$app_release()Landroid/widget/Button;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionExperienceRatingBar", "getContributionExperienceRatingBar$app_release()Landroid/widget/RatingBar;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionAnonymousContributionCheckBox", "getContributionAnonymousContributionCheckBox$app_release()Landroid/widget/CheckBox;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionCommunityTipsEditText", "getContributionCommunityTipsEditText$app_release()Landroid/widget/EditText;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "contributionCommunityTipsCountTextView", "getContributionCommunityTipsCountTextView$app_release()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "toolbar", "getToolbar$app_release()Landroid/support/v7/widget/Toolbar;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "thankyou", "getThankyou$app_release()Landroid/support/v7/widget/CardView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContributionActivity.class), "thankyouClose", "getThankyouClose$app_release()Landroid/widget/ImageView;"))};

    /**
     * Runs before onCreate. It sets the default restaurant tab, builds the three fragments, and
     * starts allergenStatus at unknown. No view getter may be used until the layout is set.
     */
    public ContributionActivity() {
        this.contributionType = ReviewType.RESTAURANTS.getPosition();
        this.restaurantFragment = RestaurantContributionFragment.Companion.newInstance();
        this.packagedFoodFragment = PackagedFoodFragment.Companion.newInstance();
        this.otherFragment = OtherItemFragment.Companion.newInstance();
        this.allergenStatus = Certification.unknown;
    }

    /**
     * Has no members. The marker constructor only calls the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
