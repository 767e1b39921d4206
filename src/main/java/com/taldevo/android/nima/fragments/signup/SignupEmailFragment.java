/*
 * Shows the email step of signup, where the next button is enabled only while the typed text
 * passes InputValidator.isValidEmail, and a tap reports the address to the host activity. The host
 * must implement TextCallback; onAttach casts the context to it and onDetach drops it.
 * onCreateView inflates the layout, binds the annotated views through ButterKnife, styles them,
 * disables the button and opens the keyboard on the email field. onDestroyView unbinds, so the
 * view fields are usable only between those two calls.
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
import butterknife.Unbinder;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.FontProvider;
import com.taldevo.android.nima.callback.text.TextCallback;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.utils.InputValidator;

public class SignupEmailFragment extends Fragment {
    private static final String TAG = SignupEmailFragment.class.getSimpleName();

    @BindView(R.id.activity_signup_email_tv_title)
    TextView titleText;

    @BindView(R.id.activity_signup_email_text)
    EditText emailText;

    @BindView(R.id.activity_signup_email_btn_next)
    Button nextBtn;

    /**
     * Host callback, set in onAttach and nulled in onDetach; the click handler calls it directly,
     * so it must only run while attached.
     */
    private TextCallback listener;
    private AnalyticsTracker analytics;
    private FontProvider typefaces;
    private Unbinder unbinder;

    @OnTextChanged(R.id.activity_signup_email_text)
    public void textChanged(){
        Log.d(TAG, "textChanged()");

        // Validates the whole current text on each keystroke, not just the changed part.
        boolean valid = InputValidator.isValidEmail(emailText.getText().toString());

        nextBtn.setEnabled(valid);
        // Half opacity is the visual cue for the disabled state, matching the state set in
        // onCreateView.
        nextBtn.setAlpha(valid ? 1.0F : 0.5F);
    }

    @OnClick(R.id.activity_signup_email_btn_next)
    void nextBtnClicked(){
        Log.d(TAG, "nextBtnClicked()");

        String email = emailText.getText().toString();

        // The address is checked again here, so the callback never receives text that fails
        // isValidEmail.
        if(InputValidator.isValidEmail(email)){
            // Change back
            emailText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);

            // The analytics event is recorded only after the host has been told of success.
            listener.onSuccess(email);
            analytics.trackEvent(getActivity(), "Tap Next On Signup Email", "Welcome");
        }else{
            // On failure the entered text is appended to the message passed to the host.
            listener.onError("You must enter an a valid e-mail address. " + email);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement TextCallback fails here, at attach time, instead of
            // on the first click.
            listener = (TextCallback) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString() +
                    " must implement SignupNameListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_signup_email, container, false);
        // Binding must come before any access to titleText, emailText or nextBtn, which are null
        // until then.
        unbinder = ButterKnife.bind(this, layout);

        analytics = new AnalyticsTracker();

        typefaces = new FontProvider(getContext());

        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));
        titleText.setTypeface(typefaces.getBoldFont());
        emailText.setTypeface(typefaces.getRegularFont());
        nextBtn.setTypeface(typefaces.getBoldFont());

        emailText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);

        // textChanged runs only after an edit, so the button's initial state has to be set here.
        nextBtn.setAlpha(0.5F);
        nextBtn.setEnabled(false);

        emailText.requestFocus();
        // Focus is requested first so the keyboard opens for the email field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailText, 0);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and detaches the listeners; unbinder was set in onCreateView,
        // which runs before this.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }
}
