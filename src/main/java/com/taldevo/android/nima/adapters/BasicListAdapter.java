/*
 * Shows NamedId entries as single-title rows in a RecyclerView and passes the tapped entry to a
 * click handler. setItems swaps in the list and notifies. RecyclerView then builds
 * BasicListViewHolder rows through createHolder and fills them through bindHolder, and each holder
 * keeps its entry so that its click listener can hand it back. While it reports its item count,
 * the adapter also resizes the RecyclerView it was given.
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
import com.taldevo.android.nima.model.NamedId;

import java.util.ArrayList;
import java.util.List;

public final class BasicListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final RecyclerView recyclerView;
    private final kotlin.jvm.functions.Function1<NamedId, Unit> clickHandler;
    private List<? extends NamedId> items;

    public BasicListAdapter(Context context, RecyclerView recyclerView, kotlin.jvm.functions.Function1<? super NamedId, Unit> clickHandler) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        // The cast only narrows the declared type; the handler is invoked with NamedId values
        // alone.
        this.clickHandler = (kotlin.jvm.functions.Function1<NamedId, Unit>) clickHandler;
        // Starts empty, so the count and the list height stay 0 until setItems is called.
        this.items = (List)new ArrayList<NamedId>();
    }

    public BasicListViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot false lets the row take its layout params from the parent while the
        // RecyclerView adds the row itself; the second argument is unused.
        View view = LayoutInflater.from(this.context).inflate(R.layout.basic_list_item, viewGroup, false);
        return new BasicListViewHolder(view, this.context, this.clickHandler);
    }

    public void bindHolder(BasicListViewHolder basicListViewHolder, int i) {
        basicListViewHolder.bind((NamedId)this.items.get(i));
    }

    /**
     * Keeps the given list, not a copy, so later changes to it show only after another notify. It
     * must not be null, since getItemCount calls size on it.
     */
    public final void setItems(List<? extends NamedId> list) {
        Log.d("TAG", "Setting items to adapter");
        this.items = list;
        this.notifyDataSetChanged();
    }

    // Sizes the list to its rows while there are fewer than four, otherwise to a fixed height.
    @Override
    public int getItemCount() {
        ViewGroup.LayoutParams layoutParams;
        int height;
        if (this.items.size() < 4) {
            layoutParams = this.recyclerView.getLayoutParams();
            // Rounding comes before multiplying: a row dimension of 48.4 px rounds to 48, so three
            // entries give 144 px and none give 0.
            height = Math.round(this.context.getResources().getDimension(R.dimen.recyclerviewrow_height)) * this.items.size();
        } else {
            layoutParams = this.recyclerView.getLayoutParams();
            height = Math.round(this.context.getResources().getDimension(R.dimen.recyclerview_height));
        }
        // The params are changed in place, so recyclerView must already have layout params.
        // RecyclerView calls this method often, often inside a layout pass: a new height asks for
        // another pass after it, so that it takes effect.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            this.recyclerView.post(this.recyclerView::requestLayout);
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindHolder((BasicListViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    public static final class BasicListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final kotlin.reflect.KProperty[] properties;
        private final kotlin.properties.ReadOnlyProperty titleProperty;
        private final Context context;
        private final kotlin.jvm.functions.Function1<NamedId, Unit> clickHandler;
        private NamedId item;

        static  {
            // Entry 0 is the metadata that getTitleTextView passes to the delegate.
            kotlin.reflect.KProperty[] propertyArray = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BasicListViewHolder.class), "titleTextView", "getTitleTextView()Landroid/widget/TextView;"))};
            properties = propertyArray;
        }

        public BasicListViewHolder(View view, Context context, kotlin.jvm.functions.Function1<? super NamedId, Unit> clickHandler) {
            super(view);
            this.context = context;
            this.clickHandler = (kotlin.jvm.functions.Function1<NamedId, Unit>) clickHandler;
            // The delegate finds the TextView by this id when the getter first reads it, so the
            // row layout must contain that id.
            this.titleProperty = ButterKnifeKt.bindView(this, R.id.tv_basic_list_item_title);
            view.setOnClickListener(this);
        }

        public final TextView getTitleTextView() {
            return (TextView)this.titleProperty.getValue(this, properties[0]);
        }

        public final void bind(NamedId namedId) {
            // Stored before rendering so that a later click reports the entry now shown, even
            // after the holder is recycled to another position.
            this.item = namedId;
            this.render(namedId);
        }

        private final void render(NamedId namedId) {
            this.getTitleTextView().setText(namedId.name);
        }

        @Override
        public void onClick(View view) {
            // item is null until the first bind, so an earlier click is ignored.
            if (this.item != null) {
                this.clickHandler.invoke(this.item);
            }
        }
    }

}
