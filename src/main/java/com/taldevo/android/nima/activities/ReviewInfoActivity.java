/*
 * Shows one stored review. onCreate binds the views, hides the info section and asks the items
 * service for all reviews. The success callback then keeps the review whose type and id match the
 * tabType and reviewId extras of the launching intent. showReview resets every optional section,
 * fills the layout chosen by the review's type (restaurant dish, other dish, or anything else),
 * shows the section and sets the result icon from the first reading. The review field is shared by
 * the load callback, the display methods and the delete handler, which reads its id. Back, the
 * toolbar up arrow and a completed delete all close the screen with a fade.
 */
package com.taldevo.android.nima.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.certification.CertificationLevel;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.api.ItemReviewsService;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReviewInfoActivity extends AppCompatActivity {
  private static final String TAG = ReviewInfoActivity.class.getSimpleName();
  /**
   * Set only by the load callback. It stays null until a matching review arrives, and showReview
   * does nothing while it is null.
   */
  Review review;

  @BindView(R.id.activity_ri_tv_title) TextView titleText;
  @BindView(R.id.activity_ri_tv_subtitle) TextView subtitleText;
  @BindView(R.id.activity_ri_tv_date) TextView dateText;
  @BindView(R.id.activity_ri_iv_result) ImageView resultView;

  @BindView(R.id.ll_info_layout) LinearLayout infoLayout;
  @BindView(R.id.activity_ri_tv_notes) TextView notesText;

  // specified dish layout
  @BindView(R.id.activity_ri_ll_specifyallergen_layout) LinearLayout specifyLayout;
  @BindView(R.id.info_specified_item_dish) TextView specifyText;
  @BindView(R.id.activity_ri_tv_specify_labeling) TextView specifyLabeling;
  @BindView(R.id.activity_ri_tv_specify_allergen) TextView specifyAllergen;

  @BindView(R.id.activity_ri_ll_exp_layout) LinearLayout expLayout;
  @BindView(R.id.activity_ri_tv_exp) TextView expText;
  @BindView(R.id.activity_ri_ll_lot_layout) LinearLayout lotLayout;
  @BindView(R.id.activity_ri_tv_lot) TextView lotText;
  @BindView(R.id.activity_ri_tv_delete) Button deleteText;

  //Reviewed experience layout
  @BindView(R.id.activity_rl_experience) RelativeLayout experienceLayout;
  @BindView(R.id.restaurant_experience_rating) RatingBar experienceRating;

  /**
   * Fetches every item and keeps the first whose type and id both match exactly (case-sensitive).
   * A null array, no match or a failure leaves the info section hidden; a failure is told in a
   * toast.
   */
  private void loadReview(final String tabType, final String reviewId) {
    ItemReviewsService itemsService = new ItemReviewsService();
    itemsService.getItems(new Function1<Review[], Unit>() {
      @Override
      public Unit invoke(Review[] items) {
        if (items != null) {
          for (Review itm : items) {
            // Matching calls equals on the item's own type and id, so every item in the array
            // needs both values non-null.
            if (itm.getType().equals(tabType) && itm.getId().equals(reviewId)) {
              review = itm;
              showReview();
              // Returning on the first match means any later item with the same type and id is
              // ignored.
              return Unit.INSTANCE;
            }
          }
        }
        return Unit.INSTANCE;
      }
    }, new Function1<Throwable, Unit>() {
      @Override
      public Unit invoke(Throwable t) {
        AppUtils.showToast("Something went wrong. " + t.getLocalizedMessage(), ReviewInfoActivity.this);
        return null;
      }
    });
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Locale.ENGLISH keeps the AM/PM marker in English whatever the device language. The pattern
   * gives a 12-hour time with the marker directly after the minutes, then two-digit month, day and
   * year, in the default time zone.
   */
  public String formatReviewDate(Date reviewDate) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mma MM/dd/yy", Locale.ENGLISH);
    return simpleDateFormat.format(reviewDate);
  }

  public void showReview() {
    if (review != null) {
      // Delete is offered only when isRecent is true. INVISIBLE rather than GONE keeps the
      // button's space in the layout.
      deleteText.setVisibility(review.isRecent() ? View.VISIBLE : View.INVISIBLE);
      // Only the first reading feeds the result icon and the per-type methods, which also index
      // [0]; any further readings are not shown.
      Reading reading = review.getReadings()[0];

      // Resetting first matters because each show method only turns sections on. Without it, a
      // section made visible by an earlier call would stay visible. hideAllSections also hides
      // infoLayout, which is shown again below.
      hideAllSections();
      // Types are compared here without regard to case, unlike the exact match in loadReview. Any
      // type other than the two dish kinds goes to showDishDetails.
      if (review.getType().equalsIgnoreCase("restaurant_dish")) {
        showRestaurantDish();
      } else if (review.getType().equalsIgnoreCase("other_dish")) {
        showOtherDish();
      } else {
        showDishDetails();
      }

      infoLayout.setVisibility(View.VISIBLE);

      // TestResult combines the reading's raw result with its allergen to choose the icon
      // resource.
      TestResult result = TestResult.fromResult(reading.getTestResult(), reading.getAllergen());
      resultView.setImageResource(result.iconRes);
    }
  }

  /**
   * Leaves titleText, dateText and the delete button alone; each show method overwrites the title
   * and date on every call.
   */
  public void hideAllSections() {
    infoLayout.setVisibility(View.GONE);
    subtitleText.setVisibility(View.GONE);
    notesText.setVisibility(View.GONE);
    specifyLayout.setVisibility(View.GONE);
    lotLayout.setVisibility(View.GONE);
    expLayout.setVisibility(View.GONE);
    experienceLayout.setVisibility(View.GONE);
  }

  /**
   * Restaurant layout: the place name is the title and the item name is the subtitle, with no lot
   * or expiry rows.
   */
  public void showRestaurantDish() {
    Reading reading = review.getReadings()[0];
    titleText.setText(review.getPlaceName());
    subtitleText.setText(reading.getItemName());
    subtitleText.setVisibility(View.VISIBLE);

    Date reviewDate = new Date(review.getCreatedAtMillis());
    String reviewDateText =
        getResources().getString(R.string.contribution_reviewed_at, formatReviewDate(reviewDate));
    dateText.setText(reviewDateText);

    String notes = review.getNotes();
    // An empty note is replaced by the placeholder string, so the notes row always shows some
    // text.
    if (notes.isEmpty()) {
      notes = getResources().getString(R.string.info_no_notes);
    }
    notesText.setText(notes);
    notesText.setVisibility(View.VISIBLE);

    // Both allergen and labeling are required. If either is null, the specify section stays hidden
    // from hideAllSections.
    if (reading.getAllergen() != null && reading.getLabeling() != null) {
      String specifyDish = getResources().getString(R.string.info_specified_dish);
      specifyText.setText(specifyDish);
      // The labeling is upper-cased to match a CertificationLevel constant name, so a labeling
      // "abc" looks up ABC. valueOf throws IllegalArgumentException for a name with no constant.
      specifyLabeling.setText(CertificationLevel.valueOf(reading.getLabeling().toUpperCase()).labelRes);
      specifyAllergen.setText(getResources().getString(R.string.info_specified_allergen,
          AllergenUtils.getTitleCaseForTitle(ReviewInfoActivity.this, reading.getAllergen())));
      specifyLayout.setVisibility(View.VISIBLE);
    }

    // Positive scores are rounded to whole stars, so 3.5 shows 4 and 3.4 shows 3. Zero or negative
    // scores show no stars.
    float experienceScore = (review.getExperienceScore() > 0) ? Math.round(review.getExperienceScore()) : 0;
    experienceRating.setRating(experienceScore);
    experienceLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Used for every type not matched in showReview. The brand name is the title, and the specify,
   * lot and expiry rows appear when their data is present.
   */
  public void showDishDetails() {
    Reading reading = review.getReadings()[0];
    titleText.setText(review.getBrandName());
    subtitleText.setText(reading.getItemName());
    subtitleText.setVisibility(View.VISIBLE);

    Date reviewDate = new Date(review.getCreatedAtMillis());
    String reviewDateText =
        getResources().getString(R.string.contribution_reviewed_at, formatReviewDate(reviewDate));
    dateText.setText(reviewDateText);

    String notes = review.getNotes();
    if (notes.isEmpty()) {
      notes = getResources().getString(R.string.info_no_notes);
    }
    notesText.setText(notes);
    notesText.setVisibility(View.VISIBLE);

    if (reading.getAllergen() != null && reading.getLabeling() != null) {
      String specifyDish = getResources().getString(R.string.info_specified_dish);
      specifyText.setText(specifyDish);
      specifyLabeling.setText(CertificationLevel.valueOf(reading.getLabeling().toUpperCase()).labelRes);
      specifyAllergen.setText(getResources().getString(R.string.info_specified_allergen,
          AllergenUtils.getTitleCaseForTitle(ReviewInfoActivity.this, reading.getAllergen())));
      specifyLayout.setVisibility(View.VISIBLE);
    }

    // The lot and expiry rows appear only for a non-null, non-empty value; otherwise they stay
    // GONE.
    if (review.getLotNumber() != null && !review.getLotNumber().isEmpty()) {
      lotText.setText(review.getLotNumber());
      lotLayout.setVisibility(View.VISIBLE);
    }

    if (review.getExpirationDate() != null && !review.getExpirationDate().isEmpty()) {
      expText.setText(review.getExpirationDate());
      expLayout.setVisibility(View.VISIBLE);
    }

    float experienceScore = (review.getExperienceScore() > 0) ? Math.round(review.getExperienceScore()) : 0;
    experienceRating.setRating(experienceScore);
    experienceLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The screen closes only if the dialog calls onDeleted; if it never calls back, the screen stays
   * open.
   */
  @OnClick (R.id.activity_ri_tv_delete) public void deleteTextClicked() {
    DialogHelper dialog = new DialogHelper(ReviewInfoActivity.this);
    dialog.confirmDeleteRecord(review.getId(), new DialogHelper.DeleteCallback() {
      @Override public void onDeleted() {
        TransitionUtils.finishWithFade(ReviewInfoActivity.this);
      }
    });
  }

  /**
   * Other-dish layout: the item name is the title, with no subtitle and no specify section, but
   * lot and expiry rows appear when set.
   */
  public void showOtherDish() {
    Reading reading = review.getReadings()[0];
    titleText.setText(reading.getItemName());

    Date reviewDate = new Date(review.getCreatedAtMillis());
    String reviewDateText =
        getResources().getString(R.string.contribution_reviewed_at, formatReviewDate(reviewDate));
    dateText.setText(reviewDateText);

    String notes = review.getNotes();
    if (notes.isEmpty()) {
      notes = getResources().getString(R.string.info_no_notes);
    }
    notesText.setText(notes);
    notesText.setVisibility(View.VISIBLE);

    if (review.getLotNumber() != null && !review.getLotNumber().isEmpty()) {
      lotText.setText(review.getLotNumber());
      lotLayout.setVisibility(View.VISIBLE);
    }

    if (review.getExpirationDate() != null && !review.getExpirationDate().isEmpty()) {
      expText.setText(review.getExpirationDate());
      expLayout.setVisibility(View.VISIBLE);
    }

    float experienceScore = (review.getExperienceScore() > 0) ? Math.round(review.getExperienceScore()) : 0;
    experienceRating.setRating(experienceScore);
    experienceLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBackPressed() {
    TransitionUtils.finishWithFade(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review_info);
    // Pairs with finishWithFade, which every exit from this screen uses.
    TransitionUtils.applyFadeTransition(this);

    ButterKnife.bind(this);
    setupToolbar();
    // Kept hidden until showReview fills it, so a failed or unmatched load leaves the section
    // hidden.
    infoLayout.setVisibility(View.GONE);
    // getExtras() must be non-null, so the launching intent has to carry extras; tabType and
    // reviewId are read from them as strings.
    loadReview((getIntent().getExtras().getString("tabType")), (getIntent().getExtras().getString("reviewId")));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow closes the screen with the same fade as back, instead of navigating to a
      // parent activity.
      case android.R.id.home:
        TransitionUtils.finishWithFade(this);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
