/*
 * Lists the folders that hold the device's audio files and decides, on each back navigation,
 * whether to show an interstitial ad before closing. fetchMedia queries MediaStore for audio rows,
 * builds MediaFiles and collects each distinct parent folder into allFoldersList, and showFolder
 * hands both to VideoFoldersAdapter. Tapping a folder opens MusicFilesActivity with that folder's
 * name. The back arrow and the system back key share one handler, which compares a stored back
 * counter with a stored threshold. An ad is shown, and the counter reset, only when the two match.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.Interstitial
import com.pelverex.recorder.adsModel.MyCustomAdDialog
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.MediaFiles
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoFoldersAdapter
import java.util.ArrayList
import java.util.EnumSet

class MusicPlayerMainActivity : AppCompatActivity() {


    var recyclerView: RecyclerView? = null
    var video_recycler: RecyclerView? = null
    var adapter: VideoFoldersAdapter? = null
    var mInterstitialAd: InterstitialAd? = null
    lateinit var historyLayout: RelativeLayout
    var adDialog: MyCustomAdDialog? = null
    /**
     * Number of back presses since the last ad, read once in onCreate from LocalBackCount, so
     * later writes are not seen until the activity is recreated.
     */
    var clickcount = 0
    var adtype = ""
    private var mediaFiles: ArrayList<MediaFiles> = ArrayList()
    /**
     * Distinct folder paths, appended by fetchMedia and passed by reference to the adapter;
     * repeated fetches add only folders not already present.
     */
    private val allFoldersList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player_all_formate)
        recyclerView = findViewById(R.id.histo_recyclerview)
        video_recycler = findViewById(R.id.video_recycler)

        // Runs the MediaStore query on the main thread before the layout is first drawn.
        showFolder()


        /*Back Button Logic*/clickcount = SharedPreferenceClass.readInteger(
            applicationContext, SharedPreferenceClass.LocalBackCount, 0
        )
        findViewById<ImageView>(R.id.backHistory).setOnClickListener {
            // Example: with BACKCOUNT 2 and LocalBackCount 0, the first visit stores 1 and the
            // second stores 2; on the third visit clickcount is 2, which matches, so an ad is
            // shown and the counter returns to 0.
            if (clickcount == SharedPreferenceClass.readInteger(
                    applicationContext, SharedPreferenceClass.BACKCOUNT, 0
                )
            ) {
                // "0" selects the AdMob path through Interstitial; any other adtype loads a
                // Facebook Audience Network interstitial.
                if (adtype == "0") {
                    Interstitial.showAdMobInterstitial(this)
                    SharedPreferenceClass.writeInteger(
                        this@MusicPlayerMainActivity, SharedPreferenceClass.LocalBackCount, 0
                    )
                    // Finishing is delayed 700 ms so the AdMob interstitial can appear before the
                    // activity closes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 700)
                } else {
                    // The counter is reset before the load starts, so it is reset even when the ad
                    // fails to load.
                    SharedPreferenceClass.writeInteger(this, SharedPreferenceClass.LocalBackCount, 0)
                    adDialog = MyCustomAdDialog(this, "Loading ads")
                    adDialog!!.apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setCanceledOnTouchOutside(false)
                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    // The dialog covers the wait while the ad loads, and touches outside it do not
                    // close it.
                    adDialog?.apply {
                        if (!isShowing) {
                            show()
                        }
                    }
                    // Any earlier ad object is destroyed before a new one is created, so repeated
                    // taps do not leave old instances loading.
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.destroy()
                        mInterstitialAd = null
                    }
                    // The placement id comes from preferences under F_INTERSTITAL.
                    mInterstitialAd = InterstitialAd(
                        applicationContext, SharedPreferenceClass.readString(
                            applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                        )
                    )
                    val loadAdConfig = mInterstitialAd!!.buildLoadAdConfig().withAdListener(object :
                        InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {}
                        // Closing the ad also closes the loading dialog and leaves the screen.
                        override fun onInterstitialDismissed(ad: Ad) {
                            this@MusicPlayerMainActivity.adDialog!!.dismiss()
                            this@MusicPlayerMainActivity.finish()
                        }

                        // A load failure still closes the activity, so the user is never stuck on
                        // the back press.
                        override fun onError(ad: Ad, adError: AdError) {
                            adDialog!!.dismiss()
                            this@MusicPlayerMainActivity.finish()
                        }

                        override fun onAdLoaded(ad: Ad) {
                            adDialog?.apply {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            // The ad is shown only if it finished loading and has not been
                            // invalidated; otherwise the activity closes without an ad.
                            if (mInterstitialAd != null && mInterstitialAd!!.isAdLoaded && !mInterstitialAd!!.isAdInvalidated) {
                                mInterstitialAd!!.show()
                            } else {
                                this@MusicPlayerMainActivity.finish()
                            }
                        }

                        override fun onAdClicked(ad: Ad) {}
                        override fun onLoggingImpression(ad: Ad) {}
                    }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(RewardData("YOUR_USER_ID", "YOUR_REWARD", 10)).build()
                    // Loading is asynchronous, and the activity stays open until one of the
                    // listener callbacks finishes it.
                    mInterstitialAd!!.loadAd(loadAdConfig)
                }
            } else {
                // Below the threshold, the stored counter is incremented and the screen closes at
                // once.
                SharedPreferenceClass.writeInteger(
                    this@MusicPlayerMainActivity,
                    SharedPreferenceClass.LocalBackCount,
                    clickcount + 1
                )
                finish()
            }
        }
    }


    private fun showFolder() {

        mediaFiles = fetchMedia()

        // The click callback receives a folder entry and passes it on as the "folderName" extra.
        adapter = VideoFoldersAdapter(mediaFiles, allFoldersList, this@MusicPlayerMainActivity) { foldername ->
                val intent = Intent(this, MusicFilesActivity::class.java)
                intent.putExtra("folderName", foldername)
                startActivity(intent)
            }

        video_recycler!!.adapter = adapter
        video_recycler!!.layoutManager = LinearLayoutManager(
            this@MusicPlayerMainActivity,
            RecyclerView.VERTICAL,
            false
        )
        adapter!!.notifyDataSetChanged()
    }

    @SuppressLint("Recycle")
    fun fetchMedia(): ArrayList<MediaFiles> {
        val mediaFiles = ArrayList<MediaFiles>()
        // A null projection, selection and sort order return every column of every audio row, in
        // the provider's default order.
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            null
        )
        // moveToNext places the cursor on the first row, so an empty or null result skips the loop
        // and returns an empty list.
        if (cursor != null && cursor.moveToNext()) {
            do {
                // Only _ID is looked up with getColumnIndexOrThrow; the other columns use
                // getColumnIndex, which returns -1 when a column is absent.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val title =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                val displayName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
                val size =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))
                val duration =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                val path =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                val dateAdded =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))
                val mediaFile =
                    MediaFiles(id, title, displayName, size, duration, path, dateAdded)

                //for Folder
                val folderPath = path.substring(0, path.lastIndexOf("/"))
                // The folder is the DATA path up to its last slash, so
                // "/storage/emulated/0/Music/a.mp3" gives "/storage/emulated/0/Music"; the
                // contains check keeps the first occurrence and drops duplicates.
                if (!allFoldersList.contains(folderPath)) {
                    allFoldersList.add(folderPath)
                }
                mediaFiles.add(mediaFile)
            } while (cursor.moveToNext())
        }
        // The cursor is closed on every path, including when it is empty.
        cursor?.close()
        return mediaFiles
    }

    override fun onBackPressed() {
        // Sends the system back key through the same counter and ad logic as the on-screen arrow.
        findViewById<ImageView>(R.id.backHistory).performClick()
    }


    override fun onResume() {
        super.onResume()
        // Requests an AdMob interstitial each time the screen resumes, for use by
        // showAdMobInterstitial on a later back press.
        Interstitial.loadInterstitial(this)

    }
}
