package com.taldevo.android.nima.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.connection.ReadingSync;

/**
 * Dialogs are built on the Context given at construction, so it must be able to show windows.
 */
public class DialogHelper {

    private Context context;

    public interface ChoiceListener{
        public void onNegative();
        public void onPositive();
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds an alert dialog
     *
     * @param stringResourceId  Resouce ID for message string
     * @param negativeStringId Resource ID for neg button
     * @param positiveStringId Resource ID for pos button
     * @param itemName Name to insert as bold in message
     * @param callbacks Callbacks for neg and pos button click
     * @return alert dialog
     */
    public AlertDialog showMessageDialog(int stringResourceId, int negativeStringId, int positiveStringId, String itemName, final ChoiceListener callbacks) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        alertDialog.setMessage(stringResourceId).
                setPositiveButton(positiveStringId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callbacks.onPositive();
                    }
                }).
                setNegativeButton(negativeStringId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callbacks.onNegative();
                    }
                });

        // The message view exists only after show(), so it is looked up afterwards.
        AlertDialog dialog = alertDialog.show();


        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        // Bolding is skipped when the view is missing or there is no item name. The plain message
        // from setMessage is then kept.
        if (messageText != null && itemName != null && itemName.length() > 0) {
            String messageString = context.getResources().getString(stringResourceId);
            String boldName = "<b>" + itemName + "</b>";
            // Every exact, case-sensitive occurrence of itemName is bolded. If the name does not
            // appear in the string, the text is unchanged apart from HTML parsing.
            messageString = messageString.replace(itemName, boldName);
            messageText.setText(Html.fromHtml(messageString));
        }

        return dialog;
    }

    public ProgressDialog showProgressDialog() {
        return showProgressDialogWithMessage(null);
    }

    /**
     * Creates a alert dialog with a progress spinner.
     *
     * @return alert dialog for further dismissing
     */
    public ProgressDialog showProgressDialogWithMessage(String message) {
        // Built on the stored Context; the caller keeps the returned dialog to dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(context);

        try {
            // A BadTokenException, e.g. when the activity's window is already gone, is only
            // logged. Setup below still runs on the unshown dialog.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        if (message != null) {
            progressDialog.setMessage(message);
        }
        // Not cancelable, so only the caller's dismiss() closes it.
        progressDialog.setCancelable(false);
        // The transparent background lets only the custom spinner layout show.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set progress dialog style spinner
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Set the progress dialog do not have fixed maximum value;
        progressDialog.setIndeterminate(true);
        // Use the custom spinner layout
        progressDialog.setContentView(R.layout.progress_spinner);

        return progressDialog;
    }

    /**
     * Requires the item to delete and a delete callback to fire after we confirm the delete
     */
    public void confirmDeleteItem(final String id, DeleteCallback callbacks) {
        // The empty title gives a message-only dialog. Choosing "no" does nothing and does not
        // fire the callback.
        AppUtils.showConfirmDialog("", context
                        .getResources().getString(R.string.dialog_confirm_delete),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative click
                    }
                }, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The sync takes an array, so the single id is wrapped in a one-element
                        // array.
                        ReadingSync sync = new ReadingSync(context);

                        String[] readings = new String[1];
                        readings[0] = id;
                        sync.deleteReadings(readings);

                        // Fire the delete callback after we delete the reading
                        callbacks.onDeleted();

                    }
                }, context);

    }

    public interface DeleteCallback{
         void onDeleted();
    }

    /**
     * Same flow as confirmDeleteItem, but for a review record URI, deleted through deleteReviews.
     */
    public void confirmDeleteRecord(final String recordUri, DeleteCallback callbacks) {
        // Prompt the user
        AppUtils.showConfirmDialog("", context
                        .getResources().getString(R.string.dialog_confirm_delete_rv),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative click
                    }
                }, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReadingSync sync = new ReadingSync(context);

                        String[] readings = new String[1];
                        readings[0] = recordUri;
                        sync.deleteReviews(readings);

                        // Fires only on confirm, right after the delete request returns.
                        callbacks.onDeleted();
                    }
                }, context);
    }


}
