/*
 * A dialog that shows the dialog_showingad layout with a message given as HTML. The message is set
 * in onCreate, so it appears when the dialog is first shown.
 */
package com.pelverex.recorder.adsModel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.pelverex.recorder.R;

public class MyCustomAdDialog extends Dialog {

    public Activity activity;
    public Dialog dialog;
    String msg;
    TextView message;

    public MyCustomAdDialog(Activity activity, String msg) {
        super(activity);
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_showingad);
        message = findViewById(R.id.message);
        // A null message leaves the layout's default text. Otherwise HTML tags in msg are
        // rendered, using the fromHtml form that takes a mode on Android N and later and the older
        // single-argument form before that.
        if (msg != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                message.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                message.setText(Html.fromHtml(msg));
            }
        }

    }
}
