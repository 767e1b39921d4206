/*
 * Lets the user flag a restaurant review by email. showFlagDialog lists the flag reasons. Picking
 * one builds a subject naming that reason and the place, plus a body with reviewer, signed-in
 * user, device, app and review details. Both go to AppUtils.sendEmail, addressed to the flag
 * address from resources. The static flagSubjectFor and emailBodyFor forward to the private
 * builders on a given helper.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.Review;

public final class RestaurantFlagHelper {
    /**
     * flag indexes restaurant_flag_array, the same array the dialog lists, so a tapped row maps to
     * its reason; an index outside the array throws.
     */
    private final String buildFlagSubject(Context context, int flag, Review review) {
        String[] flagArray = context.getResources().getStringArray(R.array.restaurant_flag_array);
        String placeName = review.getPlaceName();
        // restaurant_flag_subject is formatted with the reason text first and the place name
        // second.
        String subject = context.getResources().getString(R.string.restaurant_flag_subject, flagArray[flag], placeName);
        return subject;
    }

    public static final String flagSubjectFor(RestaurantFlagHelper helper, Context context, int flag, Review review) {
        return helper.buildFlagSubject(context, flag, review);
    }

    public static final String emailBodyFor(RestaurantFlagHelper helper, Context context, Review review) {
        return helper.buildEmailBody(context, review);
    }

    /**
     * Starts from restaurant_flag_msg and appends one formatted line per field; every null value
     * becomes "Unknown", so no template receives null.
     */
    private final String buildEmailBody(Context context, Review review) {
        Resources resources = context.getResources();
        String message = resources.getString(R.string.restaurant_flag_msg);

        String reviewerId = review.getId();
        // This first line formats the review id through the email_user_name template.
        message += resources.getString(R.string.email_user_name, reviewerId == null ? "Unknown" : reviewerId);

        // Name and email come from SessionManager's stored preferences; before any SessionManager
        // is built the map is empty, so both fall back to "Unknown".
        String userName = SessionManager.getStoredCredentials().get("name");
        if (userName == null) {
            userName = "Unknown";
        }
        message += resources.getString(R.string.email_user_name, userName);

        String userEmail = SessionManager.getStoredCredentials().get("email");
        if (userEmail == null) {
            userEmail = "Unknown";
        }
        message += resources.getString(R.string.email_user_email, userEmail);

        // The Build fields describe the device sending the report, not the reviewer's device.
        String brand = Build.BRAND;
        message += resources.getString(R.string.email_device_brand_name, brand == null ? "Unknown" : brand);

        String manufacturer = Build.MANUFACTURER;
        message += resources.getString(R.string.email_device_manufacturer, manufacturer == null ? "Unknown" : manufacturer);

        String model = Build.MODEL;
        message += resources.getString(R.string.email_device_model, model == null ? "Unknown" : model);

        String release = Build.VERSION.RELEASE;
        message += resources.getString(R.string.email_device_os, release == null ? "Unknown" : release);

        message += resources.getString(R.string.email_app_ver, "2.3.8");

        String placeId = review.getPlaceId();
        message += resources.getString(R.string.email_review_place_id, placeId == null ? "Unknown" : placeId);

        String placeName = review.getPlaceName();
        message += resources.getString(R.string.email_review_place_name, placeName == null ? "Unknown" : placeName);

        String reviewId = review.getId();
        message += resources.getString(R.string.email_review_reviewer_id, reviewId == null ? "Unknown" : reviewId);

        String reviewerName = review.getReviewerName();
        message += resources.getString(R.string.email_review_reviewer_name, reviewerName == null ? "Unknown" : reviewerName);

        message += resources.getString(R.string.email_review_sent);
        return message;
    }

    public final void showFlagDialog(final Context context, final Review review) {
        // The OK button only dismisses the dialog; choosing a list item dismisses it and starts
        // the email.
        new AlertDialog.Builder(context, R.style.AlertDialogTheme).setTitle(R.string.restaurant_flag).setPositiveButton(R.string.action_ok,
                NoOpClickListener.INSTANCE).setItems(R.array.restaurant_flag_array,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        String email = context.getResources().getString(R.string.restaurant_flag_email);
                        String subject = flagSubjectFor(RestaurantFlagHelper.this, context, which, review);
                        String body = emailBodyFor(RestaurantFlagHelper.this, context, review);
                        // Sent to one recipient with no attachment; if no app handles the send
                        // intent, nothing happens.
                        AppUtils.sendEmail(new String[]{email}, subject, null, body, context);
                    }
                }).create().show();
    }
}
