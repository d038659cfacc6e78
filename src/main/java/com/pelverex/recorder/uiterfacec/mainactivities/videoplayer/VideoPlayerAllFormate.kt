/*
 * Lists the device's videos grouped by parent folder, shows a removable viewing history kept in a
 * Room database, and puts an interstitial ad in front of leaving the screen every so many exits.
 * onCreate reads the views first, then fills the folder list through fetchMedia, loads history
 * rows through setdata, and only then builds the history adapter with a delete listener. Both the
 * back arrow and the system back key run the same click handler. That handler compares a persisted
 * exit counter with a configured threshold to choose between finishing at once and showing an ad.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room.databaseBuilder

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass.ADSTYPE
import com.pelverex.recorder.SharedPreferenceClass.BACKCOUNT
import com.pelverex.recorder.SharedPreferenceClass.F_INTERSTITAL
import com.pelverex.recorder.SharedPreferenceClass.LocalBackCount
import com.pelverex.recorder.SharedPreferenceClass.readInteger
import com.pelverex.recorder.SharedPreferenceClass.readString
import com.pelverex.recorder.SharedPreferenceClass.writeInteger
import com.pelverex.recorder.adsModel.Interstitial
import com.pelverex.recorder.adsModel.MyCustomAdDialog
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History_DataBase

import java.util.EnumSet

class VideoPlayerAllFormate : AppCompatActivity() {
    private var mIsFilterVisible = false
    /**
     * Holds the distinct parent directories of all videos. It is filled only as a side effect of
     * fetchMedia and never cleared, so it must be populated before VideoFoldersAdapter receives
     * it.
     */
    private val allFoldersList = ArrayList<String>()
    var adapter: VideoFoldersAdapter? = null
    private var mediaFiles = ArrayList<MediaFiles>()
    var video_recycler: RecyclerView? = null
    var recyclerView: RecyclerView? = null
    var itemClickListener: ItemClickListener? = null
    var historyAdapter: HistoryAdapter? = null
    /**
     * Backs HistoryAdapter directly. The delete listener removes entries from this same list in
     * place and then refreshes the adapter.
     */
    var historylist = ArrayList<MediaFiles>()
    lateinit var historyLayout: RelativeLayout
    var history_data_list: List<History>? = null
    var mInterstitialAd: InterstitialAd? = null
    var adDialog: MyCustomAdDialog? = null
    /**
     * Snapshot of the stored LocalBackCount taken once in onCreate. Later increments are written
     * to preferences but not back into this field.
     */
    var clickcount: Int = 0
    /**
     * The value "0" selects the Interstitial helper path. Any other value, including the ""
     * default, selects the dialog-and-load path.
     */
    var adtype: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_all_formate)

        recyclerView = findViewById(R.id.histo_recyclerview)
        video_recycler = findViewById(R.id.video_recycler)

        historyLayout = findViewById(R.id.relativePH2)
        adtype = readString(this, ADSTYPE, "")

        // Runs after video_recycler is looked up, because showFolder dereferences it with !!.
        showFolder()
        clickcount = readInteger(applicationContext, LocalBackCount, 0)

        val btnBack = findViewById<ImageView>(R.id.btnBack)

        btnBack.setOnClickListener {
            // Example: with BACKCOUNT 2, exits with stored counts 0 and 1 just increment and
            // finish. The exit that reads 2 shows an ad and resets the count to 0, so every third
            // exit shows an ad. With BACKCOUNT at its default of 0 and the counter at 0, the ad
            // branch runs on every exit.
            if (clickcount == readInteger(applicationContext, BACKCOUNT, 0)) {
                if (adtype == "0") {
                    // The counter is reset here, and finishing is delayed 700 ms so the helper has
                    // time to display its ad before the activity closes.
                    Interstitial.showAdMobInterstitial(this)
                    writeInteger(this@VideoPlayerAllFormate, LocalBackCount, 0)
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 700)
                } else {
                    writeInteger(this@VideoPlayerAllFormate, LocalBackCount, 0)
                    // Shown while the ad loads and not dismissable by outside taps, so the user
                    // waits until a listener callback dismisses it.
                    adDialog = MyCustomAdDialog(this@VideoPlayerAllFormate, "Loading ads")
                    adDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    adDialog!!.setCanceledOnTouchOutside(false)
                    adDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    if (!adDialog!!.isShowing) {
                        adDialog!!.show()
                    }
                    // Destroys any earlier ad before creating a new one, so only one ad instance
                    // is loading or showing at a time.
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.destroy()
                        mInterstitialAd = null
                    }
                    // The placement id comes from preferences, with "" as the default.
                    mInterstitialAd = InterstitialAd(
                        applicationContext,
                        readString(applicationContext, F_INTERSTITAL, "")
                    )

                    // Create listeners for the Interstitial Ad
                    val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {
                            // Interstitial ad displayed callback
                        }

                        // Dismissal and error both close the dialog and finish, so the screen
                        // exits whether or not an ad was shown.
                        override fun onInterstitialDismissed(ad: Ad) {
                            // Interstitial dismissed callback
                            adDialog!!.dismiss()
                            finish()
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            // Ad error callback
                            adDialog!!.dismiss()
                            finish()
                        }

                        // The dialog is closed before the ad state is rechecked. If the ad is
                        // missing, unloaded or invalidated, the activity finishes instead of
                        // calling show.
                        override fun onAdLoaded(ad: Ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            if (adDialog != null && adDialog!!.isShowing) {
                                adDialog!!.dismiss()
                            }
                            // Show the ad
                            if (mInterstitialAd == null || !mInterstitialAd!!.isAdLoaded || mInterstitialAd!!.isAdInvalidated) {
                                // Ad is not ready to be displayed
                                finish()
                            } else {
                                mInterstitialAd!!.show()
                            }
                        }

                        override fun onAdClicked(ad: Ad) {
                            // Ad clicked callback
                        }

                        override fun onLoggingImpression(ad: Ad) {
                            // Ad impression logged callback
                        }
                    }

                    // Builds the load request with this listener and asks the SDK to cache video
                    // creatives.
                    val loadAdConfig = mInterstitialAd!!.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(
                            RewardData(
                                "YOUR_USER_ID",
                                "YOUR_REWARD",
                                10
                            )
                        )
                        .build()
                    mInterstitialAd!!.loadAd(loadAdConfig)
                }
            } else {
                // Below the threshold, this only records one more exit and finishes without an ad.
                writeInteger(
                    this@VideoPlayerAllFormate, LocalBackCount, clickcount + 1
                )
                finish()
            }
        }
        // Must run after historyLayout is assigned, since setdata toggles its visibility and the
        // property is lateinit.
        setdata()
        // Opens its own database handle that allows main-thread queries, deletes the row by id and
        // closes the handle. Math.toIntExact throws if the id is outside Int range, and !! throws
        // if the id is null.
        itemClickListener = ItemClickListener { pos, hislist ->
            val historyDB: History_DataBase = databaseBuilder<History_DataBase>(
                this,
                History_DataBase::class.java,
                "HISTORY_DB"
            ).allowMainThreadQueries().build()

            val historyDao = historyDB.history_dao()
            val id = hislist[pos].id
            historyDao.deleteImage(Math.toIntExact(id!!))
            historyDB.close()
            hislist.removeAt(pos)
            historyAdapter!!.notifyDataSetChanged()
            // Hides the whole history section once the last entry is removed.
            if (hislist.size == 0) {
                historyLayout.visibility = View.GONE
            } else {
                historyLayout.visibility = View.VISIBLE
            }
        }
        // Created after setdata, so the adapter's first render already includes the loaded history
        // rows.
        historyAdapter = HistoryAdapter(this@VideoPlayerAllFormate, historylist, itemClickListener)
        recyclerView!!.adapter = historyAdapter
    }

    private fun setdata() {
        history_data_list = ArrayList()
        // Reads every row the DAO's favoriteImg returns through the shared database instance.
        history_data_list = History_DataBase.getDbInstance(this@VideoPlayerAllFormate)
            .history_dao().favoriteImg

        for (i in 0 until history_data_list!!.size) {
            // History rows carry only id, name, duration and data. Title, size and date are passed
            // as empty strings, and the stored data value takes the path position.
            val id = history_data_list!![i].hid.toLong()
            val displayName = history_data_list!![i].displayname
            val duration = history_data_list!![i].duration
            val folder = history_data_list!![i].data
            val mediaFiles = MediaFiles(
                id,
                "",
                displayName,
                "",
                duration,
                folder,
                ""
            )
            historylist.add(mediaFiles)

        }
        if (historylist.size == 0) {
            historyLayout.visibility = View.GONE
        } else {
            historyLayout.visibility = View.VISIBLE
        }

    }

    private fun showFolder() {
        // Also fills allFoldersList, which the adapter constructor on the next line receives.
        mediaFiles = fetchMedia()
        // A tapped folder path is forwarded to videoFilesIntent.
        adapter = VideoFoldersAdapter(mediaFiles, allFoldersList, this@VideoPlayerAllFormate) { foldername ->
            videoFilesIntent(foldername)
        }
        video_recycler!!.adapter = adapter
        video_recycler!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter!!.notifyDataSetChanged()
    }

    private fun videoFilesIntent(foldername: String) {
        val intent = Intent(this, VideoFiless::class.java)
        // The tapped folder is passed under the key "folderName".
        intent.putExtra("folderName", foldername)
        startActivity(intent)
    }

    @SuppressLint("Recycle", "Range", "SetTextI18n")
    fun fetchMedia(): ArrayList<MediaFiles> {
        val mediaFiles = ArrayList<MediaFiles>()
        var cursor: Cursor? = null
        val uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // A null projection, selection and sort order request every column of every external
        // video, in the provider's default order.
        cursor = contentResolver.query(uriExternal, null, null, null, null)
        // The first moveToNext on a fresh cursor moves to row one. It returns false for an empty
        // result, so the method returns an empty list.
        if (cursor != null && cursor.moveToNext()) {
            do {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID))
                val title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE))
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME))
                val size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE))
                val duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA))
                val dateadded = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED))
                val mediaFile = MediaFiles(id, title, name, size, duration, path, dateadded)
                // Takes everything before the last slash, so "/storage/emulated/0/Movies/a.mp4"
                // yields "/storage/emulated/0/Movies".
                val folder = path.substring(0, path.lastIndexOf("/"))
                // Linear lookup that keeps each folder path only once, in the order it was first
                // seen.
                if (!allFoldersList.contains(folder)) {
                    allFoldersList.add(folder)
                }
                mediaFiles.add(mediaFile)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return mediaFiles
    }

    override fun onResume() {
        super.onResume()
        // Asks the Interstitial helper to load an ad on every resume, ahead of a possible "0"-type
        // exit.
        Interstitial.loadInterstitial(this)

    }

    /**
     * Routes the system back key through the button's click handler, so it counts toward the ad
     * threshold like the arrow does.
     */
    override fun onBackPressed() {
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.performClick()
    }

    override fun onDestroy() {
        // Releases any ad created by the back handler when the activity is torn down.
        mInterstitialAd?.destroy()
        super.onDestroy()
    }
}
