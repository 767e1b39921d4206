/*
 * Wires a SignupEmailFragment's views to its fields and handlers, and later undoes that wiring.
 * bind returns a SignupEmailBindings object whose constructor looks up the next button, the email
 * field and the title by id and stores them in the fragment's fields. It also attaches a debounced
 * click listener and a text watcher, both of which call back into the fragment. The bindings keep
 * their own references to the listened views, so unbind can detach the listeners after clearing
 * the fragment's fields, and unbind may succeed only once.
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

public class SignupEmailFragment$$ViewBinder<T extends SignupEmailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned Unbinder holds every reference needed to detach the listeners later.
    return new SignupEmailBindings<>(target, finder, source);
  }

  protected static class SignupEmailBindings<T extends SignupEmailFragment> implements Unbinder {
    protected T target;

    private View nextBtnView;

    private View emailTextView;
    private TextWatcher emailTextWatcher;

    protected SignupEmailBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails rather than returning null when the id is absent, and the
      // description string names the field and method for that failure.
      view = finder.findRequiredView(source, R.id.activity_signup_email_btn_next, "field 'nextBtn' and method 'nextBtnClicked'");
      target.nextBtn = finder.castView(view, R.id.activity_signup_email_btn_next, "field 'nextBtn'");
      nextBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.nextBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_signup_email_text, "field 'emailText' and method 'textChanged'");
      target.emailText = finder.castView(view, R.id.activity_signup_email_text, "field 'emailText'");
      emailTextView = view;
      // Only onTextChanged forwards to the fragment, so textChanged runs once per edit and the
      // other two callbacks do nothing.
      emailTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.textChanged();
        }
      };
      ((TextView) view).addTextChangedListener(emailTextWatcher);
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_signup_email_tv_title, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: a second unbind finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nextBtn = null;
      target.emailText = null;
      target.titleText = null;

      nextBtnView.setOnClickListener(null);
      nextBtnView = null;
      ((TextView) emailTextView).removeTextChangedListener(emailTextWatcher);
      emailTextWatcher = null;
      emailTextView = null;

      this.target = null;
    }
  }
}
