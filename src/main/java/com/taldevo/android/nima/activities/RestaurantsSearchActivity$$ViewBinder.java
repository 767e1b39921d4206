/*
 * Wires RestaurantsSearchActivity's fields and handler methods to the views of its layout. bind
 * returns an ActivityUnbinder whose constructor looks up each view through the Finder, stores it
 * in the activity's field, and installs click, touch and text-change listeners that call back into
 * the activity. The unbinder keeps its own references to the four views that carry listeners, so
 * unbind can detach those listeners later. After the first unbind the target reference is null, so
 * a binding can be undone once.
 */
package com.taldevo.android.nima.activities;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class RestaurantsSearchActivity$$ViewBinder<T extends RestaurantsSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle on the installed listeners, so the caller has to
    // keep it to undo this binding.
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * All binding happens in the constructor. The private view fields and the watcher exist only so
   * unbind can reach the same objects again.
   */
  protected static class ActivityUnbinder<T extends RestaurantsSearchActivity> implements Unbinder {
    protected T target;

    /**
     * The activity field holds this same view typed as Button. This untyped copy lets unbind
     * detach the listener after the activity field is nulled.
     */
    private View keywordCancelView;

    private View locationCancelView;

    private View keywordView;

    /**
     * Stored because removeTextChangedListener needs the exact instance that was added. A new
     * watcher would not be removed.
     */
    private TextWatcher keywordTextWatcher;

    private View locationView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is missing from source. The quoted text names the field
      // and methods involved, for use in that failure.
      view = finder.findRequiredView(source, R.id.btn_activity_keyword_search_cancel, "field 'btnKeywordSearchCancel' and method 'btnKeywordSearchCancelOnClick'");
      target.btnKeywordSearchCancel = finder.castView(view, R.id.btn_activity_keyword_search_cancel, "field 'btnKeywordSearchCancel'");
      keywordCancelView = view;
      // DebouncingOnClickListener ignores a second click that arrives before the first has been
      // handled, so a rapid double tap reaches the activity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnKeywordSearchCancelOnClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_activity_location_search_cancel, "field 'btnLocationSearchCancel' and method 'btnLocationSearchCancelOnClick'");
      target.btnLocationSearchCancel = finder.castView(view, R.id.btn_activity_location_search_cancel, "field 'btnLocationSearchCancel'");
      locationCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnLocationSearchCancelOnClick();
        }
      });
      // This single view backs one field and three handlers: click, text change and touch.
      view = finder.findRequiredView(source, R.id.activity_keyword_search, "field 'etKeywordEditText', method 'etKeywordOnClick', method 'didUpdateKeyword', and method 'etKeywordOnTouch'");
      target.etKeywordEditText = finder.castView(view, R.id.activity_keyword_search, "field 'etKeywordEditText'");
      keywordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.etKeywordOnClick();
        }
      });
      // Only onTextChanged forwards to the activity. The other two callbacks are required by
      // TextWatcher and are empty.
      keywordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(
            CharSequence text,
            int start,
            int before,
            int count) {
          target.didUpdateKeyword();
        }

        @Override
        public void beforeTextChanged(
            CharSequence text,
            int start,
            int count,
            int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) view).addTextChangedListener(keywordTextWatcher);
      // The activity's boolean is handed back to the framework. Its handlers return false, so the
      // field still gets its normal touch handling and the click listener above still fires.
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(
            View v,
            MotionEvent event) {
          return target.etKeywordOnTouch();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_location_search, "field 'acLocationTextView', method 'acLocationOnClick', and method 'acLocationOnTouch'");
      target.acLocationTextView = finder.castView(view, R.id.activity_location_search, "field 'acLocationTextView'");
      locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.acLocationOnClick();
        }
      });
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(
            View v,
            MotionEvent event) {
          return target.acLocationOnTouch();
        }
      });
      // These three views get no listeners, so they are looked up with a type check and are not
      // tracked for unbind.
      target.rvRestaurantList = finder.findRequiredViewAsType(source, R.id.activity_search_recyclerview, "field 'rvRestaurantList'", RecyclerView.class);
      target.ivGoogleImage = finder.findRequiredViewAsType(source, R.id.google_img, "field 'ivGoogleImage'", ImageView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.pb_loading_indicator, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at the end, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Once unbind returns, these activity fields are null, so activity code that runs afterwards
      // must not touch these views.
      target.btnKeywordSearchCancel = null;
      target.btnLocationSearchCancel = null;
      target.etKeywordEditText = null;
      target.acLocationTextView = null;
      target.rvRestaurantList = null;
      target.ivGoogleImage = null;
      target.progressBar = null;

      // The anonymous listeners capture target. They are removed from the views before the
      // unbinder drops its view references.
      keywordCancelView.setOnClickListener(null);
      keywordCancelView = null;
      locationCancelView.setOnClickListener(null);
      locationCancelView = null;
      keywordView.setOnClickListener(null);
      ((TextView) keywordView).removeTextChangedListener(keywordTextWatcher);
      keywordTextWatcher = null;
      keywordView.setOnTouchListener(null);
      keywordView = null;
      locationView.setOnClickListener(null);
      locationView.setOnTouchListener(null);
      locationView = null;

      this.target = null;
    }
  }
}
