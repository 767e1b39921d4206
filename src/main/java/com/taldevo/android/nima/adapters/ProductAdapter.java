/*
 * Shows a RecyclerView of ItemQuery products for one allergen, each row giving the product name, a
 * rating triangle, the allergen-free percentage and a test count. createHolder inflates the row
 * and passes each holder the context, the allergen key and the click handler; bindHolder then
 * hands the item at a position to the holder, which stores it and fills its views. A tap on a row
 * invokes the handler with that holder's current product. setItems replaces the whole list and
 * redraws every row.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.ColorInfo;
import com.taldevo.android.nima.model.ItemQuery;
import com.taldevo.android.nima.model.Score;
import com.taldevo.android.nima.model.UserStats;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotterknife.ButterKnifeKt;

public final class ProductAdapter extends RecyclerView.Adapter {

  private final Context context;
  /**
   * Key used for both an item's score lookup and its usage-count lookup.
   */
  private final String allergen;
  private final Function1<ItemQuery, Unit> clickHandler;
  private List<ItemQuery> items = new ArrayList<>();

  public ProductAdapter(Context context, String allergen,
    Function1<? super ItemQuery, Unit> clickHandler) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(allergen, "allergen");
    Intrinsics.checkParameterIsNotNull(clickHandler, "clickHandler");
    this.context = context;
    this.allergen = allergen;
    // The handler was declared to accept any supertype of ItemQuery, so narrowing its type to
    // ItemQuery still lets it take every item passed to it.
    this.clickHandler = (Function1<ItemQuery, Unit>) clickHandler;
  }

  public ProductViewHolder createHolder(ViewGroup container, int position) {
    Intrinsics.checkParameterIsNotNull(container, "parent");
    View view = LayoutInflater.from(context)
      .inflate(R.layout.recyclerview_brands_product_item, container, false);
    ProductViewHolder productViewHolder =
      new ProductViewHolder(view, context, allergen, clickHandler);
    return productViewHolder;
  }

  public void bindHolder(ProductViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // The position comes from the RecyclerView and stays below items.size() because the count and
    // the binding read the same field.
    holder.bind(items.get(position));
  }

  public final void setItems(List<ItemQuery> value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    Log.d("TAG", "Setting items to adapter");
    // The caller's list is kept as is, so later changes to it need another notify call before the
    // rows update.
    this.items = value;
    notifyDataSetChanged();
  }

  public int getItemCount() {
    return items.size();
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((ProductViewHolder) holder, position);
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType goes in as createHolder's position argument, which that method does not read; every
    // row uses the same layout.
    return createHolder(parent, viewType);
  }

  public static final class ProductViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {

    /**
     * Each delegate finds its view by id in the item view and is read by a getter using the
     * matching entry of properties.
     */
    private final ReadOnlyProperty nameView;
    private final ReadOnlyProperty percentView;
    private final ReadOnlyProperty testsView;
    private final ReadOnlyProperty ratingView;
    private final Context context;
    private final String allergen;
    private final Function1<ItemQuery, Unit> clickHandler;
    /**
     * Null until the first bind; onClick ignores taps until then.
     */
    private ItemQuery product;
    /**
     * The getters use entries 0 to 3 for name, percent, tests and rating, so a change to this
     * order must be matched by their indices.
     */
    static final KProperty[] properties = new KProperty[]{
      (KProperty) Reflection.property1(
        new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProductViewHolder.class), "nameTextView",
          "getNameTextView()Landroid/widget/TextView;")), (KProperty) Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProductViewHolder.class), "percentTextView",
        "getPercentTextView()Landroid/widget/TextView;")), (KProperty) Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProductViewHolder.class), "testsTextView",
        "getTestsTextView()Landroid/widget/TextView;")), (KProperty) Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProductViewHolder.class), "ratingImageView",
        "getRatingImageView()Landroid/widget/ImageView;"))
    };

    public ProductViewHolder(View view, Context context, String allergen,
      final Function1<? super ItemQuery, Unit> clickHandler) {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(allergen, "allergen");
      Intrinsics.checkParameterIsNotNull(clickHandler, "clickHandler");
      this.context = context;
      this.allergen = allergen;
      this.clickHandler = (Function1<ItemQuery, Unit>) clickHandler;
      this.nameView = ButterKnifeKt.bindView(this, R.id.tv_product_title);
      this.percentView = ButterKnifeKt.bindView(this, R.id.tv_product_nima_percent);
      this.testsView = ButterKnifeKt.bindView(this, R.id.tv_product_tests);
      this.ratingView = ButterKnifeKt.bindView(this, R.id.iv_product_nima_rating_image);
      view.setOnClickListener(this);
    }

    public void onClick(View view) {
      if (this.product != null) {
          this.clickHandler.invoke(this.product);
      }
    }

    public final void bind(ItemQuery item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      // The item is stored before the views are filled, so a tap always reports the item that the
      // row now shows.
      this.product = item;
      bindItem(item);
    }

    private final void bindItem(ItemQuery item) {
      getNameView().setText(item.getItemName());
      ColorInfo colorInfo = item.getColor();
      Drawable ratingDrawable;
      // Without a color or a hex value, the drawable stays null, which clears any triangle left
      // over from a recycled row.
      if (colorInfo != null && colorInfo.hex != null) {
        ratingDrawable =
          AllergenDrawablesKt.getRatingTriangle(colorInfo.hex, this.context);
      } else {
        ratingDrawable = null;
      }
      this.getRatingView().setImageDrawable(ratingDrawable);
      // The score is looked up by the allergen key; an item with no entry for that key shows no
      // percentage.
      Score allergyScore = (Score) item.getScores().get(allergen);
      // A negative percentage is treated like a missing score and the text stays empty.
      this.getPercentView().setText("");
      if (allergyScore != null && allergyScore.allergenFreePercentage >= 0) {
        // "%.0f%%" rounds to a whole number and appends a percent sign: 87.6 becomes "88%" and 0
        // becomes "0%".
        this.getPercentView().setText(String.format("%.0f%%", allergyScore.allergenFreePercentage));
      }

      // Hiding first keeps a recycled row hidden when this item has no stats for the allergen.
      this.getTestsView().setVisibility(View.GONE);
      UserStats userStats = (UserStats) item.getCounts().get(allergen);

      if (userStats != null) {
        // totalReadings is shown only when the counts map has an entry for the allergen.
        this.getTestsView()
          .setText(AllergenDrawablesKt.formatTestCount(userStats.totalReadings));
        this.getTestsView().setVisibility(View.VISIBLE);
      }
    }

    public final TextView getNameView() {
      // Each getter passes the KProperty at its own index to its delegate.
      return (TextView) this.nameView.getValue(this, properties[0]);
    }

    public final TextView getPercentView() {
      return (TextView) this.percentView.getValue(this, properties[1]);
    }

    public final TextView getTestsView() {
      return (TextView) this.testsView.getValue(this, properties[2]);
    }

    public final ImageView getRatingView() {
      return (ImageView) this.ratingView.getValue(this, properties[3]);
    }
  }
}
