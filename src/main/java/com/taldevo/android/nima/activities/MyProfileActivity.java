/*
 * Shows the signed-in user's profile: name and email inputs, a photo and two allergen icons.
 * onCreate inflates the layout and looks up each view by id into a public field. It then sets up
 * the toolbar and the allergen click listeners and reads the stored allergen preference. onStart
 * fills the name and email fields from the first User record in the default Realm. The toolbar is
 * reached through a delegate whose property descriptor is built once in the static initializer, so
 * getToolbar works only after the layout is set.
 */
package com.taldevo.android.nima.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import kotterknife.ButterKnifeKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import io.realm.Realm;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.User;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.TransitionUtils;

public final class MyProfileActivity extends AppCompatActivity {
  /**
   * Holds one descriptor, for toolbar, which is passed to the delegate's getValue. Index 0 must
   * match the order used in the static block.
   */
  static final KProperty[] viewProperties;

  public static final Companion Companion;

  private static final String TAG;

  /**
   * A single tracker is shared by all instances and is created when the class loads.
   */
  private static AnalyticsTracker analytics;

  /**
   * These view fields are assigned in onCreate and are null before it runs.
   */
  public ImageView photoView;
  public EditText firstNameEdit;
  public EditText lastNameEdit;
  public ImageView allergenGlutenImageView;
  public ImageView allergenPeanutImageView;
  public EditText emailEdit;

  private final AllergenUtils allergenHelper = new AllergenUtils();
  /**
   * Empty until onCreate loads it from preferences.
   */
  private String allergen = "";
  // Lazily binds the toolbar view on first access
  private final ReadOnlyProperty toolbarDelegate = ButterKnifeKt.bindView(this, R.id.toolbar);

  private final void setupToolbar() {
      // getToolbar resolves the view through the delegate, so setupToolbar must run after
      // setContentView.
      this.setSupportActionBar(this.getToolbar());
      ActionBar supportActionBar = this.getSupportActionBar();
      if(supportActionBar != null) {
          supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

  }

  private final void setupAllergenListeners() {
      // Must run after the findViewById calls in onCreate, which set these fields. onCreate calls
      // it in that order.
      ImageView glutenView = this.allergenGlutenImageView;
      glutenView.setOnClickListener(new View.OnClickListener() {
          public final void onClick(View it) {
              MyProfileActivity.this.onGlutenClicked();
          }
      });

      ImageView peanutView = this.allergenPeanutImageView;
      peanutView.setOnClickListener(new View.OnClickListener() {
          public final void onClick(View it) {
              MyProfileActivity.this.onPeanutClicked();
          }
      });
  }

  public final Toolbar getToolbar() {
      // viewProperties[0] identifies the toolbar property for the delegate's lookup.
      return (Toolbar)this.toolbarDelegate.getValue(this, viewProperties[0]);
  }

  public final void onGlutenClicked() {
  }

  public final void onPeanutClicked() {
  }

  static {
      // This fills the toolbar descriptor array, creates the Companion instance and TAG, and
      // creates the one shared tracker, all once when the class loads.
      KProperty[] properties = new KProperty[1];
      properties[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyProfileActivity.class), "toolbar", "getToolbar$app_release()Landroid/support/v7/widget/Toolbar;"));
      viewProperties = properties;
      Companion = new MyProfileActivity.Companion((DefaultConstructorMarker) null);
      TAG = MyProfileActivity.class.getSimpleName();
      analytics = new AnalyticsTracker();
  }

  @Override
  public void onBackPressed() {
      TransitionUtils.finishWithFade(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_profile);
      TransitionUtils.applyFadeTransition(this);
      View view = this.findViewById(R.id.iv_photo);
      this.photoView = (ImageView)view;
      view = this.findViewById(R.id.et_first_name);
      this.firstNameEdit = (EditText)view;
      view = this.findViewById(R.id.et_last_name);
      this.lastNameEdit = (EditText)view;
      view = this.findViewById(R.id.iv_allergen_gluten);
      this.allergenGlutenImageView = (ImageView)view;
      view = this.findViewById(R.id.iv_allergen_peanut);
      this.allergenPeanutImageView = (ImageView)view;
      view = this.findViewById(R.id.et_email);
      this.emailEdit = (EditText)view;
      this.setupToolbar();
      this.setupAllergenListeners();
      // With no stored value under the key "allergen", the default string "unknown" is used.
      String val = PreferenceStore.getString(this, "allergen", "unknown");
      this.allergen = val;
  }

  /**
   * Only the one menu id below is handled, by finishing with the fade; any other item goes to the
   * default handling.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
          case 16908332:
              TransitionUtils.finishWithFade(this);
              return true;
          default:
              return super.onOptionsItemSelected(item);
      }
  }

  @Override
  protected void onStart() {
      super.onStart();
      // The signed-in person, as saveSession stored them at log-in.
      User user = Realm.getDefaultInstance().where(User.class).findFirst();
      // onStart runs on every return to this screen, so it overwrites any unsaved edits in these
      // fields with the stored values.
      this.firstNameEdit.setText(user.firstName());
      this.lastNameEdit.setText(user.lastName());
      this.emailEdit.setText(user.getEmail());
  }

  /**
   * An empty holder behind the public static Companion field. It has no members, and the marker
   * constructor only delegates to the private one.
   */
  public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
          this();
      }
  }
}
