/*
 * Binds the test error screen's four display views to the activity's fields and wires three
 * buttons to click handlers, two of them to the same delete handler. Each button view is kept in
 * the binding so unbind can remove its listener. unbind clears the fields and fails if called a
 * second time.
 */
package com.taldevo.android.nima.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class TestErrorActivity$$ViewBinder<T extends TestErrorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new TestErrorBinding<>(target, finder, source);
  }

  protected static class TestErrorBinding<T extends TestErrorActivity> implements Unbinder {
    protected T target;

    /**
     * The buttons have no activity fields, so these references are the only way unbind can reach
     * them to detach their listeners.
     */
    private View dltButtonView;
    private View deleteButtonView;
    private View learnButtonView;

    protected TestErrorBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_te_tv_title, "field 'titleText'", TextView.class);
      target.subtitleText = finder.findRequiredViewAsType(source, R.id.activity_te_tv_subtitle, "field 'subtitleText'", TextView.class);
      target.resultView = finder.findRequiredViewAsType(source, R.id.activity_te_iv_result, "field 'resultView'", ImageView.class);
      target.detailsText = finder.findRequiredViewAsType(source, R.id.activity_te_tv_details, "field 'detailsText'", TextView.class);
      // The dlt and delete buttons are separate views with separate listeners, but both call
      // deleteBtnClicked.
      view = finder.findRequiredView(source, R.id.activity_te_btn_dlt, "method 'deleteBtnClicked'");
      dltButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_te_btn_delete, "method 'deleteBtnClicked'");
      deleteButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_te_btn_learn, "method 'learnClicked'");
      learnButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.learnClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleText = null;
      target.subtitleText = null;
      target.resultView = null;
      target.detailsText = null;

      // Clearing each listener drops the anonymous class's reference to target, so the views no
      // longer keep the activity reachable.
      dltButtonView.setOnClickListener(null);
      dltButtonView = null;
      deleteButtonView.setOnClickListener(null);
      deleteButtonView = null;
      learnButtonView.setOnClickListener(null);
      learnButtonView = null;

      this.target = null;
    }
  }
}
