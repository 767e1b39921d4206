/*
 * Shows PlaceSummary entries as rows with a name and a vicinity line, and passes the tapped place
 * to a click handler. setPlaces swaps in the list and notifies. RecyclerView then builds
 * SubtitleListViewHolder rows through createHolder and fills them through bindHolder, and each
 * holder keeps its place for its click listener. Reporting the item count also resizes the
 * RecyclerView passed in, so that view must already have layout params.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotterknife.ButterKnifeKt;

import kotlin.Unit;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.PlaceSummary;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final RecyclerView recyclerView;
    private final kotlin.jvm.functions.Function1<PlaceSummary, Unit> clickHandler;
    /**
     * Starts as an empty list, so the count and the list height are 0 until setPlaces is called.
     */
    private List<? extends PlaceSummary> places;

    public SubtitleListAdapter(Context context, RecyclerView recyclerView, kotlin.jvm.functions.Function1<? super PlaceSummary, Unit> clickHandler) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.clickHandler = (kotlin.jvm.functions.Function1<PlaceSummary, Unit>) clickHandler;
        this.places = (List)new ArrayList<PlaceSummary>();
    }

    public SubtitleListViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot false lets the row take the parent's layout params while the
        // RecyclerView adds it; the second argument is unused.
        View view = LayoutInflater.from(this.context).inflate(R.layout.basic_subtitle_list_item, viewGroup, false);
        return new SubtitleListViewHolder(view, this.context, this.clickHandler);
    }

    public void bindHolder(SubtitleListViewHolder subtitleListViewHolder, int i) {
        subtitleListViewHolder.bind((PlaceSummary)this.places.get(i));
    }

    /**
     * Keeps the given list itself, not a copy, so later changes show only after another notify. It
     * must not be null, since getItemCount calls size on it.
     */
    public final void setPlaces(List<? extends PlaceSummary> list) {
        Log.d("TAG", "Setting places to adapter");
        this.places = list;
        this.notifyDataSetChanged();
    }

    // Sizes the list to its rows while there are fewer than four, otherwise to a fixed height.
    @Override
    public int getItemCount() {
        ViewGroup.LayoutParams layoutParams;
        int height;
        if (this.places.size() < 4) {
            layoutParams = this.recyclerView.getLayoutParams();
            // Rounding comes before multiplying: a row dimension of 56.6 px rounds to 57, so two
            // places give 114 px.
            height = Math.round(this.context.getResources().getDimension(R.dimen.recyclerviewrow_height)) * this.places.size();
        } else {
            layoutParams = this.recyclerView.getLayoutParams();
            height = Math.round(this.context.getResources().getDimension(R.dimen.recyclerview_height));
        }
        // The height is written into the params object in place and is used at the view's next
        // layout pass.
        layoutParams.height = height;
        return this.places.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindHolder((SubtitleListViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    /**
     * Holds one place row's title and detail views and the place last bound to it; the row view is
     * the click target.
     */
    public static final class SubtitleListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final kotlin.reflect.KProperty[] properties;
        private final kotlin.properties.ReadOnlyProperty titleProperty;
        private final kotlin.properties.ReadOnlyProperty detailProperty;
        private final Context context;
        private final kotlin.jvm.functions.Function1<PlaceSummary, Unit> clickHandler;
        private PlaceSummary place;

        static  {
            // Entry 0 is read by getTitleTextView and entry 1 by getDetailTextView.
            kotlin.reflect.KProperty[] propertyArray = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SubtitleListViewHolder.class), "titleTextView", "getTitleTextView()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SubtitleListViewHolder.class), "detailTextView", "getDetailTextView()Landroid/widget/TextView;"))};
            properties = propertyArray;
        }

        public SubtitleListViewHolder(View view, Context context, kotlin.jvm.functions.Function1<? super PlaceSummary, Unit> clickHandler) {
            super(view);
            this.context = context;
            this.clickHandler = (kotlin.jvm.functions.Function1<PlaceSummary, Unit>) clickHandler;
            // Each delegate finds its TextView by id when its getter first reads it, so the row
            // layout must contain both ids.
            this.titleProperty = ButterKnifeKt.bindView(this, R.id.tv_basic_subtitle_list_item_title);
            this.detailProperty = ButterKnifeKt.bindView(this, R.id.tv_basic_subtitle_list_item_detail);
            view.setOnClickListener(this);
        }

        public final TextView getTitleTextView() {
            return (TextView)this.titleProperty.getValue(this, properties[0]);
        }

        public final TextView getDetailTextView() {
            return (TextView)this.detailProperty.getValue(this, properties[1]);
        }

        public final void bind(PlaceSummary place) {
            // Stored before rendering so that a click reports the place now shown, even after the
            // holder is recycled to another position.
            this.place = place;
            render(place);
        }

        private final void render(PlaceSummary place) {
            this.getTitleTextView().setText(place.name);
            this.getDetailTextView().setText(place.vicinity);
        }

        @Override
        public void onClick(View view) {
            // place is null until the first bind, so a click before then does nothing.
            if (this.place != null) {
                this.clickHandler.invoke(this.place);
            }
        }
    }

}
