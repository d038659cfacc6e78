package com.pelverex.recorder.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelverex.recorder.R;

/**
 * Tells the user that a newer version must be installed, or that the app has moved, with the link
 * to follow. ActivityStart closes every other screen behind it.
 */
public class ActivityMoveOrUpdate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_or_update);
        // Without the extra, the screen shows the moved case.
        boolean isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
        String message = getIntent().getStringExtra(isFromUpdate ? "updateVersionMessage" : "movedDescription");
        // The moved link is optional; an update always leads to this app's store page.
        String link = isFromUpdate ? "http://play.google.com/store/apps/details?id=" + getPackageName()
                : getIntent().getStringExtra("movedURL");

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(isFromUpdate ? R.string.update_title : R.string.moved_title);
        TextView txtMessage = findViewById(R.id.txtMessage);
        // With no message extra, the layout's own text stays.
        if (message != null) {
            txtMessage.setText(message);
        }
        Button btnOk = findViewById(R.id.btnOk);
        btnOk.setText(isFromUpdate ? R.string.update_now : R.string.open_link);
        // A moved notice without movedURL has no button to press.
        btnOk.setVisibility(link == null ? View.GONE : View.VISIBLE);
        btnOk.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
