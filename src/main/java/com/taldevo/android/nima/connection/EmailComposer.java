/*
 * Builds an email body from a fixed intro string, the stored user name and email, device build
 * details and an app version, and offers to send it through a two-button dialog. showDialog only
 * wires the buttons. The body is assembled when Send is clicked, through SendClickListener calling
 * buildBodyFor on the shared COMPANION, so credentials are read at click time.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.R;

public final class EmailComposer {
    public static final Builder COMPANION = new Builder(null);

    public static final class Builder {
        private Builder() {
        }

        /**
         * Public route to the private constructor; the marker value is never used, so passing null
         * works.
         */
        public Builder(DefaultConstructorMarker marker) {
            this();
        }

        private String greeting(Context context) {
            String body = context.getResources().getString(R.string.beta_msg);
            return body;
        }

        private String buildBody(Context context, String salutation) {
            // Sections are concatenated in this fixed order with no separators added, so any line
            // breaks must come from the string resources themselves.
            return greeting(context) + userDetails(context) + deviceDetails(context) + appVersion(context) + salutation;
        }

        /**
         * Static entry point that lets SendClickListener reach the private buildBody.
         */
        public static final String buildBodyFor(Builder builder, Context context, String salutation) {
            return builder.buildBody(context, salutation);
        }

        private String userDetails(Context context) {
            // Each credential is looked up by key in its own call, and a null entry becomes the
            // Defaults text before it is formatted into the resource string.
            String name = SessionManager.getStoredCredentials().get("name");
            if (name == null) name = Defaults.getValue();
            String body = context.getResources().getString(R.string.email_user_name, name);

            String email = SessionManager.getStoredCredentials().get("email");
            if (email == null) email = Defaults.getValue();
            body += context.getResources().getString(R.string.email_user_email, email);

            return body;

        }

        private String deviceDetails(Context context) {
            // Each Build field is null-checked and replaced by the Defaults text before it is
            // formatted into its own line.
            String body = "";
            String brand = Build.BRAND;
            if (brand == null) brand = Defaults.getValue();
            body += context.getResources().getString(R.string.email_device_brand_name, brand);

            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) manufacturer = Defaults.getValue();
            body += context.getResources().getString(R.string.email_device_manufacturer, manufacturer);

            String model = Build.MODEL;
            if (model == null) model = Defaults.getValue();
            body += context.getResources().getString(R.string.email_device_model, model);

            String version = Build.VERSION.RELEASE;
            if (version == null) version = Defaults.getValue();
            body += context.getResources().getString(R.string.email_device_os, version);

            return body;
        }

        private String appVersion(Context context) {
            // The version passed in is a fixed literal and does not follow the installed package's
            // version.
            String body = context.getResources().getString(R.string.email_app_ver, "2.3.8");

            return body;
        }

        public final void showDialog(Context context, String buttonSendLabel, String buttonCancelLabel,
                                     String toText, String title,
                                     String message, String subject, String salutation,
                                     @Nullable Function0<Unit> onSend, @Nullable Function0<Unit> onCancel) {
            // Each of these six arguments throws at once when null; the button labels and both
            // callbacks are not checked, and the callbacks may be null.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(toText, "toText");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(subject, "subject");
            Intrinsics.checkParameterIsNotNull(salutation, "salutation");
            // Send emails and then runs onSend, and Cancel only runs onCancel. The dialog is shown
            // right away and no reference to it is kept.
            new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonSendLabel, new SendClickListener(toText, subject, context, salutation, onSend))
                    .setNegativeButton(buttonCancelLabel, new CancelClickListener(onCancel))
                    .show();
        }
    }
}
