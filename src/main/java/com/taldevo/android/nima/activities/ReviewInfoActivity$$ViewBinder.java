/*
 * Connects the review detail screen's views to the activity's fields and its delete click handler,
 * and can undo that connection. bind returns a ReviewInfoBinding. Its constructor looks up each
 * view by id in the given source, casts it and stores it on the target, then attaches a debounced
 * listener to the delete button. unbind clears those same fields and the listener. Each lookup is
 * a required one, so a missing view fails binding instead of leaving a null field, and a binding
 * can be cleared only once.
 */
package com.taldevo.android.nima.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class ReviewInfoActivity$$ViewBinder<T extends ReviewInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ReviewInfoBinding<>(target, finder, source);
  }

  protected static class ReviewInfoBinding<T extends ReviewInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the delete button as a plain View so unbind can still detach its click listener after
     * the target's deleteText field has been set to null.
     */
    private View deleteTextView;

    protected ReviewInfoBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_title, "field 'titleText'", TextView.class);
      target.subtitleText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_subtitle, "field 'subtitleText'", TextView.class);
      target.dateText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_date, "field 'dateText'", TextView.class);
      target.resultView = finder.findRequiredViewAsType(source, R.id.activity_ri_iv_result, "field 'resultView'", ImageView.class);
      target.infoLayout = finder.findRequiredViewAsType(source, R.id.ll_info_layout, "field 'infoLayout'", LinearLayout.class);
      target.notesText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_notes, "field 'notesText'", TextView.class);
      target.specifyLayout = finder.findRequiredViewAsType(source, R.id.activity_ri_ll_specifyallergen_layout, "field 'specifyLayout'", LinearLayout.class);
      target.specifyText = finder.findRequiredViewAsType(source, R.id.info_specified_item_dish, "field 'specifyText'", TextView.class);
      target.specifyLabeling = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_specify_labeling, "field 'specifyLabeling'", TextView.class);
      target.specifyAllergen = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_specify_allergen, "field 'specifyAllergen'", TextView.class);
      target.expLayout = finder.findRequiredViewAsType(source, R.id.activity_ri_ll_exp_layout, "field 'expLayout'", LinearLayout.class);
      target.expText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_exp, "field 'expText'", TextView.class);
      target.lotLayout = finder.findRequiredViewAsType(source, R.id.activity_ri_ll_lot_layout, "field 'lotLayout'", LinearLayout.class);
      target.lotText = finder.findRequiredViewAsType(source, R.id.activity_ri_tv_lot, "field 'lotText'", TextView.class);
      // The delete view is looked up once and used twice: as the deleteText field and as the click
      // source. The description string names both uses, so a failed lookup reports both.
      view = finder.findRequiredView(source, R.id.activity_ri_tv_delete, "field 'deleteText' and method 'deleteTextClicked'");
      target.deleteText = (Button) finder.castView(view, R.id.activity_ri_tv_delete, "field 'deleteText'");
      deleteTextView = view;
      // The debouncing listener ignores rapid repeated taps, so a quick double tap does not call
      // deleteTextClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteTextClicked();
        }
      });
      target.experienceLayout = finder.findRequiredViewAsType(source, R.id.activity_rl_experience, "field 'experienceLayout'", RelativeLayout.class);
      target.experienceRating = finder.findRequiredViewAsType(source, R.id.restaurant_experience_rating, "field 'experienceRating'", RatingBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of silently repeating, because the first call sets
      // target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleText = null;
      target.subtitleText = null;
      target.dateText = null;
      target.resultView = null;
      target.infoLayout = null;
      target.notesText = null;
      target.specifyLayout = null;
      target.specifyText = null;
      target.specifyLabeling = null;
      target.specifyAllergen = null;
      target.expLayout = null;
      target.expText = null;
      target.lotLayout = null;
      target.lotText = null;
      target.deleteText = null;
      target.experienceLayout = null;
      target.experienceRating = null;

      // Removing the listener drops the anonymous class's reference to target, so the view no
      // longer keeps the activity reachable.
      deleteTextView.setOnClickListener(null);
      deleteTextView = null;

      this.target = null;
    }
  }
}
