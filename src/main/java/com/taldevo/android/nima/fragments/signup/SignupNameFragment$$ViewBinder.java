/*
 * Wires a SignupNameFragment's views to its fields and handlers, and later undoes that wiring. The
 * SignupNameBindings constructor finds the next button, both name fields and the title by id and
 * assigns them to the fragment. It then attaches a debounced click listener to the button and one
 * text watcher to each name field. Both watchers call the same textChanged, so an edit in either
 * field re-checks both. The bindings keep the listened views and watchers privately, so unbind can
 * remove exactly those listeners after nulling the fragment's fields.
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

public class SignupNameFragment$$ViewBinder<T extends SignupNameFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a fresh bindings object, and each one must be unbound separately.
    return new SignupNameBindings<>(target, finder, source);
  }

  protected static class SignupNameBindings<T extends SignupNameFragment> implements Unbinder {
    protected T target;

    private View nextBtnView;

    private View firstNameView;
    private TextWatcher firstNameWatcher;

    private View lastNameView;
    private TextWatcher lastNameWatcher;

    protected SignupNameBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.activity_signup_name_btn_next, "field 'nextBtn' and method 'nextBtnClicked'");
      target.nextBtn = finder.castView(view, R.id.activity_signup_name_btn_next, "field 'nextBtn'");
      nextBtnView = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so
      // nextBtnClicked is not run twice by a quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.nextBtnClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.activity_signup_name_et_first, "field 'firstNameText' and method 'textChanged'");
      target.firstNameText = finder.castView(view, R.id.activity_signup_name_et_first, "field 'firstNameText'");
      firstNameView = view;
      // Each field gets its own watcher so that unbind can remove it from its own view.
      firstNameWatcher = new TextWatcher() {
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
      ((TextView) view).addTextChangedListener(firstNameWatcher);
      view = finder.findRequiredView(source, R.id.activity_signup_name_et_last, "field 'lastNameText' and method 'textChanged'");
      target.lastNameText = finder.castView(view, R.id.activity_signup_name_et_last, "field 'lastNameText'");
      lastNameView = view;
      lastNameWatcher = new TextWatcher() {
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
      ((TextView) view).addTextChangedListener(lastNameWatcher);
      // The title has no listener, so only its typed reference is stored on the fragment and
      // nothing is kept for unbind.
      target.titleText = finder.findRequiredViewAsType(source, R.id.activity_signup_name_tv_title, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nextBtn = null;
      target.firstNameText = null;
      target.lastNameText = null;
      target.titleText = null;

      nextBtnView.setOnClickListener(null);
      nextBtnView = null;
      ((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
      firstNameWatcher = null;
      firstNameView = null;
      ((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
      lastNameWatcher = null;
      lastNameView = null;

      this.target = null;
    }
  }
}
