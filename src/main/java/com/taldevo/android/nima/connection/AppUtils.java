/*
 * Static helpers that wrap Android framework calls for any screen: turning an HTML asset into
 * styled text, capitalizing a string, showing toasts and a two-button confirm dialog, starting
 * email, browser and dialer intents, and checking connectivity. The helpers keep no state and take
 * the context they work against as a parameter.
 */
package com.taldevo.android.nima.connection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.taldevo.android.nima.R;

import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset. It then replaces every "Default" with the asset path and parses the text as
     * HTML, returning null if the asset cannot be opened or read.
     */
    public static Spanned loadHtmlAsset(final String asset, Context context) {
        String html;
        try {
            InputStream is = context.getAssets().open(asset);

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            html = new String(buffer);
            html = html.replace("Default", asset);
            Log.d("UTILITY", html);
            return  Html.fromHtml(html);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public static String capitalize(final String line) {
        if (line==null|| line.length()==0) {
            return line;
        }
        // Only the first character is upper-cased, using the default locale, so "pizza place"
        // becomes "Pizza place"; null or "" is returned as given.
        return line.substring(0, 1).toUpperCase() + line.substring(1);
    }

    /**
     * Show toast message in activity
     */
    public static void showToast(final String message, final Activity activity) {
        // Posting to the UI thread lets callers on background threads show a toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showConfirmDialog(String title, String message,
                                         DialogInterface.OnClickListener cancelHandler,
                                         DialogInterface.OnClickListener confirmHandler,
                                         Context context) {
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick yes,
        // which runs confirmHandler, or cancel, which runs cancelHandler.
        AlertDialog.Builder ratingAlert = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, confirmHandler)
                .setNegativeButton(android.R.string.cancel, cancelHandler)
                .setCancelable(false);
        ratingAlert.show();

    }

    /**
     * @param addresses Where the email is to be sent.
     * @param title Subject field
     * @param attachmentUri URI to resource that will be attached (can be null)
     * @param emailContent The body of the message
     * @param context Needed to create intent and start activity
     */
    public static void sendEmail(final String [] addresses, final String title,
                                 final Uri attachmentUri, final String emailContent,
                                 final Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that handles ACTION_SEND offer itself, not only mail
        // clients.
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);

        // When no installed app can handle the intent, nothing is started and the method returns
        // without feedback.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(emailIntent);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the active network must also report connected.
        final boolean networkAvailable = connMgr.getActiveNetworkInfo() != null;
        return networkAvailable &&
                connMgr.getActiveNetworkInfo().isConnected();
    }

    /**
     * Open a URL in device's Browser
     * @param url
     * @param context
     */
    public static void openUrl(String url, Context context) {
        Uri pageUri;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            pageUri = Uri.parse(url);
        } else {
            url = "http://" + url;
            pageUri = Uri.parse(url);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, pageUri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void dialPhone(String phone, Context context) {
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


}
