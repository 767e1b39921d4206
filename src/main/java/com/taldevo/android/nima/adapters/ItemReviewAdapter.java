/*
 * Shows Review objects in a RecyclerView, one row per review, all with the same row layout.
 * setReviews swaps the list and triggers a full refresh. Each bind stores the review in its
 * holder, then renders the reviewer name, creation date and notes, plus the item name and result
 * icon of the first reading. Views are resolved through kotterknife delegates that are read
 * through getters. The tap callbacks look up the holder's current review when they fire, so a
 * recycled holder reports the review it is showing.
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

import kotterknife.ButterKnifeKt;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Adapter for Review rows. A tap on the flag icon goes to flagAction, and a tap elsewhere on the
 * row goes to clickHandler.
 */
public final class ItemReviewAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows in createHolder, and passed on to each holder.
     */
    private final Context context;
    /**
     * Called with the review of a tapped row.
     */
    private final Function1<Review, Unit> clickHandler;
    private final Function1<Review, Unit> flagAction;
    private List<? extends Review> reviews;

    public ItemReviewAdapter(Context context, Function1<? super Review, Unit> clickHandler, Function1<? super Review, Unit> flagAction) {
        super();
        this.context = context;
        // The casts narrow the wildcard types. Both callbacks are only ever invoked with a Review.
        this.clickHandler = (Function1<Review, Unit>) clickHandler;
        this.flagAction = (Function1<Review, Unit>) flagAction;
        // Starts empty, so getItemCount is 0 until setReviews is called.
        this.reviews = (List)new ArrayList<Review>();
    }

    public ReviewViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with the adapter's context, not the parent's, and not attached,
        // because RecyclerView attaches them.
        View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_brand_item_detail_review, viewGroup, false);
        // The holder needs both callbacks: one for the row and one for the flag icon.
        return new ReviewViewHolder(view, this.context, this.clickHandler, this.flagAction);
    }

    public void bindHolder(ReviewViewHolder reviewViewHolder, int i) {
        reviewViewHolder.bind((Review)this.reviews.get(i));
    }

    /**
     * The list is stored as given, not copied, so later changes to it show up on the next notify.
     * A null list makes getItemCount throw NullPointerException.
     */
    public final void setReviews(List<? extends Review> list) {
        Log.d("TAG", "Setting reviews to adapter");
        this.reviews = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.reviews.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createHolder, so this cast holds.
        this.bindHolder((ReviewViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int passed here is the view type. getItemViewType is not overridden, so it is always
        // 0.
        return this.createHolder(viewGroup, position);
    }

    /**
     * One review row: six bound views, the two callbacks, and the review bound last.
     */
    public static final class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final kotlin.reflect.KProperty[] properties;
        /**
         * Each delegate returns the view with one id from this holder's item view when its getter
         * reads it.
         */
        private final kotlin.properties.ReadOnlyProperty nameProperty;
        private final kotlin.properties.ReadOnlyProperty createdAtProperty;
        private final kotlin.properties.ReadOnlyProperty itemNameProperty;
        private final kotlin.properties.ReadOnlyProperty testResultProperty;
        private final kotlin.properties.ReadOnlyProperty notesProperty;
        private final kotlin.properties.ReadOnlyProperty flagProperty;
        private final Context context;
        private final Function1<Review, Unit> clickHandler;
        private final Function1<Review, Unit> flagAction;
        /**
         * Null until the first bind, then the review this row currently shows.
         */
        private Review review;

        static  {
            // Order matters: name 0, createdAt 1, itemName 2, testResult 3, notes 4, flag 5. The
            // getters read these entries by index.
            kotlin.reflect.KProperty[] propertyArray = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "nameTextView", "getNameTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "createdAtTextView", "getCreatedAtTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "itemNameTextView", "getItemNameTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "testResultImageView", "getTestResultImageView()Landroid/widget/ImageView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "notesTextView", "getNotesTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "flagImageView", "getFlagImageView()Landroid/widget/ImageView;"))};
            properties = propertyArray;
        }

        public ReviewViewHolder(View view, Context context, Function1<? super Review, Unit> clickHandler, Function1<? super Review, Unit> flagAction) {
            super(view);
            this.context = context;
            this.clickHandler = (Function1<Review, Unit>) clickHandler;
            this.flagAction = (Function1<Review, Unit>) flagAction;
            // All six ids must exist in the row layout. The flag id is read in this constructor,
            // so a missing flag view fails as soon as the holder is built.
            this.nameProperty = ButterKnifeKt.bindView(this, R.id.reviewer_name);
            this.createdAtProperty = ButterKnifeKt.bindView(this, R.id.created_at);
            this.itemNameProperty = ButterKnifeKt.bindView(this, R.id.item_name);
            this.testResultProperty = ButterKnifeKt.bindView(this, R.id.test_result);
            this.notesProperty = ButterKnifeKt.bindView(this, R.id.notes);
            this.flagProperty = ButterKnifeKt.bindView(this, R.id.flag_review);
            // The review is read when the tap happens, not when the holder is built, so a recycled
            // holder flags the review it currently shows. Taps before any bind are ignored.
            this.getFlagImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Review review = ReviewViewHolder.this.getReview();
                    if (review != null) {
                        ReviewViewHolder.this.getFlagAction().invoke(review);
                    }
                }
            });
            this.getFlagImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Review review = ReviewViewHolder.this.getReview();
                    if (review != null) {
                        ReviewViewHolder.this.getFlagAction().invoke(review);
                    }
                }
            });
            // The flag icon handles its own taps, so the row listener only gets taps outside it.
            view.setOnClickListener(this);
        }

        public final TextView getNameTextView() {
            // Each getter passes its own KProperty entry to the delegate. The index must match the
            // order of the static array.
            return (TextView)this.nameProperty.getValue(this, properties[0]);
        }

        public final TextView getCreatedAtTextView() {
            return (TextView)this.createdAtProperty.getValue(this, properties[1]);
        }

        public final TextView getItemNameTextView() {
            return (TextView)this.itemNameProperty.getValue(this, properties[2]);
        }

        public final ImageView getTestResultImageView() {
            return (ImageView)this.testResultProperty.getValue(this, properties[3]);
        }

        public final TextView getNotesTextView() {
            return (TextView)this.notesProperty.getValue(this, properties[4]);
        }

        public final ImageView getFlagImageView() {
            return (ImageView)this.flagProperty.getValue(this, properties[5]);
        }

        /**
         * Read by the flag listener when a tap happens, to find the review the row shows.
         */
        public final Review getReview() {
            return this.review;
        }

        public final void bind(Review review) {
            // The review is stored before render runs, so it stays set even if render throws on a
            // missing date or an empty readings array.
            this.review = review;
            this.render(review);
        }

        public final Function1<Review, Unit> getFlagAction() {
            return this.flagAction;
        }

        private final void render(Review review) {
            // Every view is set on each bind, so nothing from a previously bound review stays on a
            // recycled row.
            this.getNameTextView().setText(review.getReviewerName());
            // Unboxing the Long: a review without a creation time throws NullPointerException here.
            this.getCreatedAtTextView().setText(DateUtils.formatShortDate(review.getCreatedAtMillis()));
            String notes = review.getNotes();
            // Notes are hidden only when they are an empty string. Null notes leave the view
            // visible, and it is given null text.
            if (notes != null && notes.length() == 0) {
                this.getNotesTextView().setVisibility(View.GONE);
            } else {
                this.getNotesTextView().setVisibility(View.VISIBLE);
                this.getNotesTextView().setText(notes);
            }
            // Every review needs at least one reading: with an empty array first() throws.
            Reading reading = ArraysKt.first(review.getReadings());
            // The item name comes from the same first reading that also supplies the result icon.
            String itemName = reading.getItemName();
            // Same rule as for notes. Only an empty item name hides the view, and a null name
            // stays visible.
            if (itemName != null && itemName.length() == 0) {
                this.getItemNameTextView().setVisibility(View.GONE);
            } else {
                this.getItemNameTextView().setVisibility(View.VISIBLE);
                this.getItemNameTextView().setText(itemName);
            }
            // The icon uses only the first reading's result and allergen. Any other readings are
            // not shown.
            this.getTestResultImageView().setImageResource(TestResult.fromResult(reading.getTestResult(), reading.getAllergen()).iconRes);
        }

        @Override
        public void onClick(View view) {
            // review is null before the first bind, so such a click is ignored.
            if (this.review != null) {
                // Runs with the review bound last, which is the one this row shows on screen.
                this.clickHandler.invoke(this.review);
            }
        }
    }

}
