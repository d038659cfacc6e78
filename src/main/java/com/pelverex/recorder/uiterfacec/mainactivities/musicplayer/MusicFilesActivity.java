/*
 * Lists the audio files in MediaStore that sit directly inside the folder given by the
 * "folderName" intent extra, or all audio when that extra is missing, in a vertical RecyclerView
 * backed by MyAdapter. onCreate saves the folder name, wires the back button and pull-to-refresh,
 * and then loads the list through showMusicFiles, which calls fetchMedia and puts a new adapter
 * into the static musicFilesAdapter field. The back button counts presses in shared preferences
 * and, once the count reaches the stored BACKCOUNT threshold, shows an interstitial before
 * closing: AdMob when the ads type is "0", otherwise a Facebook interstitial. The system back key
 * goes through that same button, and onPause stops any playback the adapter has running.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.pelverex.recorder.R;
import com.pelverex.recorder.SharedPreferenceClass;
import com.pelverex.recorder.adsModel.Interstitial;
import com.pelverex.recorder.adsModel.MyCustomAdDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

public class MusicFilesActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity; onPause reads it and assumes showMusicFiles has
     * already set it.
     */
    static MyAdapter musicFilesAdapter;
    /**
     * Replaced by each call to showMusicFiles; the adapter then keeps its own copy through
     * updateMusicFiles.
     */
    public static ArrayList<MusicFile> musicFilesArraylist  = new ArrayList<>();
    Context context;
    String folder_name;
    private GridLayoutManager gridLayoutManager;
    /**
     * Name of the preference file that holds the "sort" choice read by fetchMedia and the
     * "playlistFolderName" written in onCreate.
     */
    public final static String MY_PREF = "my pref";
    /**
     * Set by fetchMedia from the "sort" preference. It stays null when the preference matches none
     * of the four known values, and the query then gets no ordering. Because it is a field, a
     * later unknown value keeps whatever order an earlier call chose.
     */
    String sortOrder;
    int index = 0;

    /*banner*/
    AdView bannerAdView;
    RelativeLayout linearBanner;

    Toolbar mActionBarToolbar;
    /**
     * Back presses since the last ad, read once from LocalBackCount in onCreate; the back button
     * compares it with the BACKCOUNT threshold.
     */
    int clickcount = 0;
    /**
     * "0" selects the AdMob interstitial on back; any other value, including the empty default,
     * selects the Facebook one.
     */
    String adtype = "";
    private AdRequest adRequest;
    InterstitialAd mInterstitialAd = null;
    MyCustomAdDialog adDialog = null;

    String bannerid = "";
    String nativeid = "";
    private List<Object> recycleritems = new ArrayList<>();
    String adstype;

    public static final int ITEM_PER_ADD = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_files);
        MobileAds.initialize(this);
        // May be null when the extra is absent; fetchMedia then lists every audio file instead of
        // one folder.
        folder_name = getIntent().getStringExtra("folderName");
        adtype = SharedPreferenceClass.readString(getApplicationContext(), SharedPreferenceClass.ADSTYPE, "");
        clickcount = SharedPreferenceClass.readInteger(getApplicationContext(), SharedPreferenceClass.LocalBackCount, 0);


        TextView textViewFolderName = findViewById(R.id.tvHeaderTitle);
        textViewFolderName.setText(folder_name);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad is shown only when the stored count equals the threshold; otherwise the
                // count goes up by one and the screen closes. With BACKCOUNT 2, the presses that
                // see 0 and 1 just close the screen and store 1 and 2. The next press sees 2,
                // resets the count to 0 and shows an ad.
                if (clickcount == SharedPreferenceClass.readInteger(getApplicationContext(), SharedPreferenceClass.BACKCOUNT, 0)) {

                    if (Objects.equals(adtype, "0")) {

                        // The count is reset before the ad is shown, so the next cycle starts
                        // again from zero.
                        SharedPreferenceClass.writeInteger(getApplicationContext(), SharedPreferenceClass.LocalBackCount, 0);
                        Interstitial.showAdMobInterstitial(MusicFilesActivity.this);
                        // The screen closes 700 ms later whether or not the AdMob ad has appeared.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                finish();
                            }
                        }, 700);

                    } else {

                        SharedPreferenceClass.writeInteger(getApplicationContext(), SharedPreferenceClass.LocalBackCount, 0);

                        // A blocking "Loading ads" dialog covers the Facebook load. Every listener
                        // path below that ends the screen also dismisses it.
                        adDialog = new MyCustomAdDialog(MusicFilesActivity.this, "Loading ads");
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        adDialog.setCanceledOnTouchOutside(false);

                        if (adDialog != null && !adDialog.isShowing()) {
                            adDialog.show();
                        }

                        // A second press could find an earlier interstitial still set, so that one
                        // is destroyed before a new one replaces it.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.destroy();
                            mInterstitialAd = null;
                        }

                        // The Facebook placement ID comes from the F_INTERSTITAL preference and is
                        // empty if that preference was never written.
                        mInterstitialAd = new InterstitialAd(MusicFilesActivity.this, SharedPreferenceClass.readString(getApplicationContext(), SharedPreferenceClass.F_INTERSTITAL, "").toString());


                        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd.buildLoadAdConfig()
                                .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Closing the ad also closes this screen, so back still
                                        // exits after the ad.
                                        adDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // A failed load still closes the screen, so back works
                                        // even with no ad.
                                        adDialog.dismiss();
                                        finish();


                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        if (adDialog != null && adDialog.isShowing()) {
                                            adDialog.dismiss();
                                        }
                                        // The ad is shown only if it loaded and has not been
                                        // invalidated; otherwise the screen closes without one.
                                        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
                                            mInterstitialAd.show();
                                        }
                                        else {
                                            finish();

                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                })

                                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                                .withRewardData(new RewardData("YOUR_USER_ID", "YOUR_REWARD", 10))
                                .build();

                        mInterstitialAd.loadAd(loadAdConfig);
                    }
                } else {
                    SharedPreferenceClass.writeInteger(getApplicationContext(), SharedPreferenceClass.LocalBackCount, (clickcount + 1));
                    finish();
                }

            }
        });

        recyclerView = findViewById(R.id.videos_RV);

        // The folder name is saved under "playlistFolderName" each time the screen opens.
        SharedPreferences preferences = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("playlistFolderName", folder_name);
        editor.apply();

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showMusicFiles builds a new adapter, so updateMusicFiles then copies the list
                // into that adapter.
                showMusicFiles();
                // Pull-to-refresh rebuilds the adapter from a fresh query, then stops the spinner.
                musicFilesAdapter.updateMusicFiles(musicFilesArraylist);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // The first load must run before onPause, which reads the static adapter that
        // showMusicFiles sets.
        showMusicFiles();
        musicFilesAdapter.updateMusicFiles(musicFilesArraylist);

    }


    private void showMusicFiles() {
        // The query result becomes the shared static list, and the adapter built next starts from
        // it.
        musicFilesArraylist = fetchMedia(folder_name);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        musicFilesAdapter = new MyAdapter(MusicFilesActivity.this, musicFilesArraylist, folder_name);
        recyclerView.setAdapter(musicFilesAdapter);
        musicFilesAdapter.notifyDataSetChanged();

    }


    /**
     * Runs a MediaStore audio query and turns each row into a MusicFile with its display name,
     * path and added date. Rows come back in the order picked from the "sort" preference. For
     * folder "/sdcard/Music" the two LIKE patterns keep "/sdcard/Music/a.mp3", because it matches
     * "/sdcard/Music/%". They drop "/sdcard/Music/sub/b.mp3", because that path also matches
     * "/sdcard/Music/%/%".
     */
    private ArrayList<MusicFile> fetchMedia(String folder_name) {
        // The default "abcd" matches none of the branches below, so sortOrder is left unchanged.
        String sort = getSharedPreferences(MY_PREF, MODE_PRIVATE).getString("sort", "abcd");
        ArrayList<MusicFile> musicFileArrayList = new ArrayList<>();
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (sort.equals("sortName")) {
            sortOrder = MediaStore.MediaColumns.DISPLAY_NAME + " ASC";
        } else if (sort.equals("sortSize")) {
            sortOrder = MediaStore.MediaColumns.SIZE + " DESC";
        } else if (sort.equals("sortDate")) {
            sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC";
        } else if (sort.equals("sortLength")) {
            sortOrder = MediaStore.MediaColumns.DURATION + " DESC";
        }
        // Paths directly inside the folder: under folder_name + "/" and in no sub-folder.
        String selection = MediaStore.Audio.Media.DATA + " like? and " + MediaStore.Audio.Media.DATA + " not like?";
        String[] selectionArgs = new String[]{folder_name + "/%", folder_name + "/%/%"};
        // With no folder, the query has no selection and returns all audio, and the action bar
        // title becomes "All files".
        if (folder_name == null) {
            getSupportActionBar().setTitle("All files");
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, sortOrder);


            // The first moveToNext moves onto the first row, so an empty or null cursor leaves the
            // list empty.
            if (cursor != null && cursor.moveToNext()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // DATE_ADDED holds seconds and Date needs milliseconds, so 1,600,000,000
                    // becomes 1,600,000,000,000.
                    long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)) * 1000L;
                    Date date = new Date(dateTaken);
                    musicFileArrayList.add(new MusicFile(displayName, path, date));

                } while (cursor.moveToNext());
            }
            // The cursor is closed once all its rows have been copied into MusicFile objects.
            if (cursor != null) cursor.close();


        } else {
            // The same row reading as above, but limited to paths directly inside folder_name by
            // the two LIKE arguments.
            Cursor cursor = getContentResolver().query(contentUri, null, selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToNext()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)) * 1000L;
                    Date date = new Date(dateTaken);
                    musicFileArrayList.add(new MusicFile(displayName, path, date));

                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }

        return musicFileArrayList;
    }




    /*Interstitial Ads*/


    @Override
    protected void onResume() {
        super.onResume();
        Interstitial.loadInterstitial(this);


    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same click handler, so it follows the same counting and ad
        // rules.
        findViewById(R.id.back_button).performClick();
    }

    @Override
    protected void onPause() {
        // The player is released only while it is playing. A paused player stays, and so does its
        // position in the adapter.
        if (musicFilesAdapter.mediaPlayer != null && musicFilesAdapter.mediaPlayer.isPlaying()){
            musicFilesAdapter.releaseMediaPlayer();
        }
        super.onPause();
    }
}
