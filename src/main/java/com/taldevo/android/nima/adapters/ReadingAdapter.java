package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.DeviceReading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for a list of DeviceReading rows. The readings list starts empty, so the item count is
 * zero until readings are put into it.
 */
public final class ReadingAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final String allergen;
    private final c.c.a.b_2<DeviceReading, c.f_2> clickHandler;
    private ArrayList<DeviceReading> readings;

    public ReadingAdapter(Context context, String allergen, c.c.a.b_2<? super DeviceReading, c.f_2> clickHandler) {
        super();
        this.context = context;
        this.allergen = allergen;
        this.clickHandler = (c.c.a.b_2<DeviceReading, c.f_2>) clickHandler;
        this.readings = new ArrayList();
    }

    public ReadingViewHolder createHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.listitem_contribution_reading, viewGroup, false);
        return new ReadingViewHolder(view, this.context, this.allergen, this.clickHandler);
    }

    public void bindHolder(ReadingViewHolder readingViewHolder, int i) {
        // i must lie in 0..size-1. ArrayList.get throws IndexOutOfBoundsException for any other
        // value.
        DeviceReading deviceReading = (DeviceReading)this.readings.get(i);
        readingViewHolder.bind(deviceReading);
    }

    @Override
    public int getItemCount() {
        return this.readings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ReadingViewHolder instances.
        this.bindHolder((ReadingViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    public static final class ReadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Property metadata for the bound views.
        static final c.f.e_2[] properties;
        private final c.d.a_2 layoutProperty;
        private final c.d.a_2 titleProperty;
        private final c.d.a_2 subtitleProperty;
        private final c.d.a_2 iconProperty;
        private final Context context;
        private final String allergen;
        private final c.c.a.b_2<DeviceReading, c.f_2> clickHandler;
        private DeviceReading reading;

        static  {
            // Order matters: layout 0, title 1, subtitle 2, icon 3. The getters read these entries
            // by index, so a reorder must be matched in them.
            c.f.e_2[] propertyArray = new c.f.e_2[]{(c.f.e_2) c.c.b.o.a(new c.c.b.n(c.c.b.o.a(ReadingViewHolder.class), "layout", "getLayout()Landroid/support/constraint/ConstraintLayout;")), (c.f.e_2) c.c.b.o.a(new c.c.b.n(c.c.b.o.a(ReadingViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), (c.f.e_2) c.c.b.o.a(new c.c.b.n(c.c.b.o.a(ReadingViewHolder.class), "subtitle", "getSubtitle()Landroid/widget/TextView;")), (c.f.e_2) c.c.b.o.a(new c.c.b.n(c.c.b.o.a(ReadingViewHolder.class), "icon", "getIcon()Landroid/widget/ImageView;"))};
            properties = propertyArray;
        }

        public ReadingViewHolder(View view, Context context, String allergen, c.c.a.b_2<? super DeviceReading, c.f_2> clickHandler) {
            super(view);
            this.context = context;
            this.allergen = allergen;
            this.clickHandler = (c.c.a.b_2<DeviceReading, c.f_2>) clickHandler;
            // These ids must exist in listitem_contribution_reading, the layout inflated for this
            // holder.
            this.layoutProperty = d.a_2.a(this, R.id.rl_reading_layout);
            this.titleProperty = d.a_2.a(this, R.id.tv_reading_title);
            this.subtitleProperty = d.a_2.a(this, R.id.tv_reading_subtitle);
            this.iconProperty = d.a_2.a(this, R.id.iv_reading_allergen);
            view.setOnClickListener(this);
        }

        public final TextView getTitle() {
            return (TextView)this.titleProperty.a(this, properties[1]);
        }

        public final TextView getSubtitle() {
            return (TextView)this.subtitleProperty.a(this, properties[2]);
        }

        public final ImageView getIcon() {
            return (ImageView)this.iconProperty.a(this, properties[3]);
        }

        public final void bind(DeviceReading deviceReading) {
            // The reading is stored before rendering, so a click on a recycled row reports the
            // reading it shows now.
            this.reading = deviceReading;
            this.render(deviceReading);
        }

        private final void render(DeviceReading deviceReading) {
            // The Date constructor takes getFwTime() as milliseconds since the epoch.
            Date date = new Date(deviceReading.getFwTime());
            // This gives a value like "3:07PM 11/04". Locale.ENGLISH keeps the AM/PM marker the
            // same on every device. The time zone is still the device default.
            String string = new SimpleDateFormat("h:mma MM/dd", Locale.ENGLISH).format(date);
            // The title and the icon are both looked up with the same result and allergen, so they
            // always match.
            this.getTitle().setText(TestResult.fromResult(deviceReading.getTestResult(), deviceReading.getAllergen()).shortTitleRes);
            this.getSubtitle().setText("Test at " + string);
            this.getIcon().setImageResource(TestResult.fromResult(deviceReading.getTestResult(), deviceReading.getAllergen()).iconRes);
        }

        @Override
        public void onClick(View view) {
            DeviceReading deviceReading;
            DeviceReading current = this.reading;
            // reading is null until the first bind, and null fails instanceof. A click before any
            // bind does nothing.
            if (!(current instanceof DeviceReading)) {
                current = null;
            }
            if ((deviceReading = current) != null) {
                this.clickHandler.a(deviceReading);
            }
        }
    }

}
