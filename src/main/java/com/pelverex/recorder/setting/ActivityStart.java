/*
 * Runs the launch screen: it loads stored ad ids, then sends two asynchronous requests whose
 * callbacks run after onCreate returns. baseapidetailsApi copies ad ids, counts and links from the
 * base-details reply into SharedPreferences. AppConfig posts the package name to the settings
 * endpoint, fills ADHelper's ad ids, and may replace the app with an update or moved screen or
 * show a maintenance dialog. Without a network, AppConfig instead shows a dialog whose buttons
 * close the app. The start button sends the user to onboarding or to the overlay permission
 * screen, or else starts FloatingServiceNew and opens HomeScreen.
 */
package com.pelverex.recorder.setting;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelverex.recorder.BaseApiModel;
import com.pelverex.recorder.BuildConfig;
import com.pelverex.recorder.R;
import com.pelverex.recorder.RetrofitClient;
import com.pelverex.recorder.SharedPreferenceClass;
import com.pelverex.recorder.uiterfacec.mainactivities.FloatingPermissionActivity;
import com.pelverex.recorder.uiterfacec.mainactivities.HomeScreen;
import com.pelverex.recorder.uiterfacec.mainactivities.OnBoardingActivity;
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStart extends AppCompatActivity {

    AdRequest adRequest;
    LocalInterstitialAds localInterstitialAds;
    private InterstitialAd mInterstitialAd;
    /**
     * nativeid, interstitialId and bannerid are filled in onCreate from SharedPreferences before
     * baseapidetailsApi is queued, so they hold the ids saved on an earlier launch, or empty text
     * on the first one.
     */
    String nativeid = "";
    String interstitialId = "";
    String bannerid = "";
    String categoryId = "";
    /**
     * moreApps and fullscreencount are overwritten in the baseapidetailsApi success callback and
     * saved to preferences there.
     */
    String moreApps = "";
    String appid = "";
    String fullscreencount = "";

    /**
     * Asks for storage access by API level. On Android 11 and up it opens the all-files-access
     * settings page for this package; below that it shows the runtime dialog for
     * WRITE_EXTERNAL_STORAGE only. Request codes 2296 and 1001 tell the two kinds of result apart
     * when they come back to this activity.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            ActivityCompat.requestPermissions(ActivityStart.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    /**
     * Reports whether storage access is granted, split the same way as requestPermission. From
     * Android 11 only the all-files-access grant counts; below it both read and write must be
     * granted, so having one without the other returns false.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readResult = ContextCompat.checkSelfPermission(ActivityStart.this, READ_EXTERNAL_STORAGE);
            int writeResult = ContextCompat.checkSelfPermission(ActivityStart.this, WRITE_EXTERNAL_STORAGE);
            return readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        nativeid = SharedPreferenceClass.readString(ActivityStart.this, SharedPreferenceClass.G_NATIVE, "");
        interstitialId = SharedPreferenceClass.readString(ActivityStart.this, SharedPreferenceClass.G_INTERSTITAL, "");
        bannerid = SharedPreferenceClass.readString(ActivityStart.this, SharedPreferenceClass.G_BANNER, "");
        // The base-details request is queued before AppConfig, but both reply asynchronously, so
        // neither callback can rely on the other having finished.
        baseapidetailsApi();
        // LocalBackCount is reset to 0 every time this screen is created.
        SharedPreferenceClass.writeInteger(this, SharedPreferenceClass.LocalBackCount, 0);
        // AppConfig declares Exception because ApiClient.getClient turns a failed native link into
        // one. Catching it here logs the error and skips the settings checks, while the start
        // button below is still wired.
        try {
            AppConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsOnBoard defaults to false, so a user who never finished onboarding, including
                // on a fresh install, is sent to OnBoardingActivity.
                if (SharedPreferenceClass.readBoolean(ActivityStart.this, SharedPreferenceClass.IsOnBoard, false)) {

                    // On Android 7 and up without draw-over-apps permission, the permission screen
                    // opens and neither the service nor HomeScreen starts. Below Android 7 this
                    // check is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Settings.canDrawOverlays(ActivityStart.this)) {
                        startActivity(new Intent(ActivityStart.this, FloatingPermissionActivity.class));
                    } else {

                        Intent service = new Intent(getApplicationContext(), FloatingServiceNew.class);

                        // From Android 13 the service is started as a foreground service through
                        // the application context; older versions use a plain startService. In
                        // both cases HomeScreen opens right after, without waiting for the
                        // service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Log.d("TAG", "TIRAMISU: ");
                            getApplicationContext().startForegroundService(service);
                            startActivity(new Intent(ActivityStart.this, HomeScreen.class));
                        } else {
                            Log.d("TAG", "TIRAMISU: ");
                            startService(service);
                            startActivity(new Intent(ActivityStart.this, HomeScreen.class));

                        }

                    }
                } else {
                    startActivity(new Intent(ActivityStart.this, OnBoardingActivity.class));
                }
            }
        });


    }


    private void AppConfig() throws Exception {

        // Connectivity is checked first. With no active network the request is never sent, and the
        // app-closing dialog is shown instead.
        if (isInternetAvailable()) {
            // The request body is the JSON object {"packageName": this app's package}, sent with a
            // UTF-8 JSON media type.
            JSONObject mData = new JSONObject();
            try {
                mData.put("packageName", getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getClient may throw here; that exception leaves AppConfig and is caught in onCreate.
            ApiInterface mApiInterface = ApiClient.getClient(ActivityStart.this).create(ApiInterface.class);
            Call<JSONObject> baseResponseCall = mApiInterface.settingN(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mData.toString()));
            baseResponseCall.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(@NonNull Call<JSONObject> call, @NonNull Response<JSONObject> response) {
                    // Non-2xx replies are only logged. A 2xx reply with no body throws on its
                    // first use below and lands in the catch.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject mObject = response.body();
                            // getString throws when any of these five keys is missing. That also
                            // skips setData and the update, moved and maintenance checks, though
                            // ids assigned before the missing key stay set.
                            ADHelper.AMBanner = mObject.getString("googleBannerMitron");
                            ADHelper.AMInterstitial = mObject.getString("googleInterstitialMitron");
                            ADHelper.AMNative = mObject.getString("googleNativeMitron");
                            ADHelper.AMReward = mObject.getString("googleRewarded");
                            ADHelper.AMAppOpen = mObject.getString("googleOpenAdId");
                            ADHelper.setData(ActivityStart.this);

                            int version;
                            try {
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                // When the package info can't be read, the build's own version
                                // code stands in as the installed one for the comparison.
                                version = BuildConfig.VERSION_CODE;
                            }
                            // A missing, blank or "null" version falls back to the installed one,
                            // so no update is shown. Example: installed 12 and server 15 open the
                            // update screen; server 12 or 10 moves on to the moved check.
                            int updateVersion = (!mObject.has("version") || isEmptyString(mObject.getString("version"))) ? version : mObject.getInt("version");
                            // Update, moved and maintenance are checked in that order, and only
                            // the first one that applies is acted on.
                            if (updateVersion > version) {
                                Intent intent = new Intent(ActivityStart.this, ActivityMoveOrUpdate.class);
                                // versionMessage is read with getString, so a missing one throws
                                // before startActivity and no update screen appears.
                                intent.putExtra("updateVersionMessage", mObject.getString("versionMessage"));
                                intent.putExtra("isFromUpdate", true);
                                startActivity(intent);
                                // finishAffinity closes this activity and the ones below it in the
                                // task, so Back cannot return to the launch screen.
                                finishAffinity();
                            } else if (mObject.has("isMoved") && mObject.getBoolean("isMoved")) {
                                Intent intent = new Intent(ActivityStart.this, ActivityMoveOrUpdate.class);
                                // The moved URL and description are optional; empty or "null"
                                // values are left out of the intent.
                                if (mObject.has("movedURL") && !isEmptyString(mObject.getString("movedURL")))
                                    intent.putExtra("movedURL", mObject.getString("movedURL"));
                                if (mObject.has("movedDescription") && !isEmptyString(mObject.getString("movedDescription")))
                                    intent.putExtra("movedDescription", mObject.getString("movedDescription"));
                                startActivity(intent);
                                finishAffinity();
                            } else if (mObject.has("isMaintaince") && mObject.getBoolean("isMaintaince")) {
                                // The maintenance dialog can't be cancelled, so the screen stays
                                // blocked until one of its buttons closes the app.
                                showDialogBox(ActivityStart.this, "Maintenance", mObject.getString("maintainceMessage"));
                            }
                            Log.d("ABC", "data " + mObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("ABC", " response not success ");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JSONObject> call, @NonNull Throwable t) {
                    // A transport failure is only logged; ADHelper's ids are left as they were and
                    // the start button still works.
                    Log.e("RETROFIT", " onFailure -> " + t.toString());
                }
            });
        } else {
            noInternetDialog();
        }
    }

    /**
     * Builds a blocking message dialog from dialog_popup that can't be cancelled by Back or an
     * outside tap. Both the OK button and the close icon dismiss it and finish the whole task, so
     * showing it ends the app session.
     */
    private void showDialogBox(Context mContext, String header, String message) {
        Dialog dialog = new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
        // The title feature has to be removed before setContentView, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout draw its own shape without the
            // theme's dialog frame behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_popup);
        AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        AppCompatTextView txtHeader = dialog.findViewById(R.id.txtHeader);
        txtHeader.setText(header);
        AppCompatTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        dialog.show();
    }

    /**
     * Treats null, whitespace-only text and the literal text null (ignoring surrounding spaces) as
     * empty, so JSON values written as null count as missing. Examples: " null " gives true, "0"
     * gives false.
     */
    public boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * network that is only coming up counts as available. No active network gives false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The same blocking dialog as showDialogBox, with fixed no-internet text. There is no retry,
     * so either button finishes the task.
     */
    private void noInternetDialog() {
        Dialog dialog = new Dialog(ActivityStart.this, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_popup);
        AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        AppCompatTextView txtHeader = dialog.findViewById(R.id.txtHeader);
        txtHeader.setText("No Internet");
        AppCompatTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText("No Internet connection available.\n Please make sure your device \nis connected to the Internet.");
        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        dialog.show();
    }


    /**
     * Last values from the base-details reply, set only in its success callback and copied to
     * SharedPreferences there.
     */
    String gBanner, gInterstitial, gNative, adsType;

    String fbNative, fbBanner, fbInterstitial;

    public void baseapidetailsApi() {
        // Requests base details for a fixed package id literal, not getPackageName(), so the query
        // stays the same whatever package this code runs under.
        RetrofitClient.getInstance()
                .getApi().getbaseapidetails("com.pelverex.recorder")
                .enqueue(new Callback<BaseApiModel.Root>() {
                    @Override
                    public void onResponse(Call<BaseApiModel.Root> call, Response<BaseApiModel.Root> response) {
                        // Only a 2xx reply with a body is applied; otherwise the stored values
                        // stay as they were.
                        if (response.isSuccessful() && response.body() != null) {

                            gBanner = response.body().response.packagename.gBanner;
                            gInterstitial = response.body().response.packagename.gInterstital;
                            gNative = response.body().response.packagename.gNative;
                            moreApps = response.body().response.packagename.moreApps;
                            fullscreencount = response.body().response.packagename.fullscreencount;

                            fbBanner = response.body().response.packagename.fBanner;
                            fbInterstitial = response.body().response.packagename.fInterstital;
                            fbNative = response.body().response.packagename.fNative;
                            adsType = response.body().response.packagename.adstype;

                            Log.d("TAG", " fullscreencount " + response.body().response.packagename.fullscreencount);

                            // A missing privacyPolicy removes the stored one.
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.PRIVACY_POLICY, response.body().response.packagename.privacyPolicy);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.PACKAGE_NAME, response.body().response.packagename.packagename);
                            // These are the keys onCreate reads, so new ids reach this screen's
                            // fields only on the next launch.
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.G_BANNER, gBanner);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.G_NATIVE, gNative);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.G_INTERSTITAL, gInterstitial);


                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.F_BANNER, fbBanner);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.F_NATIVE, fbNative);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.F_INTERSTITAL, fbInterstitial);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.ADSTYPE, adsType);

                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.G_APPOPEN, response.body().response.packagename.gAppOpen);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.MORE_APPS, moreApps);
                            SharedPreferenceClass.writeString(ActivityStart.this, SharedPreferenceClass.FULLSCREENCOUNT, fullscreencount);
                            // backfullscreencount is stored as an integer, while fullscreencount
                            // is stored as a string; a missing one leaves the stored count.
                            if (response.body().response.packagename.backfullscreencount != null)
                                SharedPreferenceClass.writeInteger(ActivityStart.this, SharedPreferenceClass.BACKCOUNT, response.body().response.packagename.backfullscreencount);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApiModel.Root> call, Throwable t) {

                        // On a network failure the throwable's message is shown as a short toast,
                        // and nothing is stored.
                        Toast.makeText(ActivityStart.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
