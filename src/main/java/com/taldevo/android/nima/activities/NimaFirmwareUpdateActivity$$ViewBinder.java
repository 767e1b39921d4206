/*
 * Connects the firmware update screen's fields to views in its layout and sends clicks on its two
 * buttons to the activity's handlers. bind returns a ViewBinding that does every lookup in its
 * constructor and keeps both clickable views, so that unbind can detach their listeners later.
 * Once unbind has run, the binding is spent, and a second unbind throws.
 */
package com.taldevo.android.nima.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class NimaFirmwareUpdateActivity$$ViewBinder<T extends NimaFirmwareUpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call makes a new binding. The returned Unbinder is the only handle that can clear it.
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends NimaFirmwareUpdateActivity> implements Unbinder {
    protected T target;

    /**
     * Kept because the click listener was set on this view, and unbind must remove it. Nulling the
     * target's field alone would leave the listener attached.
     */
    private View cancelBtnView;

    private View actionBtnView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails here, naming the quoted field, when the id is missing from the
      // layout. Without it the failure would show up later as a null field.
      target.progress = finder.findRequiredViewAsType(source, R.id.activity_update_tv_progress, "field 'progress'", TextView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.activity_update_tv, "field 'textView'", TextView.class);
      // The view is found once and then cast, because the same view both fills the field and
      // receives the click listener.
      view = finder.findRequiredView(source, R.id.activity_update_btn_cancel, "field 'cancelBtn' and method 'cancelBtnClicked'");
      target.cancelBtn = finder.castView(view, R.id.activity_update_btn_cancel, "field 'cancelBtn'");
      cancelBtnView = view;
      // The listener captures the target, so it holds the activity until unbind removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancelBtnClicked();
        }
      });
      target.listView = finder.findRequiredViewAsType(source, R.id.activity_update_lv, "field 'listView'", ListView.class);
      view = finder.findRequiredView(source, R.id.activity_update_btn_action, "field 'actionBtn' and method 'finishBtnClicked'");
      target.actionBtn = finder.castView(view, R.id.activity_update_btn_action, "field 'actionBtn'");
      actionBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.finishBtnClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.progress = null;
      target.textView = null;
      target.cancelBtn = null;
      target.listView = null;
      target.actionBtn = null;

      cancelBtnView.setOnClickListener(null);
      cancelBtnView = null;
      actionBtnView.setOnClickListener(null);
      actionBtnView = null;

      // Cleared last, which marks the binding as spent for the check above.
      this.target = null;
    }
  }
}
