/*
 * Shows brands in a RecyclerView, one row per Brand with its name, a rating triangle drawn from
 * the brand's color and a whole-number allergen-free percentage. setBrands swaps the list and
 * redraws every row. onCreateViewHolder inflates a row and gives each new BrandViewHolder the
 * adapter's context, allergen and click handler, and onBindViewHolder passes it the Brand at that
 * position. The holder keeps the last bound Brand, so a tap on the row calls the click handler
 * with it.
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
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.ColorInfo;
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

public final class BrandAdapter extends RecyclerView.Adapter {

  private final Context context;
  private final String allergen;
  private final Function1<Brand, Unit> clickHandler;
  /**
   * Starts as an empty list so getItemCount returns 0 before setBrands is called; setBrands stores
   * the caller's list itself, not a copy.
   */
  private List<Brand> brands;
  
  public BrandAdapter(Context context, String allergen,
      Function1<? super Brand, Unit> clickHandler) {
    super();
    this.context = context;
    this.allergen = allergen;
    this.clickHandler = (Function1)clickHandler;
    this.brands = new ArrayList<>();
  }

  /**
   * The value must be non-null because getItemCount calls size() on it; notifyDataSetChanged
   * rebinds all visible rows, since no finer change is reported.
   */
  public final void setBrands(List<Brand> value) {
    Log.d("TAG", "Setting brands to adapter");
    this.brands = value;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return brands.size();
  }

  /**
   * attachToRoot is false because the RecyclerView attaches the row itself; viewType is ignored,
   * so every row uses the same layout and holder.
   */
  public BrandAdapter.BrandViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_packaged_foods_brands_item,
        parent, false);
    return new BrandAdapter.BrandViewHolder(view, context, allergen, clickHandler);
  }

  public void bindHolder(BrandAdapter.BrandViewHolder holder, int position) {
    // The position comes from the RecyclerView and lies within the current list, so it must match
    // the list last given to setBrands.
    holder.bind(brands.get(position));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only BrandViewHolder instances.
    bindHolder((BrandAdapter.BrandViewHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public static final class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    // Property descriptors handed to the delegated view bindings
    static final KProperty[] viewProperties;
    /**
     * Each binding finds its view by id in the row view the first time its getter reads it and
     * reuses it after that.
     */
    private final ReadOnlyProperty titleView;
    private final ReadOnlyProperty percentView;
    private final ReadOnlyProperty ratingView;
    private final Context context;
    private final String allergen;
    private final Function1<Brand, Unit> clickHandler;
    private Brand brand;

    public final TextView getTitleView() {
      // The index must match the order in the static block: 0 title, 1 percent, 2 rating.
      return (TextView)titleView.getValue(this, viewProperties[0]);
    }

    public final TextView getPercentView() {
      return (TextView)percentView.getValue(this, viewProperties[1]);
    }

    public final ImageView getRatingView() {
      return (ImageView)ratingView.getValue(this, viewProperties[2]);
    }

    public final void bind(Brand brand) {
      // Stored before the views update so a later tap hands out the brand now on screen.
      this.brand = brand;
      updateViews(brand);
    }

    private final void updateViews(Brand brand) {
      TextView titleTextView = this.getTitleView();
      titleTextView.setText(brand.getName());

      // Stays null when there is no color or no hex, and setting null clears a triangle left from
      // the brand this recycled holder showed before.
      Drawable ratingDrawable = null;
      ColorInfo color = brand.getColor();
      if (color != null) {
        String hex = color.hex;
        if (hex != null) {
          ratingDrawable = AllergenDrawablesKt.getRatingTriangle(hex, context);
        }
      }
      this.getRatingView().setImageDrawable(ratingDrawable);

      // getScores() is read as a map whose key is what PreferenceStore returns for the "allergen"
      // key, given this holder's allergen as its third argument; an absent entry yields null.
      Score score = (Score)brand.getScores().get(PreferenceStore.getString(context, "allergen", allergen));
      // Cleared first so a recycled holder never keeps the percent of its previous brand.
      this.getPercentView().setText("");
      if (score != null) {
        float allergenFreePercentage = score.allergenFreePercentage;
        // Percent text is written only for a positive score; for zero or a missing score it stays
        // empty. The format rounds to whole numbers, e.g. 87.6 gives "88%".
        if (allergenFreePercentage > 0) {
          this.getPercentView().setText(String.format("%.0f%%", allergenFreePercentage));
        }
      }
    }

    @Override
    public void onClick(View view) {
      // brand is null before the first bind, so such a tap does nothing.
      if (this.brand != null) {
          this.clickHandler.invoke(this.brand);
      }
    }

    public BrandViewHolder(View view, Context context, String allergen, Function1<? super Brand, Unit> clickHandler) {
      super(view);
      this.context = context;
      this.allergen = allergen;
      this.clickHandler = (Function1)clickHandler;
      this.titleView = ButterKnifeKt.bindView(this, R.id.tv_product_title);
      this.percentView = ButterKnifeKt.bindView(this, R.id.tv_product_nima_percent);
      this.ratingView = ButterKnifeKt.bindView(this, R.id.iv_product_nima_rating_image);
      // The holder listens on the whole row, so a tap anywhere on it reaches onClick.
      view.setOnClickListener(this);
    }

    static {
      // Built once when the class loads; each descriptor is passed to getValue by the getter at
      // the same index.
      KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BrandViewHolder.class), "titleTextView", "getTitleTextView()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BrandViewHolder.class), "percentTextView", "getPercentTextView()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BrandViewHolder.class), "ratingImageView", "getRatingImageView()Landroid/widget/ImageView;"))};
      viewProperties = properties;
    }
  }
}
