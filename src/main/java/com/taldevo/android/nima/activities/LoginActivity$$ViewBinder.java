/*
 * Wires LoginActivity's annotated view fields and click handlers to views found through a Finder,
 * and undoes that wiring on request. bind only creates a BindingUnbinder, and its constructor does
 * the work: it looks up each view by id, casts it into the target's field and, for the three
 * buttons, installs a debounced click listener that calls the matching target method. The unbinder
 * keeps the target and the three button views so that unbind can null every bound field, detach
 * the listeners and then drop the target. A second unbind call finds target null and throws.
 */
package com.taldevo.android.nima.activities;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // LoginActivity calls bind right after setContentView, so the ids looked up here are already
    // in the inflated layout.
    return new BindingUnbinder<>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Only the button views are kept, so that unbind can remove their click listeners. The other
     * bound views have no listener to clear.
     */
    private View forgotView;

    private View signupView;

    private View loginView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and the method bound to this id, and the finder
      // uses it in its error text if the view is missing or the cast fails.
      view = finder.findRequiredView(source, R.id.activity_login_btn_forgot_pw, "field 'forgotBtn' and method 'forgotBtnClicked'");
      target.forgotBtn = (AppCompatButton) finder.castView(view, R.id.activity_login_btn_forgot_pw, "field 'forgotBtn'");
      forgotView = view;
      // DebouncingOnClickListener drops a rapid second click, so a quick double tap does not call
      // the target method twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.forgotBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_login_btn_signup, "field 'signupBtn' and method 'signupBtnClicked'");
      target.signupBtn = (AppCompatButton) finder.castView(view, R.id.activity_login_btn_signup, "field 'signupBtn'");
      signupView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.signupBtnClicked();
        }
      });
      // Views with no click handler are found and cast in one step, and this unbinder keeps no
      // reference to them.
      target.emailText = finder.findRequiredViewAsType(source, R.id.activity_login_et_email, "field 'emailText'", EditText.class);
      target.passwordText = finder.findRequiredViewAsType(source, R.id.activity_login_et_password, "field 'passwordText'", EditText.class);
      target.messageText = finder.findRequiredViewAsType(source, R.id.activity_login_tv_msg, "field 'messageText'", TextView.class);
      target.warningText = finder.findRequiredViewAsType(source, R.id.activity_login_tv_warning, "field 'warningText'", TextView.class);
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_login_tv_title, "field 'titleText'", TextView.class);
      view = finder.findRequiredView(source, R.id.activity_login_btn, "field 'loginBtn' and method 'loginBtnClicked'");
      target.loginBtn = (AppCompatButton) finder.castView(view, R.id.activity_login_btn, "field 'loginBtn'");
      loginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginBtnClicked();
        }
      });
      target.layout = finder.findRequiredViewAsType(source, R.id.activity_login, "field 'layout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind is single-use: target doubles as the "still bound" flag, so a second call fails
      // here before it touches any field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.forgotBtn = null;
      target.signupBtn = null;
      target.emailText = null;
      target.passwordText = null;
      target.messageText = null;
      target.warningText = null;
      target.titleText = null;
      target.loginBtn = null;
      target.layout = null;

      // Each listener captures target, so it is removed before the view reference is dropped;
      // otherwise a view that outlives the unbind would still reach the activity.
      forgotView.setOnClickListener(null);
      forgotView = null;
      signupView.setOnClickListener(null);
      signupView = null;
      loginView.setOnClickListener(null);
      loginView = null;

      // Clearing target last marks this unbinder as spent for the check at the top.
      this.target = null;
    }
  }
}
