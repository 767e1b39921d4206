/*
 * Connects the pairing screen's fields to views and sends clicks on its cancel, retry and action
 * buttons to the activity, then undoes all of it on unbind. InnerUnbinder does the lookups in its
 * constructor and keeps each clickable view so unbind can remove its listener. The retry button is
 * optional: it comes from a separate row layout and may be absent when binding runs, so both
 * binding and unbinding handle it being null.
 */
package com.taldevo.android.nima.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class PairingActivity$$ViewBinder<T extends PairingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call makes a new InnerUnbinder. The activity keeps it to clear these bindings before it
    // binds again.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PairingActivity> implements Unbinder {
    protected T target;

    private View cancelBtnView;

    /**
     * Stays null when the retry button was not found at bind time.
     */
    private View retryBtnView;

    private View actionBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw here, naming the quoted field, when an id is missing from the
      // layout.
      target.textView = finder.findRequiredViewAsType(source, R.id.activity_pairing_tv, "field 'textView'", TextView.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.activity_pairing_lv, "field 'listView'", ListView.class);
      target.iconView = finder.findRequiredViewAsType(source, R.id.activity_pairing_iv, "field 'iconView'", ImageView.class);
      view = finder.findRequiredView(source, R.id.activity_pairing_btn_cancel, "field 'cancelBtn' and method 'cancelBtnClicked'");
      target.cancelBtn = finder.castView(view, R.id.activity_pairing_btn_cancel, "field 'cancelBtn'");
      cancelBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancelBtnClicked();
        }
      });
      target.footerLayout = finder.findRequiredViewAsType(source, R.id.activity_pairing_footer, "field 'footerLayout'", LinearLayout.class);
      // findOptionalView returns null instead of throwing when the id is not present in the
      // current view tree.
      view = finder.findOptionalView(source, R.id.listitem_found_btn_retry);
      // When the view was not found, retryBtn ends up null and no retry listener is attached.
      target.retryBtn = finder.castView(view, R.id.listitem_found_btn_retry, "field 'retryBtn'");
      if (view != null) {
        retryBtnView = view;
        retryBtnView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.retryBtnClicked();
          }
        });
      }
      // The action button's one listener calls actionBtnClicked, which branches on the activity's
      // current pairing step.
      view = finder.findRequiredView(source, R.id.activity_pairing_btn_action, "field 'actionBtn' and method 'actionBtnClicked'");
      target.actionBtn = finder.castView(view, R.id.activity_pairing_btn_action, "field 'actionBtn'");
      actionBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.actionBtnClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textView = null;
      target.listView = null;
      target.iconView = null;
      target.cancelBtn = null;
      target.footerLayout = null;
      target.retryBtn = null;
      target.actionBtn = null;

      cancelBtnView.setOnClickListener(null);
      cancelBtnView = null;
      // The null check matches the optional lookup: a listener exists only if the retry view was
      // found.
      if (retryBtnView != null) {
        retryBtnView.setOnClickListener(null);
        retryBtnView = null;
      }
      actionBtnView.setOnClickListener(null);
      actionBtnView = null;

      // Cleared last to mark this binder as spent for the check above.
      this.target = null;
    }
  }
}
