/*
 * Shows a device's test readings as rows with a result title, a test time and a result icon, and
 * passes the tapped reading to a click handler. setReadings fills the adapter's own list and
 * notifies. RecyclerView then creates ReadingViewHolder rows through createHolder and fills them
 * through bindHolder. Each holder keeps the reading it last showed, so its click listener can hand
 * that reading back to the handler.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotterknife.ButterKnifeKt;

import kotlin.Unit;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.DeviceReading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for a list of DeviceReading rows. The readings list starts empty, so the item count is
 * zero until setReadings puts readings into it.
 */
public final class ReadingAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final String allergen;
    private final kotlin.jvm.functions.Function1<DeviceReading, Unit> clickHandler;
    /**
     * Owned by the adapter: setReadings refills this list in place and never replaces it, so it is
     * never null.
     */
    private ArrayList<DeviceReading> readings;

    public ReadingAdapter(Context context, String allergen, kotlin.jvm.functions.Function1<? super DeviceReading, Unit> clickHandler) {
        super();
        this.context = context;
        this.allergen = allergen;
        this.clickHandler = (kotlin.jvm.functions.Function1<DeviceReading, Unit>) clickHandler;
        this.readings = new ArrayList();
    }

    public ReadingViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot false lets the row take the parent's layout params while the
        // RecyclerView adds it; the second argument is unused.
        View view = LayoutInflater.from(this.context).inflate(R.layout.listitem_contribution_reading, viewGroup, false);
        return new ReadingViewHolder(view, this.context, this.allergen, this.clickHandler);
    }

    public void bindHolder(ReadingViewHolder readingViewHolder, int i) {
        // Position i must be below getItemCount, which RecyclerView keeps to when it binds.
        DeviceReading deviceReading = (DeviceReading)this.readings.get(i);
        readingViewHolder.bind(deviceReading);
    }

    /** Lists these readings in place of the earlier ones; none for a null result. */
    public final void setReadings(DeviceReading[] readings) {
        // Clearing first means a null array leaves no rows, and a non-null one never adds to the
        // rows already shown.
        this.readings.clear();
        if (readings != null) {
            // The elements are copied into the list, so later changes to the caller's array are
            // not seen.
            Collections.addAll(this.readings, readings);
        }
        // Redraws every row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.readings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindHolder((ReadingViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    /**
     * Holds one reading row's views and the reading last bound to it; the whole row view is the
     * click target.
     */
    public static final class ReadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final kotlin.reflect.KProperty[] properties;
        private final kotlin.properties.ReadOnlyProperty layoutProperty;
        private final kotlin.properties.ReadOnlyProperty titleProperty;
        private final kotlin.properties.ReadOnlyProperty subtitleProperty;
        private final kotlin.properties.ReadOnlyProperty iconProperty;
        private final Context context;
        private final String allergen;
        private final kotlin.jvm.functions.Function1<DeviceReading, Unit> clickHandler;
        private DeviceReading reading;

        static  {
            // Entries 1 to 3 are the metadata that the title, subtitle and icon getters pass to
            // their delegates, in that order.
            kotlin.reflect.KProperty[] propertyArray = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReadingViewHolder.class), "layout", "getLayout()Landroid/support/constraint/ConstraintLayout;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReadingViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReadingViewHolder.class), "subtitle", "getSubtitle()Landroid/widget/TextView;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReadingViewHolder.class), "icon", "getIcon()Landroid/widget/ImageView;"))};
            properties = propertyArray;
        }

        public ReadingViewHolder(View view, Context context, String allergen, kotlin.jvm.functions.Function1<? super DeviceReading, Unit> clickHandler) {
            super(view);
            this.context = context;
            this.allergen = allergen;
            this.clickHandler = (kotlin.jvm.functions.Function1<DeviceReading, Unit>) clickHandler;
            // Each delegate finds its view by id when its getter first reads it, so the row layout
            // must contain all four ids.
            this.layoutProperty = ButterKnifeKt.bindView(this, R.id.rl_reading_layout);
            this.titleProperty = ButterKnifeKt.bindView(this, R.id.tv_reading_title);
            this.subtitleProperty = ButterKnifeKt.bindView(this, R.id.tv_reading_subtitle);
            this.iconProperty = ButterKnifeKt.bindView(this, R.id.iv_reading_allergen);
            view.setOnClickListener(this);
        }

        public final TextView getTitle() {
            return (TextView)this.titleProperty.getValue(this, properties[1]);
        }

        public final TextView getSubtitle() {
            return (TextView)this.subtitleProperty.getValue(this, properties[2]);
        }

        public final ImageView getIcon() {
            return (ImageView)this.iconProperty.getValue(this, properties[3]);
        }

        public final void bind(DeviceReading deviceReading) {
            // Stored before rendering so that a click reports the reading now shown, even after
            // the holder is recycled to another position.
            this.reading = deviceReading;
            this.render(deviceReading);
        }

        private final void render(DeviceReading deviceReading) {
            // getFwTime is read as milliseconds since the epoch, the unit the Date constructor
            // takes.
            Date date = new Date(deviceReading.getFwTime());
            // The pattern gives the hour without a leading zero, the minutes, an AM or PM marker,
            // then month and day. Locale.ENGLISH keeps that marker in English whatever the device
            // language.
            String string = new SimpleDateFormat("h:mma MM/dd", Locale.ENGLISH).format(date);
            // The title and the icon below both come from the TestResult that fromResult picks for
            // this reading's result and allergen.
            this.getTitle().setText(TestResult.fromResult(deviceReading.getTestResult(), deviceReading.getAllergen()).shortTitleRes);
            this.getSubtitle().setText("Test at " + string);
            this.getIcon().setImageResource(TestResult.fromResult(deviceReading.getTestResult(), deviceReading.getAllergen()).iconRes);
        }

        @Override
        public void onClick(View view) {
            // reading is null until the first bind, so a click before any bind does nothing.
            if (this.reading != null) {
                this.clickHandler.invoke(this.reading);
            }
        }
    }

}
