/*
 * A fragment with a free-text field and a cancel button that stays hidden until the field is
 * tapped; cancel then clears the text and hides itself again. The view is inflated in
 * onCreateView, which calls bindViews to fill the two public view fields and attach both click
 * listeners, so the show and hide methods and getOtherEditText rely on onCreateView having run
 * first. Instances come from the static Companion factory, whose newInstance takes no arguments.
 */
package com.taldevo.android.nima.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taldevo.android.nima.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OtherItemFragment
        extends Fragment {

    public static final Companion Companion = new Companion(null);

    private static final String TAG = OtherItemFragment.class.getSimpleName();

    private HashMap viewCache;

    public EditText otherEditText;

    public Button otherCancelButton;

    /**
     * The views are looked up in the freshly inflated layout and cast directly. A view with a
     * different type throws ClassCastException, and an id absent from the layout gives null and
     * then a NullPointerException when the listener is set.
     */
    private void bindViews(View v) {
        View editText = v.findViewById(R.id.et_other_item);
        otherEditText = (EditText) editText;
        otherEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each tap on the field shows the cancel button again; repeated taps leave it
                // visible.
                OtherItemFragment.this.showOtherEditText();
            }
        });
        View cancelButton = v.findViewById(R.id.btn_other_item_cancel);
        otherCancelButton = (Button) cancelButton;
        otherCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OtherItemFragment.this.hideOtherEditText();
            }
        });
        // The cancel button stays hidden until the text field is tapped.
        otherCancelButton.setVisibility(View.GONE);
    }
    
    private void showOtherEditText() {
        Log.d(TAG, "otherEditText()");
        otherCancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the text and hiding the button together returns the fragment to the state bindViews
     * leaves it in.
     */
    private void hideOtherEditText() {
        otherEditText.setText("");
        otherCancelButton.setVisibility(View.GONE);
    }

    /**
     * Returns null until onCreateView has called bindViews.
     */
    public final EditText getOtherEditText() {
        EditText editText = otherEditText;
        return editText;
    }

    public void _$_clearFindViewByIdCache() {
        // The null check makes this a no-op when no cache map was ever created.
        if (this.viewCache != null) this.viewCache.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contribution_other, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, so any cached views are dropped along
        // with it.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor, and the
         * static Companion field is built through it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final OtherItemFragment newInstance() {
            return new OtherItemFragment();
        }
    }
}
