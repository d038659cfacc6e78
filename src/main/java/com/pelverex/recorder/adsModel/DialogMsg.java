/*
 * Builds a title-less dialog from the dialog_message layout, with a title, a description and two
 * text buttons, and exposes those views so callers can attach their own click handling. The
 * constructor creates the Dialog. showMoreAppDialog or showRateAppDialog then inflates and fills
 * the layout and applies full width, a transparent background and the stored cancelability. show()
 * displays the result. The text view fields stay null until one of the fill methods has run.
 */
package com.pelverex.recorder.adsModel;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelverex.recorder.R;

public class DialogMsg {

    public Activity activity;
    private Dialog dialog;
    /**
     * Assigned by findViewById in the two fill methods, so callers can set listeners on them only
     * after one of those has run.
     */
    public TextView txtSeeNow, txtNotNow, txtTitle, txtDescription,yesbtn,nobtn;
    public FrameLayout flNative;
    /**
     * Stored by the constructor but applied to the dialog only inside the fill methods, and only
     * when the window exists.
     */
    private boolean cancelable;
    private View view;

    public DialogMsg(Activity activity, Boolean cancelable) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // The no-title feature has to be requested before a content view is set, which is why it
        // is done here rather than in the fill methods.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.cancelable = cancelable;
    }

    private WindowManager.LayoutParams getLayoutParams(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            // Copying the current window attributes first keeps the dialog's other window
            // settings, so only width and height change below.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
        }
        // The dialog spans the full width and is only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }


    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void cancel() {
        if (dialog != null)
            dialog.cancel();
    }


    /**
     * Inflates the layout and binds the text views, but does not show the dialog; call show()
     * afterwards.
     */
    public void showMoreAppDialog(String title, String description, String notNowText, String seeNowText) {

        // Each call inflates the layout again, so the views found below replace those from an
        // earlier call, and listeners set on the old views are lost.
        dialog.setContentView(R.layout.dialog_message);

        txtSeeNow = dialog.findViewById(R.id.txtSeeNow);
        txtNotNow = dialog.findViewById(R.id.txtNotNow);
        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtDescription = dialog.findViewById(R.id.txtDescription);
        txtTitle.setText(title);
        txtDescription.setText(description);

        txtSeeNow.setText(seeNowText);
        txtNotNow.setText(notNowText);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setAttributes(getLayoutParams(dialog));
            // A transparent window background leaves only the layout's own drawing visible,
            // without the default dialog background behind it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(cancelable);
        }

    }


    /**
     * Same layout and binding as showMoreAppDialog.
     */
    public void showRateAppDialog(String title, String description, String notNowText, String seeNowText) {

        // Matches showMoreAppDialog step for step, so a change meant for both must be made in
        // each.
        dialog.setContentView(R.layout.dialog_message);

        txtSeeNow = dialog.findViewById(R.id.txtSeeNow);
        txtNotNow = dialog.findViewById(R.id.txtNotNow);

        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtDescription = dialog.findViewById(R.id.txtDescription);


        txtTitle.setText(title);
        txtDescription.setText(description);

        txtSeeNow.setText(seeNowText);
        txtNotNow.setText(notNowText);


        if (dialog.getWindow() != null) {
            dialog.getWindow().setAttributes(getLayoutParams(dialog));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(cancelable);
        }

    }


}
