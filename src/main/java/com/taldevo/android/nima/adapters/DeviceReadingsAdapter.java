/*
 * Drives a RecyclerView with a header button, an optional pairing prompt and a list of device
 * readings. Row positions come from isEmpty(), which checks both the stored device and the
 * readings. getItemCount, getItemViewType, onBindViewHolder and ReviewViewHolder.onClick all apply
 * the same offset of one or two rows. The readings list only changes inside tasks posted to the
 * main looper, and each change is followed by notifyDataSetChanged. Button taps go to the readings
 * fragment, and taps on readings go to the OnReviewClickListener given to the constructor.
 */
package com.taldevo.android.nima.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.fragments.tests.NimaDeviceReadingsFragment;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.utils.AllergenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Row layout: position 0 is always the add-review button, position 1 is the pair prompt only while
 * isEmpty() is true, and every later position is a reading. With 3 readings and a stored device
 * there are 4 rows; with no device there are 5.
 */
public class DeviceReadingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "DeviceReadingsAdapter";
    /**
     * These are set by the most recently created PairPromptViewHolder and stay null until one
     * exists.
     */
    public View promptLayout, largePromptLayout, emptyLayout;
    /**
     * Receives the DeviceReading behind a tapped reading row.
     */
    private final OnReviewClickListener listener;
    /**
     * The adapter's own copy of the readings. Rows after the header and the optional prompt map to
     * it in order.
     */
    private LinkedList<DeviceReading> reviews;
    /**
     * These are final with constant initializers, which lets them serve as case labels in the
     * switch statements below.
     */
    private final int viewTypeAddReview = 0;
    private final int viewTypePair = 1;
    private final int viewTypeReview = 2;
    /**
     * Supplies string resources and the allergen slug for the large prompt.
     */
    private Activity activity;
    /**
     * Receives taps from the header button and from the three large-prompt buttons.
     */
    private NimaDeviceReadingsFragment readingsFragment;

    public interface OnReviewClickListener {
        void onClick(DeviceReading reading);
    }

    /**
     * A null listofReviews throws NullPointerException in the LinkedList copy constructor.
     */
    public DeviceReadingsAdapter(Activity activity, ArrayList<DeviceReading> listofReviews, OnReviewClickListener listener, NimaDeviceReadingsFragment readingsFragment) {
        // The caller's list is copied, so later changes to it do not reach the adapter.
        this.reviews = new LinkedList<>(listofReviews);
        this.listener = listener;
        this.activity = activity;
        this.readingsFragment = readingsFragment;
    }

    /**
     * A fresh copy is returned on every call, so callers can change it without touching the
     * displayed rows.
     */
    public List<DeviceReading> getReviews() {
        // Both branches build a new ArrayList, so the internal LinkedList is never handed out.
        if(reviews != null && reviews.size() > 0) {
            return new ArrayList<>(reviews);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * newReviews is read only when the posted task runs, so what gets added is whatever that list
     * holds at that moment. New readings go after the existing ones.
     */
    public void addReviews(List<DeviceReading> newReviews) {
        // The list change and the notify are posted together to the main thread, so the list only
        // changes on the thread where RecyclerView reads it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reviews.addAll(newReviews);
                // A full notify makes RecyclerView rebind every row. This includes the pair
                // prompt, whose presence depends on the reading count.
                notifyDataSetChanged();
            }
        });
    }

    public void clearReviews() {
        // Posted like addReviews, so a clear and the add after it reach the list in order, each
        // with a notify, on the thread where RecyclerView reads it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reviews.clear();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * This is true whenever no device is stored, even if readings exist. It decides whether the
     * pair row is shown and how positions map to readings.
     */
    public boolean isEmpty() {
        // loadDevice() is called every time, so each row count and position mapping reflects the
        // stored device at that moment. Example: a stored device and 0 readings give true, so the
        // list shows only the header and the pair prompt.
        return DeviceStorage.loadDevice() == null || reviews == null || reviews.size() == 0;
    }

    public class ReviewButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button reviewButton;

        public ReviewButtonViewHolder(View itemView) {
            super(itemView);
            reviewButton = (Button) itemView.findViewById(R.id.activity_review_btn);
            // The holder is its own listener, so taps are routed by view id in onClick.
            reviewButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the review button has this holder as its listener, so the switch has a single
            // case.
            switch (view.getId()) {
                case R.id.activity_review_btn:
                    readingsFragment.reviewBtnClicked();
                    break;
            }
        }
    }

    /**
     * Holds the pair row, which has three alternative layouts inside it: the small prompt, the
     * large prompt and the empty layout.
     */
    public class PairPromptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Button promptSmallButton, primaryButton, secondaryButton, tertiaryButton;
        private ImageView illustrationView;
        private TextView titleView, subtitleView, promptText;

        public PairPromptViewHolder(View itemView) {
            super(itemView);

            // These overwrite the adapter-level fields, so they always point at the latest pair
            // holder's views.
            promptLayout = itemView.findViewById(R.id.incl_activity_pair_prompt_lyt);
            largePromptLayout = itemView.findViewById(R.id.incl_activity_pair_prompt_lyt_large);
            emptyLayout = itemView.findViewById(R.id.incl_activity_pair_empty_lyt);
            // All three start hidden, and showPrompt then reveals at most one of them.
            emptyLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            largePromptLayout.setVisibility(View.GONE);

            // The small-prompt views are looked up inside promptLayout, so they must be part of
            // that included layout.
            promptSmallButton = (Button)promptLayout.findViewById(R.id.activity_home_prompt_sml_btn);
            promptText = (TextView) promptLayout.findViewById(R.id.activity_home_prompt_tv);

            // The large-prompt views are found inside largePromptLayout in the same way.
            illustrationView = (ImageView)largePromptLayout.findViewById(R.id.activity_home_prompt_iv_ill);

            titleView = (TextView)largePromptLayout.findViewById(R.id.activity_home_prompt_tv_title);

            subtitleView = (TextView)largePromptLayout.findViewById(R.id.activity_home_prompt_tv_sub);

            primaryButton = (Button)largePromptLayout.findViewById(R.id.activity_home_prompt_btn);
            secondaryButton = (Button)largePromptLayout.findViewById(R.id.activity_home_prompt_btn_scd);
            tertiaryButton = (Button)largePromptLayout.findViewById(R.id.activity_home_prompt_btn_thr);

            // promptSmallButton gets no listener here, so only the three large-prompt buttons
            // reach onClick.
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
            tertiaryButton.setOnClickListener(this);

            // Called once here and again from onBindViewHolder, so a reused holder refreshes its
            // prompt on every bind.
            showPrompt();
        }

        /**
         * A missing device takes precedence over an empty list, so the large prompt wins. With a
         * device and readings, neither branch runs and visibility is left as it was.
         */
        public void showPrompt() {
            if(DeviceStorage.loadDevice() == null) {
                // The subtitle string is formatted with the allergen slug for this activity.
                // Passing -1 as the last argument hides the tertiary button.
                setLargePrompt(R.drawable.illus_welcome, R.string.prompt_pair_welcome,
                        activity.getResources().getString(R.string.prompt_pair_connect, AllergenUtils.getAllergenSlug(activity)),
                        R.string.action_pair_nima, R.string.action_need_nima, -1);
                largePromptLayout.setVisibility(View.VISIBLE);
                promptLayout.setVisibility(View.GONE);
            } else if(reviews == null || reviews.size() == 0) {
                // With a device but no readings, the small prompt shows with the pair action.
                setSmallPrompt(R.string.info_home_pair, R.string.action_pair);
                promptLayout.setVisibility(View.VISIBLE);
                largePromptLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Both arguments are string resource ids, used for the message and for the button label.
         */
        public void setSmallPrompt(int description, int button) {
            // Only the update message forces the small prompt visible. For any other message, the
            // visibility already set is kept.
            if(description == R.string.info_home_update){
                promptLayout.setVisibility(View.VISIBLE);
                largePromptLayout.setVisibility(View.GONE);
            }
            promptSmallButton.setText(button);
            promptText.setText(description);
        }

        /**
         * Passing -1 for the primary or tertiary button hides it. The secondary button is always
         * given text, so it needs a real string resource.
         */
        public void setLargePrompt(int illustration, int title, String subtitle, int primaryButton, int secondaryButton, int tertiaryButton) {
            illustrationView.setImageResource(illustration);
            this.titleView.setText(title);
            this.subtitleView.setText(subtitle);
            if (primaryButton != -1) {
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButton.setText(primaryButton);
            } else {
                this.primaryButton.setVisibility(View.GONE);
            }
            this.secondaryButton.setText(secondaryButton);
            if (tertiaryButton != -1) {
                this.tertiaryButton.setVisibility(View.VISIBLE);
                this.tertiaryButton.setText(tertiaryButton);
            } else {
                this.tertiaryButton.setVisibility(View.GONE);
            }
        }

        /**
         * Each large-prompt button maps to its own fragment callback through its view id.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_home_prompt_btn:
                    readingsFragment.homePromptBtnClicked();
                    break;
                case R.id.activity_home_prompt_btn_scd:
                    readingsFragment.homePromptBtnScdClicked();
                    break;
                case R.id.activity_home_prompt_btn_thr:
                    readingsFragment.homePromptBtnThrClicked();
                    break;
            }
        }
    }

    /**
     * A reading row. Its position-to-reading mapping must match the one in onBindViewHolder.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView resultView;
        private final TextView titleView;
        private final TextView subtitleView;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.listitem_review_tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.listitem_review_tv_subtitle);
            resultView = (ImageView) itemView.findViewById(R.id.listitem_review_iv_result);
            // The whole row is clickable, not just one view inside it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skip the header row, and the pair row when it is shown. getAdapterPosition() returns
            // -1 while the holder has no position, which ends up negative and is ignored below.
            int position = getAdapterPosition() - 1;
            // Example: no device and 3 readings give 5 rows, and a tap at adapter position 2
            // becomes 2 - 1 - 1 = 0, the first reading. With a device, the same tap gives 1, the
            // second reading.
            if(isEmpty()){
                position--;
            }

            if (position >= 0) {
                listener.onClick(reviews.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // This is the readings plus header and pair prompt, minus the pair prompt when isEmpty()
        // is false. It must stay in step with getItemViewType and the index mapping in
        // onBindViewHolder.
        int itemcount = reviews.size() + 2;

        // Example: a stored device with 0 readings gives 0 + 2 = 2. isEmpty() is true, so there is
        // no decrement, and the rows are the header and the pair prompt.
        if(!isEmpty()) itemcount--;

        return itemcount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header in every state.
        if(position == 0) {
            return viewTypeAddReview;
        } else if (position == 1 && isEmpty()) {
            return viewTypePair;
        } else {
            return viewTypeReview;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // The header needs no binding, because its listener was set when the holder was built.
            case viewTypeAddReview:
                break;
            case viewTypePair:
                PairPromptViewHolder pairHolder = (PairPromptViewHolder) holder;
                // Rebinding runs showPrompt again, so the prompt follows the current device and
                // readings.
                pairHolder.showPrompt();
                break;
            case viewTypeReview:
                ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;

                // Skip the header row, and the pair prompt row when it is shown
                int index = position - 1;
                if (isEmpty()) {
                    index--;
                }

                // A position that maps before the first reading binds nothing.
                if (index < 0) {
                    return;
                }

                DeviceReading reading = reviews.get(index);
                // A null entry leaves the holder showing whatever it displayed last.
                if (reading == null) {
                    return;
                }

                // getFwTime() is treated as milliseconds since the epoch.
                Date date = new Date(reading.getFwTime());
                // This produces e.g. "3:05PM 07/14". The English locale keeps the AM/PM marker the
                // same whatever the device language.
                SimpleDateFormat formatter = new SimpleDateFormat("h:mma MM/dd", Locale.ENGLISH);
                String dateString = formatter.format(date);

                // The prefix is a literal rather than a string resource, so it stays the same in
                // every language.
                reviewHolder.subtitleView.setText("Test at " + dateString);

                // Readings with no allergen fall back to the one derived from their id.
                if (reading.getAllergen() == null) {
                    // fromResult is called twice with the same arguments, once for the title and
                    // once for the icon.
                    reviewHolder.titleView.setText(TestResult.fromResult(reading.getTestResult(),
                            AllergenUtils.getAllergenFromCode(reading.getId())).shortTitleRes);
                    reviewHolder.resultView.setImageResource(TestResult.fromResult(reading.getTestResult(),
                            AllergenUtils.getAllergenFromCode(reading.getId())).iconRes);
                } else {
                    reviewHolder.titleView.setText(TestResult.fromResult(reading.getTestResult(),
                            reading.getAllergen()).shortTitleRes);
                    reviewHolder.resultView.setImageResource(TestResult.fromResult(reading.getTestResult(),
                            reading.getAllergen()).iconRes);
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // These view type values must match the ones returned by getItemViewType.
        switch (viewType) {
            // Each type inflates its own layout into parent without attaching it, because
            // RecyclerView attaches item views itself.
            case viewTypeAddReview:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.inflate_add_review_without_reading, parent, false);

                return new ReviewButtonViewHolder(v);
            case viewTypePair:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.inflate_pair_with_nima, parent, false);

                // Building this holder also overwrites the adapter's promptLayout,
                // largePromptLayout and emptyLayout fields.
                return new PairPromptViewHolder(v);
            case viewTypeReview:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_review, parent, false);

                return new ReviewViewHolder(v);
            default:
                return null;
        }
    }
}
