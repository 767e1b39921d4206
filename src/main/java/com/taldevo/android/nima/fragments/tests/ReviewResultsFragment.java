/*
 * Shows the reviews of one type as a list for a tab. newInstance puts the review type and a tab
 * number into the fragment arguments, and onCreate reads them back. onCreateView inflates the
 * layout, picks the title from the tab number, hides the results container and starts a load. Each
 * load asks ItemReviewsService for all reviews and keeps those whose type equals the tab's type.
 * Only when at least one review is kept does it build a fresh adapter and show the container. A
 * tap on a review records an analytics event, stores the tab number as a preference and opens the
 * review details screen.
 */
package com.taldevo.android.nima.fragments.tests;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.ReviewInfoActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.api.ItemReviewsService;
import com.taldevo.android.nima.adapters.ReviewListAdapter;
import com.taldevo.android.nima.preferences.PreferenceStore;

import java.util.ArrayList;

import kotlin.Unit;

public class ReviewResultsFragment extends Fragment implements ReviewListAdapter.ReviewClickListener {

    private static final String TAG = "ReviewResultsFragment";

    private String tabType;
    private int tabFragment;
    private View rootView;

    private RecyclerView resultsRecycler;
    private ReviewListAdapter adapter;

    private LinearLayout resultsContainer;

    private ArrayList<Review> reviews;

    /**
     * The arguments bundle is what carries these two values to onCreate, so a fragment made with
     * the plain constructor ends up with a null type and tab number 0.
     */
    public static ReviewResultsFragment newInstance(String tabType, int tabFragment) {

        ReviewResultsFragment fragment = new ReviewResultsFragment();
        Bundle args = new Bundle();
        args.putString("tab_type", tabType);
        args.putInt("tab_fragment", tabFragment);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * An empty list returns without touching the views, so the container keeps the visibility it
     * already had; right after onCreateView that is GONE.
     */
    private void showResults() {

        if (reviews.size() > 0) {
            setupRecyclerView(rootView);
            resultsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The success callback rebuilds the list from scratch, so each call replaces the previous
     * reviews, and a null result leaves the list empty. That lambda returns Unit.INSTANCE because
     * the callback is a Kotlin function returning Unit. The failure lambda does nothing, so a
     * failed load leaves the views as they were.
     */
    private void loadReviews(String type) {
        // Get all reviews and keep those of the given type
        ItemReviewsService mService = new ItemReviewsService();
        mService.getItems(items -> {

            reviews = new ArrayList<>();
            if (items != null) {
                for (Review item : items) {
                    // Types are compared with equals, so the match is exact and case-sensitive.
                    if (item.getType().equals(type)) {
                        reviews.add(item);
                    }
                }
            }

            showResults();

            return Unit.INSTANCE;
        }, throwable -> null);
    }

    /**
     * Runs on every non-empty load, so each time a new adapter is bound to the current list and
     * the layout manager is replaced.
     */
    public void setupRecyclerView(View v) {

        resultsRecycler = (RecyclerView) v.findViewById(R.id.recyclerview_results_rv);

        adapter = new ReviewListAdapter(reviews, this);

        resultsRecycler.setAdapter(adapter);
        resultsRecycler.setNestedScrollingEnabled(false);

        // Remember the current position before replacing the layout manager
        int position = 0;
        // On the first call there is no layout manager yet, so the list starts at 0. On later
        // calls the first fully visible row is carried over, so a reload does not jump back to the
        // top.
        if (resultsRecycler.getLayoutManager() != null) {
            position = ((LinearLayoutManager) resultsRecycler.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resultsRecycler.setLayoutManager(layoutManager);
        resultsRecycler.scrollToPosition(position);
    }

    @Override
    public void onReviewClick(Review review) {

        // Track the tap
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackEvent(getActivity(), "Tap Location In Search Result", "Place");

        // Saved before startActivity, so the value is already stored when the details screen
        // opens.
        PreferenceStore.saveInt(getActivity(), "contribution_type", tabFragment);

        // Open the review details
        Intent intent = new Intent(getActivity(), ReviewInfoActivity.class);
        intent.putExtra("tabType", tabType);
        intent.putExtra("reviewId", review.getId());
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the type falls back to null and the tab number to 0, and 0 matches no
        // title case in onCreateView.
        tabType = getArguments() != null ? getArguments().getString("tab_type") : null;
        tabFragment = getArguments() != null ? getArguments().getInt("tab_fragment") : 0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_reviews_results, container, false);

        // Set title
        TextView title = (TextView) rootView.findViewById(R.id.recyclerview_results_tv_title);
        // Tab numbers 1, 2 and 3 each select a title string; any other number leaves the title as
        // the layout defines it.
        switch (tabFragment) {
            case 1:
                title.setText(getActivity().getResources().getString(R.string.page_title_restaurant));
                break;
            case 2:
                title.setText(getActivity().getResources().getString(R.string.page_title_pkg));
                break;
            case 3:
                title.setText(getActivity().getResources().getString(R.string.page_title_other));
                break;
        }

        resultsContainer = (LinearLayout) rootView.findViewById(R.id.recyclerview_results_ll);
        resultsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerview_results_rv);

        // Stays hidden until a load finds at least one review.
        resultsContainer.setVisibility(View.GONE);

        loadReviews(tabType);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible the reviews are fetched again, in addition to the load
        // started in onCreateView.
        if (isVisibleToUser) {
            loadReviews(tabType);
        }

    }
}
