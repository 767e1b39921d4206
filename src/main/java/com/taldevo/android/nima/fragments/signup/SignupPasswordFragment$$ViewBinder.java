/*
 * Binds the views of a SignupPasswordFragment: bind builds a BindingHolder whose constructor looks
 * up the finish button, password field, message and title views in the source and stores them on
 * the target. It also sends finish button clicks to finishBtnClicked and password edits to
 * textChanged. The holder keeps the button view, the field view and the watcher so that unbind can
 * detach both listeners. unbind then clears the target's fields, and it may run only once.
 */
package com.taldevo.android.nima.fragments.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class SignupPasswordFragment$$ViewBinder<T extends SignupPasswordFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SignupPasswordFragment$$ViewBinder.BindingHolder<>(target, finder, source);
  }

  protected static class BindingHolder<T extends SignupPasswordFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener after target.finishBtn has been set to
     * null.
     */
    private View finishBtnView;

    private View passwordTextView;

    /**
     * The same watcher object is kept, because removeTextChangedListener in unbind needs that
     * exact instance.
     */
    private TextWatcher passwordTextWatcher;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.activity_signup_pw_btn_finish, "field 'finishBtn' and method 'finishBtnClicked'");
      target.finishBtn = (Button) finder.castView(view, R.id.activity_signup_pw_btn_finish, "field 'finishBtn'");
      finishBtnView = view;
      // The debouncing listener drops rapid repeated taps, so a quick double tap does not start
      // two sign-ups.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.finishBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_signup_pw_tv, "field 'passwordText' and method 'textChanged'");
      target.passwordText = (EditText) finder.castView(view, R.id.activity_signup_pw_tv, "field 'passwordText'");
      passwordTextView = view;
      // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing.
      passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.textChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(passwordTextWatcher);
      // These two views get no listeners, so the holder keeps nothing for them.
      target.messageText = finder.findRequiredViewAsType(source, R.id.activity_signup_pw_tv_msg, "field 'messageText'", TextView.class);
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_signup_pw_tv_title, "field 'titleText'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.finishBtn = null;
      target.passwordText = null;
      target.messageText = null;
      target.titleText = null;

      finishBtnView.setOnClickListener(null);
      finishBtnView = null;
      ((TextView) passwordTextView).removeTextChangedListener(passwordTextWatcher);
      passwordTextWatcher = null;
      passwordTextView = null;

      this.target = null;
    }
  }
}
