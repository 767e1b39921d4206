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

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Review rows. A tap on the flag icon goes to flagAction, and a tap elsewhere on the
 * row goes to clickHandler.
 */
public final class ReviewAdapter2 extends RecyclerView.Adapter {
    private final Context context;
    private final kotlin.jvm.functions.Function1<Review, Unit> clickHandler;
    private final kotlin.jvm.functions.Function1<Review, Unit> flagAction;
    private List<? extends Review> reviews;

    public ReviewAdapter2(Context context, kotlin.jvm.functions.Function1<? super Review, Unit> clickHandler, kotlin.jvm.functions.Function1<? super Review, Unit> flagAction) {
        super();
        this.context = context;
        this.clickHandler = (kotlin.jvm.functions.Function1<Review, Unit>) clickHandler;
        this.flagAction = (kotlin.jvm.functions.Function1<Review, Unit>) flagAction;
        this.reviews = (List)new ArrayList<Review>();
    }

    public ReviewViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_brand_item_detail_review, viewGroup, false);
        // The holder needs both callbacks: one for the row and one for the flag icon.
        return new ReviewViewHolder(view, this.context, this.clickHandler, this.flagAction);
    }

    public void bindHolder(ReviewViewHolder reviewViewHolder, int i) {
        reviewViewHolder.bind((Review)this.reviews.get(i));
    }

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
        this.bindHolder((ReviewViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    public static final class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final kotlin.reflect.KProperty[] properties;
        private final kotlin.properties.ReadOnlyProperty nameProperty;
        private final kotlin.properties.ReadOnlyProperty createdAtProperty;
        private final kotlin.properties.ReadOnlyProperty itemNameProperty;
        private final kotlin.properties.ReadOnlyProperty testResultProperty;
        private final kotlin.properties.ReadOnlyProperty notesProperty;
        private final kotlin.properties.ReadOnlyProperty flagProperty;
        private final Context context;
        private final kotlin.jvm.functions.Function1<Review, Unit> clickHandler;
        private final kotlin.jvm.functions.Function1<Review, Unit> flagAction;
        private Review review;

        static  {
            // Order matters: name 0, createdAt 1, itemName 2, testResult 3, notes 4, flag 5. The
            // getters read these entries by index.
            kotlin.reflect.KProperty[] propertyArray = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "nameTextView", "getNameTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "createdAtTextView", "getCreatedAtTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "itemNameTextView", "getItemNameTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "testResultImageView", "getTestResultImageView()Landroid/widget/ImageView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "notesTextView", "getNotesTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReviewViewHolder.class), "flagImageView", "getFlagImageView()Landroid/widget/ImageView;"))};
            properties = propertyArray;
        }

        public ReviewViewHolder(View view, Context context, kotlin.jvm.functions.Function1<? super Review, Unit> clickHandler, kotlin.jvm.functions.Function1<? super Review, Unit> flagAction) {
            super(view);
            this.context = context;
            this.clickHandler = (kotlin.jvm.functions.Function1<Review, Unit>) clickHandler;
            this.flagAction = (kotlin.jvm.functions.Function1<Review, Unit>) flagAction;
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

        public final Review getReview() {
            return this.review;
        }

        public final void bind(Review review) {
            this.review = review;
            this.render(review);
        }

        public final kotlin.jvm.functions.Function1<Review, Unit> getFlagAction() {
            return this.flagAction;
        }

        private final void render(Review review) {
            TextView textView = this.getNameTextView();
            CharSequence charSequence = review.getReviewerName();
            textView.setText(charSequence);
            TextView textView2 = this.getCreatedAtTextView();
            // The cast below unboxes this Long. A review without a creation time throws
            // NullPointerException here.
            Long createdAt = review.getCreatedAtMillis();
            CharSequence charSequence2 = DateUtils.formatShortDate((long)createdAt);
            textView2.setText(charSequence2);
            String notes = review.getNotes();
            Integer itemNameLength = null;
            // Notes are hidden only when they are an empty string. Null notes leave the view
            // visible, and it is given null text.
            Integer notesLength = notes != null ? Integer.valueOf(notes.length()) : null;
            if (notesLength != null && notesLength == 0) {
                // 8 is View.GONE, so the hidden notes take up no space. 0 is View.VISIBLE.
                this.getNotesTextView().setVisibility(8);
            } else {
                this.getNotesTextView().setVisibility(0);
                TextView textView3 = this.getNotesTextView();
                CharSequence charSequence3 = review.getNotes();
                textView3.setText(charSequence3);
            }
            // Every review needs at least one reading: the first element is read by index below.
            // An empty array throws ArrayIndexOutOfBoundsException.
            Reading[] readingArray = review.getReadings();
            Reading reading = (Reading)kotlin.collections.ArraysKt.first(readingArray);
            CharSequence itemName = reading.getItemName();
            if (itemName != null) {
                itemNameLength = itemName.length();
            }
            // Same rule as for notes. Only an empty item name hides the view, and a null name
            // stays visible.
            if (itemNameLength != null && itemNameLength == 0) {
                this.getItemNameTextView().setVisibility(8);
            } else {
                this.getItemNameTextView().setVisibility(0);
                TextView textView4 = this.getItemNameTextView();
                // The text is taken from the first reading, the same one checked above.
                Reading reading2 = review.getReadings()[0];
                String itemNameText = reading2.getItemName();
                textView4.setText(itemNameText);
            }
            Reading[] readingArray2 = review.getReadings();
            Reading reading3 = (Reading)kotlin.collections.ArraysKt.first(readingArray2);
            reading3.getTestResult();
            ImageView imageView = this.getTestResultImageView();
            // The icon uses only the first reading's result and allergen. Any other readings are
            // not shown.
            Reading reading4 = review.getReadings()[0];
            int testResult = reading4.getTestResult();
            Reading reading5 = review.getReadings()[0];
            String allergen = reading5.getAllergen();
            int iconRes = TestResult.fromResult(testResult, allergen).iconRes;
            imageView.setImageResource(iconRes);
        }

        @Override
        public void onClick(View view) {
            Review review;
            Review current = this.review;
            // review is null before the first bind, so such a click is ignored.
            if (!(current instanceof Review)) {
                current = null;
            }
            if ((review = current) != null) {
                this.clickHandler.invoke(review);
            }
        }
    }

}
