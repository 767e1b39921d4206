/*
 * Wires one fragment's views to its fields and click handlers, and later clears those links. bind
 * builds a ViewBindings, whose constructor looks up each required view by id in source, stores it
 * on the target or keeps it privately, and attaches a debouncing click listener that calls the
 * matching handler on the target. unbind reverses this: it nulls the target's fields, removes the
 * listeners and drops the target. Calls must go bind, then unbind once; a second unbind on the
 * same object throws.
 */
package com.taldevo.android.nima.fragments.tests;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class NimaDeviceReadingsFragment$$ViewBinder<T extends NimaDeviceReadingsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new bindings object holding its own view references, so the Unbinder
        // it returns must be the one used to clear that bind.
        return new ViewBindings<>(target, finder, source);
    }

    protected static class ViewBindings<T extends NimaDeviceReadingsFragment> implements Unbinder {
        protected T target;

        /**
         * These six views are kept because each one has a click listener that unbind must remove;
         * the target has no field for four of them.
         */
        private View reviewBtnView;
        private View promptBtnView;
        private View emptyBtnView;
        private View thirdPromptBtnView;
        private View smallPromptBtnView;
        private View secondPromptBtnView;

        protected ViewBindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description string is used in the error the finder raises when the id is absent
            // from source, so it names both the field and the handler that depend on this view.
            view = finder.findRequiredView(source, R.id.activity_review_btn, "field 'reviewBtn' and method 'reviewBtnClicked'");
            target.reviewBtn = (Button) finder.castView(view, R.id.activity_review_btn, "field 'reviewBtn'");
            reviewBtnView = view;
            // The listener keeps the final target captured, so it must be detached in unbind or it
            // keeps the fragment reachable through the view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.reviewBtnClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.activity_home_prompt_btn, "field 'promptBtn' and method 'homePromptBtnClicked'");
            target.promptBtn = (Button) finder.castView(view, R.id.activity_home_prompt_btn, "field 'promptBtn'");
            promptBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.homePromptBtnClicked();
                }
            });
            // These fields are declared as plain View, so no cast is needed; the lookups below
            // instead pass the class the view is cast to.
            target.smallPromptView = finder.findRequiredView(source, R.id.incl_activity_pair_prompt_lyt, "field 'smallPromptView'");
            target.largePromptView = finder.findRequiredView(source, R.id.incl_activity_pair_prompt_lyt_large, "field 'largePromptView'");
            target.emptyPromptView = finder.findRequiredView(source, R.id.incl_activity_pair_empty_lyt, "field 'emptyPromptView'");
            target.resultsTitle = finder.findRequiredViewAsType(source, R.id.recyclerview_results_tv_title, "field 'resultsTitle'", TextView.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
            target.llLoadMore = finder.findRequiredViewAsType(source, R.id.llLoadMore, "field 'llLoadMore'", LinearLayout.class);
            target.pullToRefresh = finder.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
            // Only a click handler is bound here, so the view is stored solely in the private
            // field and nothing on the target is assigned.
            view = finder.findRequiredView(source, R.id.activity_home_prompt_sml_btn, "method 'homePromptSmlClicked'");
            smallPromptBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.homePromptSmlClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.empty_results_tv_btn, "method 'emptyBtnClicked'");
            emptyBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.emptyBtnClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.activity_home_prompt_btn_scd, "method 'homePromptBtnScdClicked'");
            secondPromptBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.homePromptBtnScdClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.activity_home_prompt_btn_thr, "method 'homePromptBtnThrClicked'");
            thirdPromptBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.homePromptBtnThrClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end of unbind, so this check makes a second unbind fail
            // instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // The target's fields are cleared before the listeners are removed; both steps use
            // references captured at bind time.
            target.reviewBtn = null;
            target.promptBtn = null;
            target.smallPromptView = null;
            target.largePromptView = null;
            target.emptyPromptView = null;
            target.resultsTitle = null;
            target.progressBar = null;
            target.llLoadMore = null;
            target.pullToRefresh = null;

            // Each of the six listener views gets its listener removed and its reference dropped,
            // so after unbind no field here refers to a view.
            reviewBtnView.setOnClickListener(null);
            reviewBtnView = null;
            promptBtnView.setOnClickListener(null);
            promptBtnView = null;
            smallPromptBtnView.setOnClickListener(null);
            smallPromptBtnView = null;
            emptyBtnView.setOnClickListener(null);
            emptyBtnView = null;
            secondPromptBtnView.setOnClickListener(null);
            secondPromptBtnView = null;
            thirdPromptBtnView.setOnClickListener(null);
            thirdPromptBtnView = null;

            // Clearing the target last means a failure in the steps above leaves it set, and the
            // check at the top does not yet treat this object as unbound.
            this.target = null;
        }
    }
}
