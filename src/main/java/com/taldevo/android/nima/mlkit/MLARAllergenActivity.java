/*
 * Runs a camera scan in one of three modes and, when the user presses Stop, turns the stored scan
 * output into a result view. A scan button sets mode, checks the manifest permissions, installs a
 * barcode or text processor on one lazily created CameraSourceManager and starts the preview; the
 * lifecycle callbacks stop, restart and release it. Results are read back from PreferenceStore:
 * item details under "ItemDetails" for barcodes, and the text under "MlAr" for ingredients and
 * menus. That text is lowercased and matched against fixed keyword lists, and the matches become
 * AllergenItem entries shown in a RecyclerView through AllergenAdapter.
 */
package com.taldevo.android.nima.mlkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.annotation.KeepName;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.ItemDetails;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.mlkit.barcodescanning.BarcodeProcessor;
import com.taldevo.android.nima.mlkit.textrecognition.OcrProcessor;
import com.taldevo.android.nima.mlkit.common.CameraSourceManager;
import com.taldevo.android.nima.mlkit.common.CameraSourcePreview;
import com.taldevo.android.nima.mlkit.common.GraphicOverlay;
import com.taldevo.android.nima.mlkit.vuforia.cards.CardsTracking;
import com.taldevo.android.nima.mlkit.vuforia.video.VideoTracking;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Scans barcodes, ingredient lists and menus and shows the allergens found. */
@KeepName
public final class MLARAllergenActivity extends AppCompatActivity
    implements ActivityCompat.OnRequestPermissionsResultCallback {

  private static final String TAG = "MLARAllergenActivity";

  /**
   * Shared by all three modes. It stays null until the first scan button is pressed with
   * permissions held, and is set back to null when the preview fails to start, so the next scan
   * builds a new one.
   */
  private CameraSourceManager cameraSource = null;
  private CameraSourcePreview preview;
  private GraphicOverlay graphicOverlay;

  //UI elements
  private RelativeLayout cameraLayout;
  private LinearLayout introLayout;
  private LinearLayout buttonLayout;
  private NestedScrollView barcodeScroll;
  private LinearLayout ingredientsLayout;

  /**
   * Read by the Stop button to pick the result view and by onRequestPermissionsResult to pick the
   * processor.
   */
  private int mode;   //1: Barcode, 2: Ingredients, 3: Menu

  //the reusable bar code layout
  private TextView brandText;
  private TextView itemText;
  private ImageView ratingImage;
  private TextView percentText;
  private TextView testCountsText;
  private TextView experienceText;
  private RatingBar ratingBar;

  /**
   * Static, so it outlives this instance; set in onCreate and handed to every AllergenAdapter and
   * LinearLayoutManager created here.
   */
  private static Context appContext;


  /**
   * Adds one AllergenItem of the given type to items for each keyword found anywhere in
   * searchedWord, and returns the same list it was given. Matching is plain substring search, so
   * searchedWord must already be lowercase; both callers lowercase the text from PreferenceStore.
   * For the text "buttermilk", the dairy list yields three items: "milk", "butter" and
   * "buttermilk". The second "milk" entry in that list is skipped as a duplicate.
   */
  private ArrayList <AllergenItem> filterAllergens(String searchedWord,
                                                   ArrayList<AllergenItem> items,
                                                   ArrayList<String> allergenNames,
                                                   int type) {

    // Empty text matches no keyword, so items comes back unchanged.
    for (int i = 0; i < allergenNames.size(); i++) {

      // Only the test lowercases the keyword, so "Farina" matches "farina" in the text while the
      // stored name keeps its original case.
      if (searchedWord.indexOf(allergenNames.get(i).toLowerCase()) != -1) {

        AllergenItem item = new AllergenItem();
        boolean exits = false;  //to prevent duplicates

        if (items.size() != 0) {

          // Duplicates are found by exact name among all items already in the list, whatever their
          // type. Because the peanut list runs before the tree nut list, "artificial nut" and "nut
          // pieces" keep type 5 and are not added again as type 7.
          for (int j = 0; j < items.size(); j++) {

            //check for duplicate
            if (allergenNames.get(i).equals(items.get(j).getName())) {

              exits = true;
              break;
            }
          }
        }

        if (!exits) {

          item.setType(type);
          item.setName(allergenNames.get(i));
          items.add(item);
        }
      }
    }

    return items;
  }



  /**
   * Fills the reusable barcode card from the ItemDetails saved under
   * "ItemDetails"/"ItemDetailsKey". A null object, which is what each barcode scan starts with,
   * shows the ll_barcode_null layout instead.
   */
  private void showBarcodeResult() {

    ItemDetails itemDetails = PreferenceStore
                              .getObject(MLARAllergenActivity.this, "ItemDetails",
                              "ItemDetailsKey", ItemDetails.class);



    // Cleared first so that a previous product's names never stay visible.
    brandText.setText("");
    itemText.setText("");

    LinearLayout barcodeLayout = (LinearLayout) findViewById(R.id.ll_barcode);
    final LinearLayout null_barcodeLayout = (LinearLayout) findViewById(R.id.ll_barcode_null);

    if (itemDetails == null) {

      barcodeLayout.setVisibility(View.GONE);
      null_barcodeLayout.setVisibility(View.VISIBLE);

    } else  {

      null_barcodeLayout.setVisibility(View.GONE);
      barcodeLayout.setVisibility(View.VISIBLE);

      brandText.setText(itemDetails.getBrandName());
      itemText.setText(itemDetails.getItemName());

      // Only the brand and item name come from itemDetails; the percentage, test count, rating
      // image, review count and star rating are fixed values.
      percentText.setText("100%");
      testCountsText.setText("10 Tests");
      ratingImage.setImageDrawable(getResources()
                                  .getDrawable(R.drawable.ratingtriangle_big_gluten_green));
      experienceText.setText("10 Reviews");
      ratingBar.setRating(3.5f);
    }
  }



  /**
   * Checks that we hold specified permission
   * @param context Active Context.
   * @param permission Permission type.
   * @return True if we have permission, otherwise, false.
   */
  private static boolean hasPermission(Context context, String permission) {

    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {

      Log.i(TAG, "Permission granted: " + permission);
      return true;
    }

    Log.i(TAG, "Permission NOT granted: " + permission);
    return false;
  }



  /**
   * Matches the stored OCR text against eight allergen keyword lists. It shows a smiley when
   * nothing matched and an error image when something did, with the matches listed in
   * menu_item_list.
   */
  private void showIngredientsResult() {

    ImageView imageView = (ImageView) findViewById(R.id.iv_ingredient);
    TextView textView = (TextView) findViewById(R.id.tv_ingredient);
    // Missing text defaults to "", which matches nothing and gives the no-allergen message.
    String myWords = PreferenceStore.getString(this, "MlAr","").toLowerCase();

    ArrayList<AllergenItem> allergenItems = new ArrayList<AllergenItem>();

    // Type codes passed here are 1 wheat, 8 soy, 5 peanut, 6 dairy, 7 tree nut, 4 fish, 2
    // shellfish and 3 egg. Duplicates are checked by name across all types, so this call order
    // decides which type a keyword shared by two lists gets.
    allergenItems = filterAllergens(myWords, allergenItems, wheatKeywords(),1);
    allergenItems = filterAllergens(myWords, allergenItems, soyKeywords(),8);
    allergenItems = filterAllergens(myWords, allergenItems, peanutKeywords(),5);
    allergenItems = filterAllergens(myWords, allergenItems, dairyKeywords(),6);
    allergenItems = filterAllergens(myWords, allergenItems, treeNutKeywords(),7);
    allergenItems = filterAllergens(myWords, allergenItems, fishKeywords(),4);
    allergenItems = filterAllergens(myWords, allergenItems, shellfishKeywords(),2);
    allergenItems = filterAllergens(myWords, allergenItems, eggKeywords(),3);


    if (allergenItems.size() == 0) {

      textView.setText("It appears this product contains no allergen ingredients... " +
          "However, we recommend you test it with your Nima.");
      imageView
          .setBackground(getResources().getDrawable(R.drawable.result_smiley_gluten));
    } else {

      textView.setText("It appears this product is not free from Allergens!  " +
          "The ingredients contain the following...");
      imageView
          .setBackground(getResources().getDrawable(R.drawable.result_testerror));
    }

    // Each press of Stop in this mode replaces the adapter with a new one.
    RecyclerView recyclerView = (RecyclerView)findViewById(R.id.menu_item_list);
    AllergenAdapter adapter = new AllergenAdapter(appContext, allergenItems);
    recyclerView.setAdapter(adapter);

    //keep the previous scroll position when the list is refilled
    int scroll = 0;

    // Before the first fill the RecyclerView has no layout manager, so the position stays 0. Later
    // fills read the first fully visible row from the old manager before it is replaced.
    if (recyclerView.getLayoutManager() != null) {

      LinearLayoutManager llm = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
      scroll = llm.findFirstCompletelyVisibleItemPosition();
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
    recyclerView.scrollToPosition(scroll);
  }



  /**
   * Lists which of the fixed menu item names occur in the stored OCR text, each as an AllergenItem
   * of type 0. It reuses the ingredients text view and list, but sets no image and no message for
   * an empty list.
   */
  private void  showMenuResult() {

    TextView textView = (TextView) findViewById(R.id.tv_ingredient);
    String myWords = PreferenceStore.getString(this, "MlAr","").toLowerCase();
    ArrayList<AllergenItem> menuItems  = new ArrayList<AllergenItem>();

    // Names such as "Cheese arepa" are lowercased before matching, so the letter case on the
    // scanned menu does not matter.
    menuItems = filterAllergens(myWords, menuItems, menuItemNames(),0);

    textView.setText("Nima tested Menu Items");

    RecyclerView recyclerView = (RecyclerView)findViewById(R.id.menu_item_list);
    AllergenAdapter adapter = new AllergenAdapter(appContext, menuItems);
    recyclerView.setAdapter(adapter);

    //keep the previous scroll position when the list is refilled
    int scroll = 0;
    if (recyclerView.getLayoutManager() != null) {

      LinearLayoutManager llm = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
      scroll = llm.findFirstCompletelyVisibleItemPosition();
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
    recyclerView.scrollToPosition(scroll);
  }



  /**
   * Wheat keywords, type 1. Short entries also match longer words that contain them: text with
   * "cornstarch" yields "starch", and "barley malt" yields "malt".
   */
  private ArrayList<String> wheatKeywords() {

    ArrayList<String> wheat = new ArrayList<String>();
    wheat.add("bread crumb");
    wheat.add("bulgur");
    wheat.add("cereal extract");
    wheat.add("club wheat");
    wheat.add("couscous");
    wheat.add("cracker meal");
    wheat.add("durum");
    wheat.add("einkorn");
    wheat.add("emmer");
    wheat.add("Farina");
    wheat.add("hydrolyzed wheat");
    wheat.add("Kamut");
    wheat.add("matzoh");
    wheat.add("matzo");
    wheat.add("matzah");
    wheat.add("matza");
    wheat.add("Pasta");
    wheat.add("Seitan");
    wheat.add("semolina");
    wheat.add("Spelt");
    wheat.add("sprouted wheat");
    wheat.add("triticale");
    wheat.add("vital wheat gluten");
    wheat.add("wheat");
    wheat.add("bran");
    wheat.add("bran hydrolysate");
    wheat.add("durum");
    wheat.add("germ");
    wheat.add("germ oil");
    wheat.add("gluten");
    wheat.add("grass");
    wheat.add("malt");
    wheat.add("protein isolate");
    wheat.add("sprout");
    wheat.add("starch");
    wheat.add("whole wheat berries");

    return wheat;
  }



  /**
   * Peanut keywords, type 5. This list is checked before the tree nut list, so entries the two
   * lists share are reported as peanut.
   */
  private ArrayList<String> peanutKeywords() {

    ArrayList<String> peanuts = new ArrayList<>();
    peanuts.add("peanut");
    peanuts.add("artificial nut");
    peanuts.add("beer nut");
    peanuts.add("goober");
    peanuts.add("ground nut");
    peanuts.add("mixed nut");
    peanuts.add("monkey nut");
    peanuts.add("nut meat");
    peanuts.add("nut pieces");
    peanuts.add("peanut butter");
    peanuts.add("peanut flour");
    peanuts.add("peanut protein hydrolysate");

    return peanuts;
  }



  /**
   * Fish keywords, type 4. "fish" also occurs inside "shellfish" and "crawfish", so text that
   * names only shellfish still adds a fish item.
   */
  private ArrayList<String> fishKeywords() {

    ArrayList<String> fishes = new ArrayList<>();
    fishes.add("fish");
    fishes.add("fish");
    fishes.add("salmon");
    fishes.add("tuna");
    fishes.add("halibut");

    return fishes;
  }



  /**
   * Shellfish keywords, type 2. "Crustacean" and "Krill" are lowercased before matching.
   */
  private ArrayList<String> shellfishKeywords() {

    ArrayList<String> shellfish = new ArrayList<>();
    shellfish.add("shellfish");
    shellfish.add("Crustacean");
    shellfish.add("barnacle");
    shellfish.add("crab");
    shellfish.add("crawfish");
    shellfish.add("Krill");
    shellfish.add("lobster");
    shellfish.add("prawn");
    shellfish.add("shrimp");

    return shellfish;
  }



  /**
   * Tree nut keywords, type 7. Dairy is checked first, so text with "butternut" adds dairy
   * "butter" as well as tree nut "butternut".
   */
  private ArrayList<String> treeNutKeywords() {

    ArrayList<String> treeNuts = new ArrayList<>();
    treeNuts.add("tree-nut");
    treeNuts.add("almond");
    treeNuts.add("artificial nut");
    treeNuts.add("beechnut");
    treeNuts.add("Brazil nut");
    treeNuts.add("butternut");
    treeNuts.add("cashew");
    treeNuts.add("chestnut");
    treeNuts.add("chinquapin");
    treeNuts.add("coconut");
    treeNuts.add("filbert");
    treeNuts.add("hazelnut");
    treeNuts.add("gianduja");
    treeNuts.add("ginkgo nut");
    treeNuts.add("hickory nut");
    treeNuts.add("litchi");
    treeNuts.add("lichee");
    treeNuts.add("lychee nut");
    treeNuts.add("macadamia nut");
    treeNuts.add("marzipan");
    treeNuts.add("almond paste");
    treeNuts.add("Nangai nut");
    treeNuts.add("natural nut extract");
    treeNuts.add("nut butter");
    treeNuts.add("nut meal");
    treeNuts.add("nut paste");
    treeNuts.add("nut pieces");
    treeNuts.add("pecan");
    treeNuts.add("pesto");
    treeNuts.add("pili nut");
    treeNuts.add("pine nut");
    treeNuts.add("pistachio");
    treeNuts.add("praline");
    treeNuts.add("shea nut");
    treeNuts.add("walnut");

    return treeNuts;
  }



  /**
   * Egg keywords, type 3. "egg" occurs inside most other entries, so "egg white" in the text
   * yields both "egg" and "egg white".
   */
  private ArrayList<String> eggKeywords() {

    ArrayList<String> egg = new ArrayList<>();
    egg.add("egg");
    egg.add("albumin");
    egg.add("albumen");
    egg.add("dried egg");
    egg.add("egg solid");
    egg.add("egg white");
    egg.add("egg yolk");
    egg.add("eggnog");
    egg.add("lysozyme");
    egg.add("mayonnaise");
    egg.add("meringue");
    egg.add("ovalbumin");
    egg.add("powdered egg");
    egg.add("surimi");

    return egg;
  }



  /**
   * Dairy keywords, type 6. Many entries contain "milk", "butter" or "cream", so one ingredient
   * can add several items; "sour cream" adds both "cream" and "sour cream".
   */
  private ArrayList<String> dairyKeywords() {

    ArrayList<String> dairy = new ArrayList<>();
    dairy.add("milk");
    dairy.add("butter");
    dairy.add("caseinate");
    dairy.add("half-and-half");
    dairy.add("recaldent");
    dairy.add("butter fat");
    dairy.add("cheese");
    dairy.add("lactalbumin");
    dairy.add("rennet casein");
    dairy.add("butter oil");
    dairy.add("cottage cheese");
    dairy.add("lactoferrin");
    dairy.add("sour cream");
    dairy.add("butter acid");
    dairy.add("cream");
    dairy.add("lactose");
    dairy.add("sour milk");
    dairy.add("butter ester");
    dairy.add("curd");
    dairy.add("lactulose");
    dairy.add("tagatose");
    dairy.add("buttermilk");
    dairy.add("custard");
    dairy.add("milk");
    dairy.add("whey");
    dairy.add("casein");
    dairy.add("diacetyl");
    dairy.add("milk protein hydrosylate");
    dairy.add("whey protein hydrosylate");
    dairy.add("casein hydrolysate");
    dairy.add("ghee");
    dairy.add("pudding");
    dairy.add("yogurt");

    return dairy;
  }



  /**
   * Soy keywords, type 8. Every entry that contains "soy" also matches "soy" itself, so "soya" in
   * the text adds both "soy" and "soya".
   */
  private ArrayList<String> soyKeywords() {

    ArrayList<String> soy = new ArrayList<>();
    soy.add("soy");
    soy.add("edamame");
    soy.add("soy fiber");
    soy.add("soy protein");
    soy.add("cold-pressed soybean oil");
    soy.add("miso");
    soy.add("soy flour");
    soy.add("soy sauce");
    soy.add("tamari");
    soy.add("natto");
    soy.add("soy grit");
    soy.add("soy sprout");
    soy.add("tempeh");
    soy.add("shoyu");
    soy.add("soy ice cream");
    soy.add("soy yogurt");
    soy.add("textured vegetable protein");
    soy.add("soy albumin");
    soy.add("soy milk");
    soy.add("soya");
    soy.add("tofu");
    soy.add("soy cheese");
    soy.add("soy nut");
    soy.add("soybean");

    return soy;
  }



  /**
   * Menu item names that showMenuResult matches with type 0.
   */
  private ArrayList<String> menuItemNames() {

    ArrayList<String> menuItems = new ArrayList<>();

    menuItems.add("Nachos PICA PICA");
    menuItems.add("Tres Empanadas");
    menuItems.add("Asado Negro");
    menuItems.add("Grilled Chicken");
    menuItems.add("Crispy Chicken");
    menuItems.add("Vegetariana");
    menuItems.add("Black bean soup");
    menuItems.add("Ensalada Verde Caracas");
    menuItems.add("Shuli");
    menuItems.add("Caribe");
    menuItems.add("Pulled Pork Pernil");
    menuItems.add("Cheese arepa");
    menuItems.add("Coconut Quesillo");
    menuItems.add("Yuca Beignets");
    menuItems.add("Chocolate pot");
    menuItems.add("Tacos Al Pastor");
    menuItems.add("Carpaccio De Salmon");
    menuItems.add("Palermo");
    menuItems.add("Pasta Kairuz");
    menuItems.add("La Cabrita");

    return menuItems;
  }



  /**
   * Creates the shared CameraSourceManager if needed and swaps in a BarcodeProcessor. The preview
   * is not started here, so callers follow with resumeCameraSource.
   */
  private void startBarcodeScanning() {

    if (cameraSource == null) {

      cameraSource = new CameraSourceManager(this, graphicOverlay);
    }

    cameraSource.setProcessor(new BarcodeProcessor(this));
  }



  /**
   * Same as barcode scanning, but with an OcrProcessor built on the application context.
   */
  private void startIngredientScanning() {

    if (cameraSource == null) {

      cameraSource = new CameraSourceManager(this, graphicOverlay);
    }

    cameraSource.setProcessor(new OcrProcessor(getApplicationContext()));
  }



  /**
   * Menu mode uses the same OcrProcessor as ingredients mode; the two modes differ only in how the
   * stored text is matched after Stop.
   */
  private void startMenuScanning() {

    if (cameraSource == null) {

      cameraSource = new CameraSourceManager(this, graphicOverlay);
    }

    cameraSource.setProcessor(new OcrProcessor(getApplicationContext()));
    cameraSource.setProcessor(new OcrProcessor(getApplicationContext()));
  }



  /**
   * Starts the preview with the shared camera source. It does nothing while cameraSource is null,
   * which is the case until a scan starts. On an IOException the source is released and nulled, so
   * the next scan creates a fresh one.
   */
  private void resumeCameraSource() {

    if (cameraSource != null) {

      try {

        if (preview == null) {

          Log.d(TAG, "resume: Preview is null");
        }

        if (graphicOverlay == null) {

          Log.d(TAG, "resume: graphOverlay is null");
        }
        preview.start(cameraSource, graphicOverlay);

      } catch (IOException e) {

        Log.e(TAG, "Unable to start camera source.", e);
        cameraSource.release();
        cameraSource = null;
      }
    }
  }



  /**
   * Reads the permissions requested in the manifest. A null or empty list and a failed lookup all
   * give an empty array.
   */
  private String [] requestedPermissions() {

    String [] permissions = new String [0];

    try {

      PackageInfo packInfo = getPackageManager()
                              .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
      String[] requestedPermissions = packInfo.requestedPermissions;

      if (requestedPermissions != null && requestedPermissions.length > 0) {

        permissions = requestedPermissions;
      } else {

        //No permissions found in manifest
        permissions = new String [0];
      }

    } catch (Exception e) {

      //package info not available: treat as no permissions
    }

    return permissions;
  }



  /**
   * Returns false at the first permission not held. An empty array returns true, so with no
   * manifest permissions scanning starts at once.
   */
  private boolean hasAllPermissions() {

    String [] permissions = requestedPermissions();

    for (String permission : permissions) {

      if (!hasPermission(this, permission)) {

        return false;
      }
    }

    return true;
  }



  /**
   * Asks in one request, with request code 1, for only the permissions not yet held; nothing is
   * asked when all are held.
   */
  private void requestMissingPermissions() {

    String [] permissions = requestedPermissions();

    List<String> missingPermissions = new ArrayList<>(); //permissions to be acquired

    for (String permission : permissions) {

      if (!hasPermission(this, permission)) {

        missingPermissions.add(permission);
      }
    }

    if (!missingPermissions.isEmpty()) {

      //request all missing permissions
      final String[] permissionsArray = missingPermissions.toArray(new String[0]);
      ActivityCompat.requestPermissions(this, permissionsArray, 1);
    }
  }



  /**
   * Runs when VideoTracking, started with code 0 by the onboarding button, returns. The opt-in
   * page opens next whatever the request or result code.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    //return back to opt in page
    Intent intent = new Intent(MLARAllergenActivity.this, MLAROptInActivity.class);
    startActivity(intent);
  }



  /**
   * Finishes with a fade instead of the default back handling.
   */
  @Override
  public void onBackPressed() {

    TransitionUtils.finishWithFade(this);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    TransitionUtils.applyFadeTransition(this);

    Log.d(TAG, "onCreate");

    // Set before any adapter or layout manager needs it.
    appContext = getApplicationContext();

    setContentView(R.layout.mlar_allergen);

    //initialize UI elements

    introLayout = (LinearLayout) findViewById(R.id.ll_intro);
    cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
    // Start state: the intro is shown, and the camera, results and Stop stay hidden until a scan
    // button is pressed.
    introLayout.setVisibility(View.VISIBLE);
    cameraLayout.setVisibility(View.GONE);

    preview = (CameraSourcePreview) findViewById(R.id.firePreview);

    if (preview == null) {

      Log.d(TAG, "Preview is null");
    }

    graphicOverlay = (GraphicOverlay) findViewById(R.id.fireFaceOverlay);

    if (graphicOverlay == null) {

      Log.d(TAG, "graphicOverlay is null");
    }

    buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
    barcodeScroll = (NestedScrollView) findViewById(R.id.nsv_barcode);
    ingredientsLayout = (LinearLayout) findViewById(R.id.ll_ingredients);

    barcodeScroll.setVisibility(View.GONE);
    ingredientsLayout.setVisibility(View.GONE);

    final Button barcodeButton = (Button)findViewById(R.id.barcode);
    final Button ingredientsButton = (Button)findViewById(R.id.ingredients);
    final Button menuButton = (Button)findViewById(R.id.menu);
    final Button onboardingButton = (Button)findViewById(R.id.onboarding);
    final Button packagesButton = (Button)findViewById(R.id.packages);
    final Button stopButton = (Button)findViewById(R.id.stop);

    //reusable barcode layout
    brandText = (TextView) findViewById(R.id.brand);
    itemText = (TextView)findViewById(R.id.item);
    ratingImage = (ImageView) findViewById(R.id.iv_nima_rating);
    percentText = (TextView) findViewById(R.id.tv_nima_percent);
    testCountsText = (TextView) findViewById(R.id.tv_test_counts);
    experienceText = (TextView) findViewById(R.id.experience);
    ratingBar = (RatingBar) findViewById(R.id.rating);

    barcodeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        buttonLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);

        barcodeScroll.setVisibility(View.GONE);
        ingredientsLayout.setVisibility(View.GONE);

        // Set before the permission check, because onRequestPermissionsResult reads it to choose
        // the processor.
        mode = 1;

        //Clear the stored item details before a new scan
        PreferenceStore.saveObject(MLARAllergenActivity.this, "ItemDetails",
                                  "ItemDetailsKey", null);
        // Clearing the details to null makes showBarcodeResult show the not-found layout, unless
        // new details are saved under the same key before Stop.
        if (hasAllPermissions()) {

          startBarcodeScanning();
          resumeCameraSource();
        } else {

          requestMissingPermissions();
        }
      }
    });

    ingredientsButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        buttonLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);

        ingredientsLayout.setVisibility(View.GONE);
        barcodeScroll.setVisibility(View.GONE);

        // Unlike barcode mode, this does not clear the stored "MlAr" text, so Stop shows matches
        // for whatever text is under that key at that time.
        mode = 2;

        if (hasAllPermissions()) {

          startIngredientScanning();
          resumeCameraSource();
        } else {

          requestMissingPermissions();
        }
      }
    });

    menuButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        buttonLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);

        ingredientsLayout.setVisibility(View.GONE);
        barcodeScroll.setVisibility(View.GONE);

        mode = 3;

        if (hasAllPermissions()) {

          startMenuScanning();
          resumeCameraSource();
        } else {

          requestMissingPermissions();
        }
      }
    });

    onboardingButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Shows the ingredients layout and opens VideoTracking for a result, which
        // onActivityResult handles.
        ingredientsLayout.setVisibility(View.VISIBLE);
        barcodeScroll.setVisibility(View.GONE);
        Intent intent = new Intent(MLARAllergenActivity.this, VideoTracking.class);
        startActivityForResult(intent, 0);
      }
    });

    packagesButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        ingredientsLayout.setVisibility(View.VISIBLE);
        barcodeScroll.setVisibility(View.GONE);

        // CardsTracking is started without a result, so returning from it does not go through
        // onActivityResult.
        Intent intent = new Intent(MLARAllergenActivity.this, CardsTracking.class);
        startActivity(intent);
      }
    });

    stopButton.setVisibility(View.GONE);
    // Stop halts the camera and picks the result view from mode: 1 shows the barcode card, 2 the
    // ingredient matches, and any other value, in practice 3, the menu matches.
    stopButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        buttonLayout.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);

        //no camera source exists if the permissions were denied
        if (cameraSource != null) {

          cameraSource.stop();
        }

        if (mode == 1) {

          showBarcodeResult();
          barcodeScroll.setVisibility(View.VISIBLE);

          ingredientsLayout.setVisibility(View.GONE);
        } else {

          if (mode == 2) {

            showIngredientsResult();
          } else {

            showMenuResult();
          }

          ingredientsLayout.setVisibility(View.VISIBLE);

          barcodeScroll.setVisibility(View.GONE);
        }
      }
    });
  }




  /**
   * Releases the camera source; the field is not nulled, since the activity is ending.
   */
  @Override
  public void onDestroy() {

    super.onDestroy();
    if (cameraSource != null) {

      cameraSource.release();
    }
  }



  /**
   * Stops the preview on each pause; onResume restarts it through resumeCameraSource.
   */
  @Override
  protected void onPause() {

    super.onPause();
    preview.stop();
  }


  /**
   * Ignores requestCode and grantResults and rechecks all manifest permissions. If all are held,
   * it installs the barcode processor for mode 1 and the OCR processor otherwise, which covers
   * both text modes. Starting the preview is left to resumeCameraSource.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    Log.i(TAG, "Permission granted!");

    if (hasAllPermissions()) {

      if (mode == 1) {

        startBarcodeScanning();
      } else {

        startIngredientScanning();
      }
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }



  /**
   * Restarts the preview only if a camera source exists, for example when the activity returns
   * from a pause during a scan.
   */
  @Override
  public void onResume() {

    super.onResume();
    Log.d(TAG, "onResume");
    resumeCameraSource();
  }
}
