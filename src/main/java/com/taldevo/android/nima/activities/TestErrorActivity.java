/*
 * Shows a failed test reading passed in the launching intent. The screen has a title built from
 * the reading's time, a result title and icon, and fixed help text loaded from an HTML asset. Both
 * delete buttons open a confirm dialog for the reading's id, and the screen closes with a fade
 * once the dialog reports the delete. The learn button opens a fixed help page through
 * AppUtils.openUrl.
 */
package com.taldevo.android.nima.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TestErrorActivity extends AppCompatActivity {
  private static final String TAG = TestErrorActivity.class.getSimpleName();

  @BindView(R.id.activity_te_tv_title) TextView titleText;
  @BindView(R.id.activity_te_tv_subtitle) TextView subtitleText;
  @BindView(R.id.activity_te_iv_result) ImageView resultView;
  @BindView(R.id.activity_te_tv_details) TextView detailsText;

  /**
   * Null until showReading reads the intent, and stays null if the extra is missing;
   * deleteBtnClicked checks for that.
   */
  DeviceReading reading;
  String title;

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  public void showReading() {
    // getExtras() must be non-null. A missing "reading" parcelable leaves reading null and the
    // title, subtitle and icon unchanged.
    reading = getIntent().getExtras().getParcelable("reading");

    if (reading != null) {
      TestResult result = TestResult.fromResult(reading.getTestResult(), reading.getAllergen());

      // getFwTime is passed to Date, which takes milliseconds since the epoch.
      Date testDate = new Date(reading.getFwTime());
      // Unlike the review screen's format, this one has no year: a 12-hour time with AM/PM, then
      // month/day.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mma MM/dd", Locale.ENGLISH);

      title = "Test at " + simpleDateFormat.format(testDate);
      titleText.setText(title);
      subtitleText.setText(result.titleRes);
      resultView.setImageResource(result.iconRes);
    }
  }

  /**
   * Both delete buttons share this handler. The screen closes only once the dialog reports the
   * item deleted. Without a reading there is nothing to delete.
   */
  @OnClick({R.id.activity_te_btn_dlt, R.id.activity_te_btn_delete})
  public void deleteBtnClicked() {
    if (reading == null) {
      return;
    }
    DialogHelper dialog = new DialogHelper(TestErrorActivity.this);
    dialog.confirmDeleteItem(reading.getId(), new DialogHelper.DeleteCallback() {
      @Override public void onDeleted() {
        TransitionUtils.finishWithFade(TestErrorActivity.this);
      }
    });
  }

  @OnClick(R.id.activity_te_btn_learn)
  public void learnClicked() {
    AppUtils.openUrl("https://help.vendor.example/hc/en-us/articles/115009840588-How-can-I-prevent-test-errors-", TestErrorActivity.this);
  }

  @Override
  public void onBackPressed() {
    TransitionUtils.finishWithFade(TestErrorActivity.this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_error);
    TransitionUtils.applyFadeTransition(this);

    ButterKnife.bind(this);
    setupToolbar();

    // Set before showReading, so the help text appears even when no reading was passed.
    CharSequence detailsHtml = AppUtils.loadHtmlAsset("html/test_error.html", TestErrorActivity.this);
    detailsText.setText(detailsHtml);

    showReading();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        TransitionUtils.finishWithFade(TestErrorActivity.this);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
