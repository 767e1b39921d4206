/*
 * Shows the name step of signup, with first and last name fields, a title, and a next button that
 * is enabled only while both names pass InputValidator.isValidName. A tap re-checks that neither
 * field is empty and hands both names to the host activity, which must implement ValueCallback.
 * The host reference lives from onAttach to onDetach. The bound views live from onCreateView,
 * where ButterKnife binds and styles them, until onDestroyView unbinds them.
 */
package com.taldevo.android.nima.fragments.signup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.FontProvider;
import com.taldevo.android.nima.callback.text.ValueCallback;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.utils.InputValidator;

public class SignupNameFragment extends Fragment {
    private static final String TAG = SignupNameFragment.class.getSimpleName();

    @BindView(R.id.activity_signup_name_et_first)
    EditText firstNameText;

    @BindView(R.id.activity_signup_name_et_last)
    EditText lastNameText;

    @BindView(R.id.activity_signup_name_btn_next)
    Button nextBtn;

    @BindView(R.id.activity_signup_name_tv_title)
    TextView titleText;

    /**
     * Host callback, null outside the attach window; every use below assumes it is set.
     */
    private ValueCallback listener;
    private AnalyticsTracker analytics;
    private FontProvider typefaces;
    private Unbinder unbinder;

    @OnTextChanged({R.id.activity_signup_name_et_first, R.id.activity_signup_name_et_last})
    public void textChanged(){
        Log.d(TAG, "textChanged()");

        // The same handler serves both watchers, so both fields are re-checked on an edit to
        // either; && short-circuits, so the last name is not validated once the first fails.
        boolean valid = (InputValidator.isValidName(firstNameText.getText().toString()) &&
                            InputValidator.isValidName(lastNameText.getText().toString()));

        nextBtn.setEnabled(valid);
        nextBtn.setAlpha(valid ? 1.0F : 0.5F);
    }

    /**
     * Checks only emptiness, not isValidName, and the first failing field stops the check. For
     * example, an empty first name gets a red tint, sends one error and returns false without
     * looking at the last name.
     */
    public boolean validateInputs(){
        if(firstNameText.getText().length() < 1){
            firstNameText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
            listener.onError("First name must be at least 2 characters.");
            return false;
        }

        if(lastNameText.getText().length() < 1){
            listener.onError("Last name must be at least 2 characters.");
            return false;
        }

        return true;
    }

    @OnClick(R.id.activity_signup_name_btn_next)
    public void nextBtnClicked(){
        Log.d(TAG, "nextBtnClicked()");

        // Analytics is recorded only after the host has received both names.
        if(validateInputs()){
            listener.onResult(firstNameText.getText().toString(), lastNameText.getText().toString());
            analytics.trackEvent(getActivity(), "Tap Next On Signup Name", "Welcome");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast here surfaces a missing interface as soon as the fragment is attached.
            listener = (ValueCallback) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString() +
                    " must implement SignupNameListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_signup_name, container, false);
        // Binding must come before every view access below.
        unbinder = ButterKnife.bind(this, layout);

        analytics = new AnalyticsTracker();

        typefaces = new FontProvider(getContext());

        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));
        titleText.setTypeface(typefaces.getBoldFont());
        firstNameText.setTypeface(typefaces.getRegularFont());
        lastNameText.setTypeface(typefaces.getRegularFont());
        nextBtn.setTypeface(typefaces.getBoldFont());

        // Both underlines start tinted dark blue; validateInputs may later tint the first name
        // red.
        firstNameText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
        lastNameText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);

        firstNameText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(firstNameText, 0);

        // textChanged has not yet run for the initial contents, so the button starts disabled.
        nextBtn.setAlpha(0.5F);
        nextBtn.setEnabled(false);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and listeners, so the fragment no longer references the destroyed
        // views.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference so the fragment does not keep the activity after detaching.
        listener = null;
    }
}
