/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation. Each
 * method only describes a request and returns a Call that the caller must execute or enqueue.
 * Paths are relative to the Retrofit base URL. Query parameters whose value is null are left out
 * of the URL, which lets several methods share one path and differ only in the filters they send.
 * Most responses arrive wrapped in DataHolder, and the user calls post a flat map of strings as
 * the body. DELETE requests that carry a body use @HTTP with hasBody, since Retrofit's @DELETE
 * accepts no body.
 */
package com.taldevo.android.nima.network;

import com.taldevo.android.nima.model.ApiResponse;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.model.BinaryWrapper;
import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.BrandDetail;
import com.taldevo.android.nima.model.BrandDetails;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.DataList;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.FirmwareListResponse;
import com.taldevo.android.nima.model.FoodItem;
import com.taldevo.android.nima.model.IdList;
import com.taldevo.android.nima.model.IdsResponse;
import com.taldevo.android.nima.model.ItemDetails;
import com.taldevo.android.nima.model.ItemQuery;
import com.taldevo.android.nima.model.NamedId;
import com.taldevo.android.nima.model.PlaceDetails;
import com.taldevo.android.nima.model.PlaceSummary;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.model.TextArrayResponse;
import com.taldevo.android.nima.model.UserResponse;
import com.taldevo.android.nima.service.model.DishCreateRequest;
import com.taldevo.android.nima.service.model.DishDetails;
import com.taldevo.android.nima.service.model.ExperienceRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    // 1. Check firmware version
    @GET("firmware")
    Call<FirmwareListResponse> getFirmware(@Query("curr_version") String currVersion, @Query("device_sn") String deviceSn);

    // 2. Post diag logs
    @Headers("Content-Type: application/json")
    @POST("diag_logs")
    Call<DataHolder<Void>> postDiagLogs(@Body BinaryWrapper diagLogsBody);

    // 3. Search places near location by keyword
    @GET("places/nearbysearch")
    Call<DataHolder<PlaceSummary[]>> searchNearbyPlaces(
            @Query("lat") Double latitude,
            @Query("lng") Double longitude,
            @Query("radius") Double radius,
            @Query("keyword") String genericQuery
    );

    /**
     * Differs from searchNearbyPlaces in its path, in returning full PlaceDetails rather than
     * PlaceSummary, and in the extra allergen filter. A null Double for lat, lng or radius drops
     * that parameter.
     */
    @GET("places/mapsearch")
    Call<DataHolder<PlaceDetails[]>> searchMapPlaces(
            @Query("lat") Double latitude,
            @Query("lng") Double longitude,
            @Query("radius") Double radius,
            @Query("keyword") String genericQuery,
            @Query("allergen") String allergen
    );

    // 4. Search items by keyword...
    @GET("items/search")
    Call<DataHolder<FoodItem[]>> getItems(
            @Query("allergen") String allergen,
            @Query("expression") String searchExpression,
            @Query("generic") int generic,
            @Query("include_scores") int includeScores,
            @Query("type_") String type
    );

    /**
     * This shares the items/search path with getItems and getGenericFoods; the requests
     * differ only in which parameters are non-null. max_results is a String, so null leaves it
     * out.
     */
    @GET("items/search")
    Call<DataList> getBrandFoods(
            @Query("brand") String brandId,
            @Query("expression") String searchExpression,
            @Query("max_results") String maxResults,
            @Query("type_") String type
    );

    /**
     * isGeneric is a primitive boolean, always sent as "true" or "false", while getItems sends
     * its generic flag as an int such as "1".
     */
    @GET("items/search")
    Call<DataList> getGenericFoods(
            @Query("generic") boolean isGeneric,
            @Query("expression") String searchExpression,
            @Query("max_results") String maxResults,
            @Query("type_") String type
    );

    /**
     * The brand goes as brand_id here but as brand in getBrandFoods.
     */
    @GET("items/query")
    Call<DataHolder<ItemQuery[]>> queryItems(
            @Query("brand_id") String brandId,
            @Query("allergen") String allergen,
            @Query("type_") String type
    );

    // Search items in place by type
    @GET("items/search")
    Call<DataHolder<NamedId[]>> getPlaceItems(
            @Query("type_") String type,
            @Query("place_id") String placeId
    );

    /**
     * Overloaded with the two-argument getBrands. This single-argument form goes to brands/search
     * and yields a TextArrayResponse, while the other goes to brands/full_search and yields Brand
     * objects. Java picks the endpoint by the argument count.
     */
    @GET("brands/search")
    Call<TextArrayResponse> getBrands(
            @Query("expression") String searchExpression
    );

    /**
     * Allergen comes before expression here. Both are Strings, so swapping them still compiles and
     * sends each value under the other's name.
     */
    @GET("brands/full_search")
    Call<DataHolder<Brand[]>> getBrands(
            @Query("allergen") String allergen,
            @Query("expression") String searchExpression
    );

    /**
     * Shares items/details with getItemByBarcode. This form looks an item up by item_id and
     * filters by allergen, which is left out when null.
     */
    @GET("items/details")
    @Headers("Content-Type: application/json")
    Call<DataHolder<ItemDetails>> getItemDetails(
            @Query("item_id") String itemId,
            @Query("allergen") String allergens
    );

    /**
     * Asks the same endpoint by barcode alone, with no allergen parameter.
     */
    @GET("items/details")
    @Headers("Content-Type: application/json")
    Call<DataHolder<ItemDetails>> getItemByBarcode(@Query("barcode") String barcode);

    /**
     * The allergen filter is optional: a null value is dropped from the query.
     */
    @GET("brands/details")
    Call<DataHolder<BrandDetails>> getBrandDetails(
            @Query("brand_id") String brandId,
            @Query("allergen") String allergens
    );

    /**
     * Places are identified by id here, but by place_id in getPlaceItems.
     */
    @GET("places/details")
    Call<DataHolder<BrandDetail>> getPlaceDetails(
            @Query("id") String id,
            @Query("allergen") String allergens
    );

    ///// --------- USER AUTHENTICATION ------- //


    @Headers("Content-Type: application/json")
    @POST("users/register")
    Call<AwsCredentials> registerUser(
            @Body Map<String, String> body
    );


    /**
     * Unlike the other POST calls with a map body, this one declares no fixed Content-Type header,
     * so the content type comes from the converter that serialises the map.
     */
    @POST("devices")
    Call<DataHolder<Void>> registerDevice(
            @Body Map<String, String> body
    );

    /**
     * Shares the ApiResponse result type with loginFacebook; the two declarations differ only in
     * their path.
     */
    @Headers("Content-Type: application/json")
    @POST("users/login")
    Call<ApiResponse> loginUser(@Body Map<String, String> body);

    @Headers("Content-Type: application/json")
    @POST("users/fblogin")
    Call<ApiResponse> loginFacebook(@Body Map<String, String> body);

    /**
     * Unlike the two login calls, the refresh result is decoded into UserResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("users/refresh")
    Call<UserResponse> refreshToken(@Body Map<String, String> body);


    // 5. Forgotten password
    @Headers("Content-Type: application/json")
    @POST("users/forgot")
    Call<Void> forgotPassword(@Body Map<String, String> body);


    // 6. Post readings to database...
    @Headers("Content-Type: application/json")
    @POST("readings")
    Call<DataHolder<Void>> postReadings(
            @Body ArrayList<HashMap<String, String>> body
    );

    // 7. Get readings from database...
    @GET("readings")
    @Headers("Content-Type: application/json")
    Call<DataHolder<DeviceReading[]>> getReadings();

    // 8. Delete readings from database...
    @HTTP(method = "DELETE", path = "readings", hasBody = true)
    @Headers("Content-Type: application/json")
    Call<Void> deleteReadings(
            @Body IdList id
    );

    // 9. Post new item...
    @Headers("Content-Type: application/json")
    @POST("items/")
    Call<IdsResponse> createDish(
            @Body DishCreateRequest request
    );

    // 10. Post existing item...
    @Headers("Content-Type: application/json")
    @POST("items/")
    Call<IdsResponse> createItem(
            @Body DishDetails request
    );

    /**
     * The path has a trailing slash, unlike the GET and DELETE calls on reviews. With Call<Void>,
     * the response body is not decoded.
     */
    @Headers("Content-Type: application/json")
    @POST("reviews/")
    Call<Void> postReview(@Body ExperienceRecord body);

    /**
     * One of three GETs on reviews, which differ only in the filter: item_id here, brand_id with
     * allergen in getReviewsByBrand, and none in getReviews.
     */
    @GET("reviews")
    @Headers("Content-Type: application/json")
    Call<DataHolder<Review[]>> getReviewsByItem(@Query("item_id") String itemId);

    /**
     * A null allergen is left out, so this call can filter by brand alone.
     */
    @GET("reviews")
    @Headers("Content-Type: application/json")
    Call<DataHolder<Review[]>> getReviewsByBrand(
            @Query("brand_id") String brandId,
            @Query("allergen") String allergen
    );

    // 10. Get reviews from database...
    @GET("reviews")
    @Headers("Content-Type: application/json")
    Call<DataHolder<Review[]>> getReviews();

    // n. Delete reviews from database...
    @HTTP(method = "DELETE", path = "reviews", hasBody = true)
    @Headers("Content-Type: application/json")
    Call<Void> deleteReviews(@Body IdList id);

}
