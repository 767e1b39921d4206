/*
 * Binds WelcomeActivity's three buttons, image and title to their views in the layout, and wires
 * each button's clicks to the matching handler on the activity. bind hands all the work to a
 * ViewsUnbinder, whose constructor does the lookups and keeps the button views so that unbind can
 * detach their listeners later. unbind nulls the activity's fields and listeners, and may be
 * called only once per bind.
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

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // All view lookups run in the ViewsUnbinder constructor, so a missing required view fails
    // during bind and not at a later click.
    return new ViewsUnbinder<>(target, finder, source);
  }

  protected static class ViewsUnbinder<T extends WelcomeActivity> implements Unbinder {
    /**
     * Also acts as the bound flag: it is set to null at the end of unbind.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the target's own loginBtn field is
     * cleared separately.
     */
    private View loginBtnView;

    private View signupBtnView;

    private View facebookBtnView;

    protected ViewsUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method that need this view, for the finder's
      // error message when it is missing.
      view = finder.findRequiredView(source, R.id.activity_welcome_btn_login, "field 'loginBtn' and method 'loginBtnClicked'");
      target.loginBtn = finder.castView(view, R.id.activity_welcome_btn_login, "field 'loginBtn'");
      loginBtnView = view;
      // A DebouncingOnClickListener ignores clicks that arrive right after another debounced
      // click, so a quick double tap runs loginBtnClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_welcome_btn_signup, "field 'signupBtn' and method 'signupBtnClicked'");
      target.signupBtn = finder.castView(view, R.id.activity_welcome_btn_signup, "field 'signupBtn'");
      signupBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.signupBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_welcome_btn_fb, "field 'facebookBtn' and method 'facebookBtnClicked'");
      target.facebookBtn = finder.castView(view, R.id.activity_welcome_btn_fb, "field 'facebookBtn'");
      facebookBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.facebookBtnClicked();
        }
      });
      // The image and title have no click handlers, so they are fetched already cast and no extra
      // view reference is kept.
      target.imageView = finder.findRequiredViewAsType(source, R.id.activity_welcome_iv_nima, "field 'imageView'", ImageView.class);
      target.title = finder.findRequiredViewAsType(source, R.id.activity_welcome_tv_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same instance throws here, because the first one set target to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loginBtn = null;
      target.signupBtn = null;
      target.facebookBtn = null;
      target.imageView = null;
      target.title = null;

      // Each anonymous listener holds target, so clearing them stops the views from keeping the
      // activity reachable.
      loginBtnView.setOnClickListener(null);
      loginBtnView = null;
      signupBtnView.setOnClickListener(null);
      signupBtnView = null;
      facebookBtnView.setOnClickListener(null);
      facebookBtnView = null;

      this.target = null;
    }
  }
}
