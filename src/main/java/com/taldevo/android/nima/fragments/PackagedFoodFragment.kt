/*
 * Lets the user pick a packaged food by brand and item name, either typed or filled in from a
 * barcode scan, with server-backed suggestion lists for both fields. Typing in the brand field
 * calls searchBrands, which either queries the server or filters cached brands through
 * filterBrandResults. Picking a brand rebuilds the item list and starts an item search. Typing in
 * the item field calls searchFoodItems, whose responses replace the item list and end with the
 * shared selection entry. bindViews must run before the two setup methods, since the adapters are
 * built around the list views it looks up.
 */
package com.taldevo.android.nima.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import com.taldevo.android.nima.R
import com.taldevo.android.nima.mlkit.barcodescanning.BarcodeScannerActivity
import com.taldevo.android.nima.model.DataList
import com.taldevo.android.nima.model.DishType
import com.taldevo.android.nima.model.FoodItem
import com.taldevo.android.nima.model.ItemDetails
import com.taldevo.android.nima.model.TextArrayResponse
import com.taldevo.android.nima.network.ServiceGenerator
import com.taldevo.android.nima.service.model.DishDetails
import com.taldevo.android.nima.preferences.PreferenceStore
import com.taldevo.android.nima.adapters.ItemListAdapter
import com.taldevo.android.nima.adapters.PkgFoodsAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The lateinit fields are assigned in onAttach or bindViews, so reading them before onCreateView
 * throws.
 */
class PackagedFoodFragment : Fragment() {

    lateinit var mActivity: Activity

    lateinit var poweredByImageView: ImageView
    lateinit var barcodeButton: RelativeLayout
    lateinit var brandEditText: EditText
    lateinit var brandCancelButton: Button
    lateinit var itemEditText: EditText
    lateinit var itemCancelButton: Button
    lateinit var brandResultsListView: ListView
    lateinit var itemResultsListView: ListView

    /**
     * Set from sending a brand request until its response or failure arrives; while it is set,
     * searchBrands filters the cached brands instead of sending another request.
     */
    var brandRequestPending = false
    /**
     * Last brand list received from the server; the first character of its first entry decides
     * whether a new query is needed.
     */
    var brandResults = arrayOf<String>()

    lateinit var brandResultAdapter: PkgFoodsAdapter
    lateinit var itemResultAdapter: ItemListAdapter

    /**
     * Always the final row of the brand list; picking it selects the generic brand.
     */
    private val noBrandLabel = "Continue Without a Brand..."
    private val continuePrefix = "Continue with "
    private val ellipsis = "..."
    /**
     * Seeds the item list in setupItemResults; searchFoodItems rewrites it, so item "oats" gives
     * "Continue with oats...".
     */
    private var selectedItemLabel = ""

    /**
     * Becomes selectedBrandId when the no-brand row is picked, while genericBrandName is shown in
     * the field; searchFoodItems treats genericBrandName or an empty brand as a request for
     * generic foods.
     */
    val genericBrandSlug = "nima-generic"
    val genericBrandName = "Generic"
    /**
     * Both are set on each brand pick: the name from the field text, the id from the picked string
     * or the generic slug.
     */
    var selectedBrandName: String? = null
    var selectedBrandId: String? = null
    /**
     * One FoodItem reused by every item search as the trailing "Continue with" row; onCreateView
     * marks it selected, so picking it takes the stripping path in setupItemResults.
     */
    private val selection = FoodItem()
    // The latest item search; an earlier one that answers later is ignored.
    private var itemCall: Call<DataList>? = null

