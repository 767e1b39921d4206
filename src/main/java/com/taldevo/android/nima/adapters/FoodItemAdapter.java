/*
 * Fills a RecyclerView with food item rows: the food name as title, the brand name as subtitle, a
 * rating triangle from the item's color hex and a whole-number allergen-free percentage. setItems
 * replaces the list and redraws all rows. onCreateViewHolder inflates each row and gives the new
 * FoodItemViewHolder the adapter's context, allergen and click handler, and onBindViewHolder hands
 * that holder the FoodItem at the position. The holder remembers the item it last bound, so a tap
 * on the row calls the click handler with that item.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.ColorInfo;
import com.taldevo.android.nima.model.FoodItem;
import com.taldevo.android.nima.model.Score;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;

import java.util.ArrayList;
import java.util.List;

import kotterknife.ButterKnifeKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class FoodItemAdapter extends RecyclerView.Adapter {
   private final Context context;
   private final String allergen;
   private final Function1<FoodItem, Unit> clickHandler;
   /**
    * Empty until setItems is called, so the list starts with zero rows; setItems stores the
    * caller's list itself rather than a copy.
    */
   private List<? extends FoodItem> items;

   /**
    * The value must be non-null because getItemCount calls size() on it; notifyDataSetChanged
    * makes the RecyclerView rebind every visible row.
    */
   public final void setItems(List<? extends FoodItem> value) {
      this.items = value;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public FoodItemAdapter.FoodItemViewHolder createHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the RecyclerView adds the row itself; viewType is not used,
      // so all rows share one layout.
      View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_packaged_foods_items_item, parent, false);
      return new FoodItemAdapter.FoodItemViewHolder(view, this.context, this.allergen, this.clickHandler);
   }

   public void bindHolder(FoodItemAdapter.FoodItemViewHolder holder, int position) {
      // The position is supplied by the RecyclerView and must fall within the list last passed to
      // setItems.
      FoodItem item = this.items.get(position);
      holder.bind(item);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Safe cast only because onCreateViewHolder returns FoodItemViewHolder for every view type.
      this.bindHolder((FoodItemAdapter.FoodItemViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createHolder(parent, viewType);
   }

   public FoodItemAdapter(Context context, String allergen, Function1<? super FoodItem, Unit> clickHandler) {
      super();
      this.context = context;
      this.allergen = allergen;
      this.clickHandler = (Function1)clickHandler;
      this.items = new ArrayList<>();
   }

   public static final class FoodItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      // Property descriptors handed to the delegated view bindings
      static final KProperty[] viewProperties;
      /**
       * Each binding looks up its view by id in the row view on the first read through its getter,
       * then keeps it for later reads.
       */
      private final ReadOnlyProperty titleView;
      private final ReadOnlyProperty subtitleView;
      private final ReadOnlyProperty percentView;
      private final ReadOnlyProperty ratingView;
      private final Context context;
      private final String allergen;
      private final Function1<FoodItem, Unit> clickHandler;
      /**
       * Null until the first bind and replaced whenever the recycled holder is bound to another
       * item.
       */
      private FoodItem item;

      public final TextView getTitleView() {
         // The index follows the order of the static block: 0 title, 1 subtitle, 2 percent, 3
         // rating.
         return (TextView)this.titleView.getValue(this, viewProperties[0]);
      }

      public final TextView getSubtitleView() {
         return (TextView)this.subtitleView.getValue(this, viewProperties[1]);
      }

      public final TextView getPercentView() {
         return (TextView)this.percentView.getValue(this, viewProperties[2]);
      }

      public final ImageView getRatingView() {
         return (ImageView)this.ratingView.getValue(this, viewProperties[3]);
      }

      public final void bind(FoodItem item) {
         // Stored before the views are updated so onClick always passes the item now displayed.
         this.item = item;
         this.updateViews(item);
      }

      private final void updateViews(FoodItem foodItem) {
         TextView textView = this.getTitleView();
         textView.setText(foodItem.getFoodName());
         textView = this.getSubtitleView();
         textView.setText(foodItem.getBrandName());
         // Left null if the item has no color or the color has no hex, which also clears a
         // triangle left from an earlier item on this holder.
         Drawable ratingDrawable = null;
         ColorInfo color = foodItem.color;
         if(color != null) {
            String hex = color.hex;
            if (hex != null) {
               ratingDrawable = AllergenDrawablesKt.getRatingTriangle(hex, this.context);
            }
         }

         ImageView ratingView = this.getRatingView();
         ratingView.setImageDrawable(ratingDrawable);

         // Unlike the brand rows, the score is a single Score field on the item and is not looked
         // up by allergen.
         Score score = foodItem.scores;
         // Reset first so a recycled holder never shows the previous item's percent when this item
         // has no usable score.
         this.getPercentView().setText("");
         if (score != null) {
            float allergenFreePercentage = score.allergenFreePercentage;
            // Zero is shown here as "0%", and 72.4 shows as "72%". A negative or missing score
            // leaves the text empty.
            if (allergenFreePercentage >= 0.0F) {
               TextView percentView = this.getPercentView();
               String str = String.format("%.0f%%", allergenFreePercentage);
               percentView.setText(str);
            }
         }
      }

      @Override
      public void onClick(View view) {
         // item is null before the first bind, so such a tap is ignored.
         if (this.item != null) {
             this.clickHandler.invoke(this.item);
         }
      }

      /**
       * The views are not looked up here; each binding resolves on its first getter call, after
       * super(view) has stored the row view.
       */
      public FoodItemViewHolder(View view, Context context, String allergen, Function1<? super FoodItem, Unit> clickHandler) {
         super(view);
         this.context = context;
         this.allergen = allergen;
         this.clickHandler = (Function1)clickHandler;
         ReadOnlyProperty binding = ButterKnifeKt.bindView(this, R.id.tv_product_title);
         this.titleView = binding;
         binding = ButterKnifeKt.bindView(this, R.id.tv_product_subtitle);
         this.subtitleView = binding;
         binding = ButterKnifeKt.bindView(this, R.id.tv_product_nima_percent);
         this.percentView = binding;
         binding = ButterKnifeKt.bindView(this, R.id.iv_product_nima_rating_image);
         this.ratingView = binding;
         // The whole row is clickable and routes taps to this holder's onClick.
         view.setOnClickListener(this);
      }

      static {
         // Created once per class load; the order of descriptors fixes the indices the four
         // getters use.
         KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FoodItemViewHolder.class), "titleTextView", "getTitleTextView()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FoodItemViewHolder.class), "subtitleTextView", "getSubtitleTextView()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FoodItemViewHolder.class), "percentTextView", "getPercentTextView()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FoodItemViewHolder.class), "ratingImageView", "getRatingImageView()Landroid/widget/ImageView;"))};
         viewProperties = properties;
      }
   }
}
