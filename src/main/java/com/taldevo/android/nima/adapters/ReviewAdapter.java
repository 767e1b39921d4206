/*
 * Shows a RecyclerView of reviews, each row showing the reviewer name, a short creation date,
 * optional notes, the first reading's item name and a test-result icon. The adapter starts with an
 * empty list, so nothing appears until setReviews supplies a list and triggers a redraw. Each
 * holder gets the context and two handlers from the adapter: a tap on the row goes to clickHandler
 * and a tap on the flag icon goes to flagAction, both with the review the holder last bound.
 * setReview stores a review and fills the views in one step, so clicks and display stay in step.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotterknife.ButterKnifeKt;

public final class ReviewAdapter extends RecyclerView.Adapter {

    private final Context context;

    /**
     * Invoked with the review of a tapped row.
     */
    private final Function1<Review, Unit> clickHandler;

    /**
     * Invoked with the review whose flag icon was tapped.
     */
    private final Function1<Review, Unit> flagAction;

    /**
     * Set to an empty list in the constructor and replaced, not copied, by setReviews.
     */
    private List<? extends Review> reviews;

    public static final class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ReadOnlyProperty nameView;

        private final ReadOnlyProperty createdAtView;

        private final ReadOnlyProperty itemNameView;

        private final ReadOnlyProperty testResultView;

        private final ReadOnlyProperty notesView;

        private final ReadOnlyProperty flagView;

        private final Context context;

        private final Function1<Review, Unit> clickHandler;

        private final Function1<Review, Unit> flagAction;

        /**
         * Null until setReview runs; both click paths ignore taps while it is null.
         */
        private Review review;

        /**
         * Every review must have at least one reading: ArraysKt.first throws
         * NoSuchElementException on an empty array.
         */
        private final void bindReview(Review review) {
            getNameView().setText(review.getReviewerName());
            getCreatedAtView().setText(
                DateUtils.formatShortDate(review.getCreatedAtMillis()));

            String notes = review.getNotes();
            // a missing text counts as non-empty and keeps the view visible
            if (notes != null && notes.length() == 0) {
                // Visibility is set in both branches because holders are recycled.
                getNotesView().setVisibility(View.GONE);
            } else {
                getNotesView().setVisibility(View.VISIBLE);
                getNotesView().setText(notes);
            }

            // Only the first reading feeds the item name and the icon; any further readings in the
            // array are not shown.
            Reading reading = ArraysKt.first(review.getReadings());
            String itemName = reading.getItemName();
            // As with the notes, only an empty string hides the item name; a null name leaves the
            // view visible.
            if (itemName != null && itemName.length() == 0) {
                getItemNameView().setVisibility(View.GONE);
            } else {
                getItemNameView().setVisibility(View.VISIBLE);
                getItemNameView().setText(itemName);
            }

            // TestResult.fromResult chooses the icon resource from the reading's result and
            // allergen taken together.
            this.getTestResultView().setImageResource(TestResult.fromResult(reading.getTestResult(), reading.getAllergen()).iconRes);
        }

        public final TextView getNameView() {
            // The indices must follow the order of properties: 0 name, 1 creation date, 2 item
            // name, 3 test result, 4 notes, 5 flag.
            return (TextView) this.nameView.getValue((RecyclerView.ViewHolder) this, properties[0]);
        }

        public final TextView getCreatedAtView() {
            return (TextView) this.createdAtView.getValue((RecyclerView.ViewHolder) this, properties[1]);
        }

        public final TextView getItemNameView() {
            return (TextView) this.itemNameView.getValue((RecyclerView.ViewHolder) this, properties[2]);
        }

        public final ImageView getTestResultView() {
            return (ImageView) this.testResultView.getValue((RecyclerView.ViewHolder) this, properties[3]);
        }

        public final TextView getNotesView() {
            return (TextView) this.notesView.getValue((RecyclerView.ViewHolder) this, properties[4]);
        }

        public final ImageView getFlagView() {
            return (ImageView) this.flagView.getValue((RecyclerView.ViewHolder) this, properties[5]);
        }

        public final Function1<Review, Unit> getFlagAction() {
            return this.flagAction;
        }

        public final Review getReview() {
            return this.review;
        }

        public final void setReview(Review value) {
            Intrinsics.checkParameterIsNotNull(value, "review");
            this.review = value;
            // Storing before binding makes a later tap report the review whose data is on screen.
            bindReview(value);
        }

        /**
         * Row taps reach here because the constructor registers the holder as the item view's
         * click listener.
         */
        public void onClick(View v) {
            if (this.review != null) {
                this.clickHandler.invoke(this.review);
            }
        }

        public ReviewViewHolder(View view, Context context, Function1<? super Review, Unit> clickHandler,
                                Function1<? super Review, Unit> flagAction) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(clickHandler, "clickHandler");
            Intrinsics.checkParameterIsNotNull(flagAction, "flagAction");
            this.context = context;
            this.clickHandler = (Function1<Review, Unit>) clickHandler;
            this.flagAction = (Function1<Review, Unit>) flagAction;
            // Each bindView delegate looks up its view by id in this holder's item view when a
            // getter reads it.
            this.nameView = ButterKnifeKt.bindView(this, R.id.reviewer_name);
            this.createdAtView = ButterKnifeKt.bindView(this, R.id.created_at);
            this.itemNameView = ButterKnifeKt.bindView(this, R.id.item_name);
            this.testResultView = ButterKnifeKt.bindView(this, R.id.test_result);
            this.notesView = ButterKnifeKt.bindView(this, R.id.notes);
            this.flagView = ButterKnifeKt.bindView(this, R.id.flag_review);
            // The review is read when the tap happens, not when the listener is created, so a
            // recycled holder reports the review it shows now.
            this.getFlagView()
                    .setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View it) {
                            Review current = ReviewViewHolder.this.getReview();
                            if (current != null) {
                                ReviewViewHolder.this.getFlagAction().invoke(current);
                            }
                        }
                    });
            this.getFlagView().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Review current = ReviewViewHolder.this.getReview();
                    if (current != null) {
                        ReviewViewHolder.this.getFlagAction().invoke(current);
                    }

                }
            });
            view.setOnClickListener(this);

        }


        /**
         * Entry order must match the indices used by the getters above.
         */
        static final KProperty[] properties = new KProperty[]{
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "nameTextView", "getNameTextView()Landroid/widget/TextView;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "createdAtTextView", "getCreatedAtTextView()Landroid/widget/TextView;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "itemNameTextView", "getItemNameTextView()Landroid/widget/TextView;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "testResultImageView", "getTestResultImageView()Landroid/widget/ImageView;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "notesTextView", "getNotesTextView()Landroid/widget/TextView;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "flagImageView", "getFlagImageView()Landroid/widget/ImageView;"))
        };


    }




    public ReviewViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_brand_item_detail_review, (ViewGroup) parent, false);

        // reads the holder's static property table
        int i = ReviewViewHolder.properties.length;

        // Every holder shares the adapter's two handlers, so one handler pair serves all rows.
        ReviewViewHolder holder = new ReviewViewHolder(view, this.context, this.clickHandler, this.flagAction);
        return holder;
    }

    public void bindHolder(ReviewViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A null review in the list throws in setReview's parameter check.
        holder.setReview((Review) this.reviews.get(position));
    }


    public final void setReviews(List<? extends Review> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        String tag = "TAG";
        String message = "Setting reviews to adapter";
        Log.d(tag, message);
        // The caller's list is kept as is; notifyDataSetChanged then rebinds all visible rows.
        this.reviews = value;
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ReviewViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }


    public int getItemCount() {
        return this.reviews.size();
    }


    public ReviewAdapter(Context context, Function1<? super Review, Unit> clickHandler, Function1<? super Review, Unit> flagAction) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(clickHandler, "clickHandler");
        Intrinsics.checkParameterIsNotNull(flagAction, "flagAction");
        this.context = context;
        this.clickHandler = (Function1<Review, Unit>) clickHandler;
        this.flagAction = (Function1<Review, Unit>) flagAction;
        // Starting empty makes getItemCount return 0, so no bind runs before setReviews.
        this.reviews = (List) (new ArrayList());


    }


}