    /**
     * Looks up each view and wires its listeners; it must run before setupBrandResults and
     * setupItemResults, which hand the list views to their adapters.
     */
    private fun bindViews(view: View) {
        poweredByImageView = view.findViewById(R.id.ivPoweredBy) as ImageView
        poweredByImageView.setOnClickListener{ openPoweredByLink()}

        barcodeButton = view.findViewById(R.id.rl_barcode)
        barcodeButton.setOnClickListener{ startBarcodeScanner()}

        brandEditText = view.findViewById(R.id.et_packaged_food_brand)
        brandEditText.setOnClickListener{ onBrandFieldClick()}
        // Every edit reruns the brand search with the full field text, including the setText calls
        // made when a brand row is picked.
        brandEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchBrands(brandEditText.getText().toString())

            }
        })

        brandCancelButton = view.findViewById(R.id.btn_packaged_food_brand_cancel)
        brandCancelButton.setOnClickListener{ clearFields()}

        brandResultsListView = view.findViewById(R.id.lv_packaged_food_brand_results)

        itemEditText = view.findViewById(R.id.et_packaged_food_item)
        // Searches items under the brand field's current text, so after the no-brand row is picked
        // the brand is "Generic" and generic foods are queried.
        itemEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchFoodItems(brandEditText.getText().toString(), itemEditText.getText().toString())
            }
        })

        itemCancelButton = view.findViewById(R.id.btn_packaged_food_item_cancel)
        itemCancelButton.setOnClickListener{ onItemCancelClick()}

        itemResultsListView = view.findViewById(R.id.lv_packaged_food_item_results)

        // Clears the stored scan details that onActivityResult reads, so details saved before this
        // view was created are not applied to it.
        PreferenceStore.saveObject(getAppContext(), "ItemDetails", "ItemDetailsKey", null)
    }

    /**
     * Replaces the item adapter with one that shows only selectedItemLabel; slug is the brand
     * recorded for a picked "Continue with" row. Rows that are not a FoodItem, such as the initial
     * label string, do nothing when picked.
     */
    private fun setupItemResults(slug: String) {
        itemResultAdapter = ItemListAdapter(getAppContext(),
                itemResultsListView,
                arrayOf(selectedItemLabel),
                object: ItemListAdapter.ItemSelectListener {
                    override fun onItemSelected(item: Any?) {
                        if (item is FoodItem) {
                            val result = item
                            // The shared selection entry is marked selected in onCreateView, so it
                            // takes this branch; a result whose flag is unset takes the else
                            // branch.
                            if (result.isSelected) {
                                // Strip the "Continue with ..." wrapper to get the typed food name
                                val dishDetails = DishDetails()
                                // For example, "Continue with oats..." becomes "oats"; every "..."
                                // in the name is removed, not only the trailing one.
                                dishDetails.name = result.foodName.replace(continuePrefix, "").replace(ellipsis, "")
                                dishDetails.setType(DishType.Packaged.label)
                                dishDetails.setBrandId(slug)
                                // Setting the text fires the item field's watcher, which starts a
                                // new search for the picked name.
                                itemEditText.setText(dishDetails.name)
                            } else {
                                itemEditText.setText(result.foodName)

                            }
                        }
                    }
                })
        itemResultAdapter.getCount()
        itemResultsListView.adapter = itemResultAdapter
        itemResultsListView.isNestedScrollingEnabled = true
    }

    /**
     * Starts the brand list with only the no-brand row. Picking any row fills the brand field,
     * records the brand, resets the item list and searches that brand's items with an empty item
     * term.
     */
    private fun setupBrandResults() {
        brandResultAdapter = PkgFoodsAdapter(
                getAppContext(),
                brandResultsListView,
                arrayOf(noBrandLabel),
                object: PkgFoodsAdapter.PkgFoodSelectListener {
                    override fun onItemSelected(item: Any?) {
                        if (item != null && item is String) {
                            var slug: String = item
                            // The prefix test ignores case.
                            if (slug.startsWith(noBrandLabel, true)) {
                                brandEditText.setText(genericBrandName)
                                slug = genericBrandSlug
                            } else {
                                brandEditText.setText(item)
                            }
                            // Read back after setText, so a generic pick records "Generic" as the
                            // name and the slug as the id.
                            selectedBrandName = brandEditText.text.toString()
                            selectedBrandId = slug
                            setupItemResults(slug)
                            searchFoodItems(slug, "")
                        }
                    }
                })
        brandResultsListView.adapter = brandResultAdapter
        brandResultsListView.isNestedScrollingEnabled = true
    }

    private fun initDefaults() {}

    private fun onBrandFieldClick() {
        Log.d(TAG, "etKeywordOnClick()")
    }

    /**
     * Request code 0 is the one onActivityResult checks for a finished scan.
     */
    private fun startBarcodeScanner() {
        startActivityForResult(Intent(mActivity,
                BarcodeScannerActivity::class.java), 0)
    }

    /**
     * Opens the fixed web address behind the powered-by image in whatever app handles the view
     * intent.
     */
    private fun openPoweredByLink() {
        val openPoweredBy = Intent(Intent.ACTION_VIEW, Uri.parse("https://platform.fatsecret.com/"))
        startActivity(openPoweredBy)
    }

    /**
     * Clearing both fields fires their watchers. The empty brand leaves only the no-brand row, and
     * the item search runs with an empty brand, which counts as generic.
     */
    private fun clearFields() {
        brandEditText.setText("")
        itemEditText.setText("")
        brandEditText.requestFocus()
    }

    /**
     * Rebuilds the item list for the current brand text and searches with an empty term. Clearing
     * the field then fires its watcher, whose newer search replaces this one as itemCall.
     */
    private fun onItemCancelClick() {
        setupItemResults(brandEditText.text.toString())
        searchFoodItems(brandEditText.text.toString(), "")
        itemEditText.setText("")
        itemEditText.requestFocus()
    }

    /**
     * Empty text shows only the no-brand row and sends no request. Otherwise the comparison is
     * case-sensitive: with a cache starting "Ba...", text "Ba" is filtered locally, while "ba"
     * queries again.
     */
    fun searchBrands(brand: String) {
        val exTest = brand

        if (exTest.isEmpty()) {
            filterBrandResults("", arrayOf())
            return
        } else {

            // Query the server unless the cached results already start with the same letter
            if (!brandRequestPending && (exTest.count() < 2 || brandResults.isEmpty() || brandResults[0][0] != exTest[0])) {

                brandRequestPending = true

                val service = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/"))
                service.getBrands(brand).enqueue(object : Callback<TextArrayResponse> {
                    override fun onResponse(call: Call<TextArrayResponse>, response: Response<TextArrayResponse>) {
                        brandRequestPending = false
                        if (response.code() == 200) {
                            // The server list becomes the cache and is filtered against the
                            // field's current text, which may have changed while the request was
                            // out.
                            brandResults = response.body()!!.data
                            val b = brandEditText.text
                            filterBrandResults(b.toString(), brandResults)
                        }
                    }

                    override fun onFailure(call: Call<TextArrayResponse>, t: Throwable) {
                        // Failure only clears the flag and logs, so the shown list stays as it
                        // was.
                        brandRequestPending = false

                        Log.d(TAG, call.request().toString())
                        Log.d(TAG, "Failure Problem: " + t.localizedMessage)
                    }
                })
            } else {
                filterBrandResults(brand, brandResults)
            }
        }
    }

    /**
     * Sets the trailing row's label, picks the endpoint from the brand and records the call as
     * itemCall before sending it.
     */
    fun searchFoodItems(brand: String, item: String) {

        selectedItemLabel = continuePrefix + item + ellipsis

        val selection = selection
        selection.setBrandName(brand)
        selection.setFoodName(selectedItemLabel)

        val service = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/"))

        // Brand "Generic" or "" uses getGenericFoods; any other text is sent to getBrandFoods as
        // is.
        val call = if (brand == genericBrandName || brand == "") {
            service.getGenericFoods(true, item, "5", DishType.Packaged.label)
        } else {
            service.getBrandFoods(brand, item, "5", DishType.Packaged.label)
        }
        itemCall = call

        call.enqueue(object : Callback<DataList> {
            override fun onResponse(call: Call<DataList>, response: Response<DataList>) {
                if (call != itemCall) return

                val list = ArrayList<Any>()

                if (response.code() == 200) {
                    val results = response.body()!!.data as Array<Any>

                    for (result in results) list.add(result)
                    // The typed-name row goes last in both branches, so even a non-200 answer
                    // leaves the user a way to continue with their own text.
                    list.add(selection)
                } else {
                    list.add(selection)
                }

                itemResultAdapter.setItems(list.toTypedArray())
                itemResultAdapter.notifyDataSetChanged()
                itemResultAdapter.getCount()
            }

            // A network failure leaves the item list as it was and only logs.
            override fun onFailure(call: Call<DataList>, t: Throwable) {
                Log.d(TAG, call.request().toString())
                Log.d(TAG, "Failure Problem: " + t.localizedMessage)
            }
        })
    }

    /**
     * Keeps the results that contain the term, ignoring case and keeping server order; an empty
     * term keeps all of them. For example, term "ake" keeps "Bakery".
     */
    fun filterBrandResults(term: String, results: Array<String>) {
        val filteredList = results.filter { it.toLowerCase().contains(term.toLowerCase()) }
        val list = ArrayList<Any>()
        list.addAll(filteredList)
        // Appended after filtering, so the no-brand row stays even when nothing matches.
        list.add(noBrandLabel)
        brandResultAdapter.setItems(list.toTypedArray())
        brandResultAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the scan outcome from preferences, not from data, and ignores resultCode; nothing
     * changes if no ItemDetails is stored. Setting both fields triggers their searches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0) {
            val rec = PreferenceStore.getObject(mActivity,
                    "ItemDetails",
                    "ItemDetailsKey",
                    ItemDetails::class.java)
            if (rec != null) {
                brandEditText.setText(rec.brandName)
                itemEditText.setText(rec.itemName)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be an Activity; mActivity is used to launch the scanner and to read the
        // stored scan details.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Views are bound before the adapters are built, and selection is marked before any item
     * search can append it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_contribution_packaged_food, container, false)

        bindViews(view)

        setupBrandResults()

        selection.setSelected(true)
        setupItemResults("")

        initDefaults()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Throws when the fragment has no activity, so call it only while attached.
     */
    fun getAppContext(): Context {
        return activity?.applicationContext!!
    }

    companion object {
        private val TAG = PackagedFoodFragment::class.java.simpleName

        /**
         * Takes no arguments and sets none.
         */
        fun newInstance(): PackagedFoodFragment {
            return PackagedFoodFragment()
        }
    }
}
