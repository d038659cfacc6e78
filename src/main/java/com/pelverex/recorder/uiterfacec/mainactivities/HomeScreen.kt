/*
 * Home menu activity that opens each feature screen from its tile and, for most tiles, counts taps
 * in one shared counter so that an interstitial ad is inserted when the count reaches a threshold
 * stored in preferences. The stored ADSTYPE value selects the ad path: "0" hands banners and
 * interstitials to the BannerAdManager and Interstitial helpers and uses a Google AdLoader in the
 * exit dialog; any other value drives Facebook Audience Network objects held in this activity's
 * fields. Tiles that read media first check storage or media permissions and request them when
 * they are missing. Pressing back opens a full-screen exit dialog that carries a native ad. A
 * separate chain runs through onActivityResult: overlay permission, then screen-capture consent,
 * then starting FloatingServiceNew with the capture result.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.BuildConfig
import com.facebook.ads.CacheFlag
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.RewardData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.BannerAdManager
import com.pelverex.recorder.adsModel.DialogMsg
import com.pelverex.recorder.adsModel.Interstitial
import com.pelverex.recorder.adsModel.MyCustomAdDialog
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicPlayerMainActivity
import com.pelverex.recorder.uiterfacec.mainactivities.myrecording.MyRecordings
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.PhotoEditer
import com.pelverex.recorder.uiterfacec.mainactivities.translator.TranslatorActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.VideoCutterActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoPlayerAllFormate
import com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder.VoiceRecorder
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew
import java.util.ArrayList
import java.util.EnumSet

/**
 * The Facebook banner and interstitial are kept in fields, so one instance holds at most one of
 * each. Every creation path destroys the previous object before replacing it, and onDestroy
 * releases whatever is left.
 */
class HomeScreen : AppCompatActivity() {
    /**
     * Both editor and mPef are set in onCreate from the private "mPref" file. Reading either
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var editor: SharedPreferences.Editor
    lateinit var mPef: SharedPreferences
    lateinit var dialogMsg: DialogMsg
    /**
     * "0" selects the helper-class ad path in the tile handlers and for the banner. Any other
     * value, including the empty default, selects the Facebook path.
     */
    lateinit var adstype: String
    /**
     * One counter is shared by the screen recording, voice, translator, photo editor, my
     * recordings, video player and music tiles, so taps on different tiles add up toward
     * fullScreenCount. The menu icon and the video cutter tile do not count.
     */
    var clickcount = 0
    var adMobInterstitialAd: InterstitialAd? = null

    // Declare the mInterstitialAd instance
    var mInterstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Assigned only in onCustomExitFacebook and read by inflateAd. The load listener that calls
     * inflateAd is registered after this assignment, so the container already exists when the ad
     * arrives.
     */
    lateinit var nativeAdLayout: NativeAdLayout
    /**
     * A new NativeAd replaces this one on every Facebook exit dialog. onAdLoaded compares the
     * loaded ad against this field, so callbacks from older ads are dropped.
     */
    private lateinit var nativeAd: NativeAd
    var bannerAdView: AdView? = null
    /**
     * Holds the Facebook native ad layout inflated in inflateAd. This is a separate object from
     * bannerAdView and from the local NativeAdView named adView in onCustomExit.
     */
    private lateinit var adView: LinearLayout
    /**
     * A fresh loading dialog is built for each tap that triggers a Facebook interstitial. The
     * field keeps only the most recent one.
     */
    lateinit var adDialog: MyCustomAdDialog
    var nativeid = ""
    var interstitialId = ""
    var bannerid = ""
    var gInterstitial = ""
    var gFbInterstitial = ""
    /**
     * Tap threshold read from preferences. With a value of 3, the first two counted taps open
     * screens directly and the third goes through the ad path.
     */
    var fullScreenCount = 0

    var moreApps: String? = null
    /**
     * Read from the same ADSTYPE key as adstype. Only onBackPressed uses it, to pick the exit
     * dialog.
     */
    lateinit var ads_type: String

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they return null and the
        // non-null declarations fail.
        setContentView(R.layout.activity_home_screen)
        val imgScreenRecording: ImageView = findViewById(R.id.ivScreenRecording)
        val imgVoiceRecording: ImageView = findViewById(R.id.ivVoiceRecording)
        val imgTranslator: ImageView = findViewById(R.id.ivTranslator)
        val imgPhotoEditer: ImageView = findViewById(R.id.ivPhotoEditer)
        val llMyRecording: LinearLayout = findViewById(R.id.llMyRecording)
        val imgVideoPlayer: ImageView = findViewById(R.id.ivVideoPlayer)
        val layoutMusic: RelativeLayout = findViewById(R.id.relativeHome4)
        val imgVideoCutter: ImageView = findViewById(R.id.ivVideoCutter)
        val layoutRv: RelativeLayout = findViewById(R.id.layoutrv)

        val ivMenu: ImageView = findViewById(R.id.ivMenu)
        // Initializes the Google Mobile Ads SDK with an empty completion callback, before the exit
        // dialog's AdLoader can request an ad.
        MobileAds.initialize(this) {}
        adstype = SharedPreferenceClass.readString(
            this, SharedPreferenceClass.ADSTYPE, "")

        // With "0" the helper fills R.id.adView. Otherwise loadAdView places a Facebook banner in
        // R.id.banner_container instead.
        if (adstype == "0"){
            BannerAdManager.showBannerAds(this, findViewById(R.id.adView))
        }else {
            loadAdView()
        }
        mPef = getSharedPreferences("mPref", MODE_PRIVATE)
        editor = mPef.edit()
        nativeid = SharedPreferenceClass.readString(
            this, SharedPreferenceClass.G_NATIVE, ""
        )
        interstitialId = SharedPreferenceClass.readString(
            this, SharedPreferenceClass.G_INTERSTITAL, ""
        )
        // FULLSCREENCOUNT must hold an integer string. toInt throws NumberFormatException on
        // anything else, including the empty default, and that exception ends onCreate.
        fullScreenCount = SharedPreferenceClass.readString(
            this, SharedPreferenceClass.FULLSCREENCOUNT, ""
        ).toInt()

        moreApps =  SharedPreferenceClass.readString(this,SharedPreferenceClass.MORE_APPS,"")

        ads_type =  SharedPreferenceClass.readString(this,SharedPreferenceClass.ADSTYPE,"")

        // The menu icon opens MoreAppActivity straight away, with no tap counting and no ad.
        ivMenu.setOnClickListener {
            startActivity(Intent(this@HomeScreen, MoreAppActivity::class.java))
        }

        // Each counted tile follows this shape: increment, compare with the threshold, then take
        // either an ad path that leads to the screen or a direct startActivity.
        imgScreenRecording.setOnClickListener {
            ++clickcount
            // Only exact equality triggers the ad. For example, fullScreenCount 2 and clickcount
            // going from 1 to 2 takes this branch.
            if (clickcount == fullScreenCount) {
                if (adstype == "0") {

                    val intent = Intent(this@HomeScreen, SR_MainActivity::class.java)
                    // The destination intent goes to the Interstitial helper rather than being
                    // started here. Resetting clickcount to 0 starts the next counting cycle.
                    Interstitial.showInterstitial(this@HomeScreen, intent)
                    clickcount = 0;
                } else {
                    // The loading dialog appears before the Facebook request starts. Touches
                    // outside it do not close it while the ad loads.
                    adDialog = MyCustomAdDialog(this, "Loading ads")
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    adDialog.setCanceledOnTouchOutside(false)
                    // A transparent window background leaves only the dialog's own layout visible.
                    adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    if (!(adDialog!=null && adDialog.isShowing)) {
                        adDialog.show()
                    }

                    // The previous interstitial is destroyed before a new one is created, so at
                    // most one Facebook interstitial is alive at a time.
                    if (mInterstitialAd != null) {
                        mInterstitialAd?.destroy()
                        mInterstitialAd = null
                    }
                    // The placement id is read fresh from the F_INTERSTITAL preference on each ad
                    // tap, with an empty string as the default.
                    mInterstitialAd = com.facebook.ads.InterstitialAd(
                        applicationContext,
                        SharedPreferenceClass.readString(
                            applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                        )
                    )
                    // Each button passes the listener class of its own screen with this activity, so a
                    // completed or failed load can open the matching screen. The VIDEO cache flag
                    // preloads video creatives before the ad is reported as loaded.
                    val config = mInterstitialAd!!.buildLoadAdConfig()
                        .withAdListener(SrMainInterstitialListener(this))
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(
                            RewardData(
                                "YOUR_USER_ID",
                                "YOUR_REWARD",
                                10
                            )
                        )
                        .build()
                    // Load the interstitial ad
                    mInterstitialAd!!.loadAd(config)
                }

            } else {
                // Below the threshold the screen opens directly, with no dialog and no ad.
                val intent = Intent(this@HomeScreen, SR_MainActivity::class.java)
                startActivity(intent)
            }
        }

        // Same counting and ad flow as the screen recording tile, with VoiceRecorder as the
        // destination.
        imgVoiceRecording.setOnClickListener {
            ++clickcount
            if (clickcount == fullScreenCount) {
                if (adstype == "0") {

                    val intent = Intent(this@HomeScreen, VoiceRecorder::class.java)
                    Interstitial.showInterstitial(this@HomeScreen, intent)
                    clickcount = 0;
                } else {
                    adDialog = MyCustomAdDialog(this, "Loading ads")
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    adDialog.setCanceledOnTouchOutside(false)
                    adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    if (!(adDialog!=null && adDialog.isShowing)) {
                        adDialog.show()
                    }

                    if (mInterstitialAd != null) {
                        mInterstitialAd?.destroy()
                        mInterstitialAd = null
                    }
                    mInterstitialAd = com.facebook.ads.InterstitialAd(
                        applicationContext,
                        SharedPreferenceClass.readString(
                            applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                        )
                    )
                    val config = mInterstitialAd!!.buildLoadAdConfig()
                        .withAdListener(VoiceRecorderInterstitialListener(this))
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(
                            RewardData(
                                "YOUR_USER_ID",
                                "YOUR_REWARD",
                                10
                            )
                        )
                        .build()
                    // Load the interstitial ad
                    mInterstitialAd!!.loadAd(config)
                }

            } else {
                val intent = Intent(this@HomeScreen, VoiceRecorder::class.java)
                startActivity(intent)
            }
        }
        // Same flow again, with TranslatorActivity as the destination and
        // TranslatorInterstitialListener on the Facebook path.
        imgTranslator.setOnClickListener {
            ++clickcount
            if (clickcount == fullScreenCount) {
                if (adstype == "0") {
                    val intent = Intent(this@HomeScreen, TranslatorActivity::class.java)
                    Interstitial.showInterstitial(this@HomeScreen, intent)
                    clickcount = 0
                } else {
                    adDialog = MyCustomAdDialog(this, "Loading ads")
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    adDialog.setCanceledOnTouchOutside(false)
                    adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    if (!(adDialog!=null && adDialog.isShowing)) {
                        adDialog.show()
                    }

                    if (mInterstitialAd != null) {
                        mInterstitialAd?.destroy()
                        mInterstitialAd = null
                    }
                    mInterstitialAd = com.facebook.ads.InterstitialAd(
                        applicationContext,
                        SharedPreferenceClass.readString(
                            applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                        )
                    )
                    val config = mInterstitialAd!!.buildLoadAdConfig()
                        .withAdListener(TranslatorInterstitialListener(this))
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(
                            RewardData(
                                "YOUR_USER_ID",
                                "YOUR_REWARD",
                                10
                            )
                        )
                        .build()
                    // Load the interstitial ad
                    mInterstitialAd!!.loadAd(config)
                }

            } else {
                val intent = Intent(this@HomeScreen, TranslatorActivity::class.java)
                startActivity(intent)
            }


        }

        // The permission check comes first, so a tap made without permission neither counts nor
        // opens the screen. It only raises the permission request.
        imgPhotoEditer.setOnClickListener {
            if (isStoragePermissionGranted()) {
                ++clickcount
                if (clickcount == fullScreenCount) {
                    if (adstype == "0") {
                        val intent = Intent(this@HomeScreen, PhotoEditer::class.java)
                        Interstitial.showInterstitial(this, intent)
                        clickcount = 0
                    } else {
                        adDialog = MyCustomAdDialog(this, "Loading ads")
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        adDialog.setCanceledOnTouchOutside(false)
                        adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        if (!(adDialog!=null && adDialog.isShowing)) {
                            adDialog.show()
                        }

                        if (mInterstitialAd != null) {
                            mInterstitialAd?.destroy()
                            mInterstitialAd = null
                        }
                        mInterstitialAd = com.facebook.ads.InterstitialAd(
                            applicationContext,
                            SharedPreferenceClass.readString(
                                applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                            )
                        )
                        val config = mInterstitialAd!!.buildLoadAdConfig()
                            .withAdListener(PhotoEditerInterstitialListener(this))
                            .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                            .withRewardData(
                                RewardData(
                                    "YOUR_USER_ID",
                                    "YOUR_REWARD",
                                    10
                                )
                            )
                            .build()
                        // Load the interstitial ad
                        mInterstitialAd!!.loadAd(config)
                    }

                } else {

                    val intent = Intent(this@HomeScreen, PhotoEditer::class.java)
                    startActivity(intent)
                }

            } else {
                // The flag is set before the request starts. The request uses code 10, and
                // onRequestPermissionsResult takes no action for that code.
                continueAfterPermission = 1
                requestStoragePermission()
            }


        }
        // Permission-gated like the photo editor. Both paths put the extra "type" with an empty
        // string on the MyRecordings intent.
        llMyRecording.setOnClickListener {
            if (isStoragePermissionGranted()) {
                ++clickcount
                if (clickcount == fullScreenCount) {
                    if (adstype == "0") {
                        val intent = Intent(this@HomeScreen, MyRecordings::class.java)
                        intent.putExtra("type", "")
                        Interstitial.showInterstitial(this, intent)
                        clickcount = 0
                    } else {
                        adDialog = MyCustomAdDialog(this, "Loading ads")
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        adDialog.setCanceledOnTouchOutside(false)
                        adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        if (!(adDialog!=null && adDialog.isShowing)) {
                            adDialog.show()
                        }

                        if (mInterstitialAd != null) {
                            mInterstitialAd?.destroy()
                            mInterstitialAd = null
                        }
                        mInterstitialAd = com.facebook.ads.InterstitialAd(
                            applicationContext,
                            SharedPreferenceClass.readString(
                                applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                            )
                        )
                        val config = mInterstitialAd!!.buildLoadAdConfig()
                            .withAdListener(MyRecordingsInterstitialListener(this))
                            .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                            .withRewardData(
                                RewardData(
                                    "YOUR_USER_ID",
                                    "YOUR_REWARD",
                                    10
                                )
                            )
                            .build()
                        // Load the interstitial ad
                        mInterstitialAd!!.loadAd(config)
                    }

                } else {
                    val intent = Intent(this@HomeScreen, MyRecordings::class.java)
                    intent.putExtra("type", "")
                    startActivity(intent)
                }

            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }
        }


        // Permission-gated counted tile that opens VideoPlayerAllFormate.
        imgVideoPlayer.setOnClickListener {
            if (isStoragePermissionGranted()) {
                ++clickcount
                if (clickcount == fullScreenCount) {
                    if (adstype == "0") {
                        val intent = Intent(this@HomeScreen, VideoPlayerAllFormate::class.java)
                        Interstitial.showInterstitial(this, intent)
                        clickcount = 0
                    } else {
                        adDialog = MyCustomAdDialog(this, "Loading ads")
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        adDialog.setCanceledOnTouchOutside(false)
                        adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        if (!(adDialog!=null && adDialog.isShowing)) {
                            adDialog.show()
                        }

                        if (mInterstitialAd != null) {
                            mInterstitialAd?.destroy()
                            mInterstitialAd = null
                        }
                        mInterstitialAd = com.facebook.ads.InterstitialAd(
                            applicationContext,
                            SharedPreferenceClass.readString(
                                applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                            )
                        )
                        val config = mInterstitialAd!!.buildLoadAdConfig()
                            .withAdListener(VideoPlayerInterstitialListener(this))
                            .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                            .withRewardData(
                                RewardData(
                                    "YOUR_USER_ID",
                                    "YOUR_REWARD",
                                    10
                                )
                            )
                            .build()
                        // Load the interstitial ad
                        mInterstitialAd!!.loadAd(config)
                    }

                } else {
                    val intent = Intent(this@HomeScreen, VideoPlayerAllFormate::class.java)
                    startActivity(intent)
                }

            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }

        }



        // The log line runs the permission check once, and the if below runs it a second time.
        layoutMusic.setOnClickListener {
            Log.d("TAG", "isStoragePermissionGranted: "+isStoragePermissionGranted())
            if (isStoragePermissionGranted()) {
                ++clickcount
                if (clickcount == fullScreenCount) {
                    if (adstype == "0") {
                        val intent =
                            Intent(this@HomeScreen, MusicPlayerMainActivity::class.java)
                        Interstitial.showInterstitial(this, intent)
                        clickcount = 0
                    } else {
                        adDialog = MyCustomAdDialog(this, "Loading ads")
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        adDialog.setCanceledOnTouchOutside(false)
                        adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        if (!(adDialog!=null && adDialog.isShowing)) {
                            adDialog.show()
                        }

                        if (mInterstitialAd != null) {
                            mInterstitialAd?.destroy()
                            mInterstitialAd = null
                        }
                        mInterstitialAd = com.facebook.ads.InterstitialAd(
                            applicationContext,
                            SharedPreferenceClass.readString(
                                applicationContext, SharedPreferenceClass.F_INTERSTITAL, ""
                            )
                        )
                        // The music tile registers HomeScreenInterstitialAdListener with this
                        // activity for the Facebook load.
                        val config = mInterstitialAd!!.buildLoadAdConfig()
                            .withAdListener(HomeScreenInterstitialAdListener(this))
                            .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                            .withRewardData(
                                RewardData(
                                    "YOUR_USER_ID",
                                    "YOUR_REWARD",
                                    10
                                )
                            )
                            .build()
                        // Load the interstitial ad
                        mInterstitialAd!!.loadAd(config)
                    }

                } else {
                    val intent = Intent(this@HomeScreen, MusicPlayerMainActivity::class.java)
                    startActivity(intent)
                }

            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }


        }

        // The video cutter tile needs only the storage permission. It bypasses the tap counter and
        // never shows an ad.
        imgVideoCutter.setOnClickListener {
            if (isStoragePermissionGranted()) {
                startActivity(Intent(this@HomeScreen, VideoCutterActivity::class.java))
            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }
        }

    }

    /**
     * Reports whether any running service's class name equals the given class's name. The reified
     * type parameter lets callers pass a service class without wrapping it.
     */
    inline fun <reified T> Context.isServiceRunning(service: Class<T>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE sets no practical cap on the list. On Android 8.0 and later,
        // getRunningServices returns only the caller's own services.
        for (runningServiceInfo in manager.getRunningServices(Integer.MAX_VALUE)) {
            val serviceName = runningServiceInfo.service.className
            if (serviceName == service.name) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a 50dp-high Facebook banner from the F_BANNER placement id and loads it with a
     * LoadAdViewListener.
     */
    private fun loadAdView() {
        // Destroying the old banner first keeps a second call from leaving two live banner objects
        // behind.
        if (bannerAdView != null) {
            bannerAdView?.destroy()
            bannerAdView = null
        }
        bannerAdView = AdView(
            this, SharedPreferenceClass.readString(
                this,
                SharedPreferenceClass.F_BANNER, ""
            ), AdSize.BANNER_HEIGHT_50
        )
        val adContainer = findViewById<RelativeLayout>(R.id.banner_container)
        // The banner joins the container before its load starts, so it is attached to the screen
        // when it renders.
        adContainer.addView(bannerAdView)
        bannerAdView!!.loadAd(bannerAdView!!.buildLoadAdConfig().withAdListener(LoadAdViewListener()).build())
    }

    /**
     * super is not called, so back never closes the activity by itself. Leaving happens only
     * through an exit dialog's yes button.
     */
    override fun onBackPressed() {
        Log.d("TAG", "onBackPressed: "+ads_type)
        if(ads_type=="0"){
            onCustomExit()
        }else{
            onCustomExitFacebook()
        }
    }

    /**
     * Builds the Google-path exit dialog. It shows the dialog at once and fills the native ad
     * frame whenever an ad arrives.
     */
    fun onCustomExit() {
                val dialog = Dialog(this@HomeScreen, R.style.fulldialog)
                dialog.setContentView(R.layout.custom_exit_layout)
                // With setCancelable(false), neither back nor an outside touch dismisses the
                // dialog. Only the no button closes it.
                dialog.setCancelable(false)
                val yesBtn = dialog.findViewById<TextView>(R.id.yesbtn)
                val nobtn = dialog.findViewById<TextView>(R.id.nobtn)
                yesBtn.setOnClickListener {
                    // finishAffinity finishes this activity together with the activities below it
                    // in the task that share its affinity.
                    finishAffinity()
                }

                nobtn.setOnClickListener {
                    dialog.dismiss()
                }

                // In debug builds the loader is built even with an empty G_NATIVE id. In release
                // builds an empty id shows the exit dialog without an ad and returns early.
                val builder: AdLoader.Builder = if (BuildConfig.DEBUG) {

                     AdLoader.Builder(
                        this,
                        SharedPreferenceClass.readString(
                            this, SharedPreferenceClass.G_NATIVE, ""
                        )
                    )

                } else {
                    val gNative = SharedPreferenceClass.readString(
                        this, SharedPreferenceClass.G_NATIVE, ""
                    )
                    // A null or empty id shows the dialog without starting an ad load, and skips
                    // all the builder setup below.
                    if (gNative == null || TextUtils.isEmpty(gNative)) { dialog.show(); return }
                     AdLoader.Builder(this, gNative)
                }

                // Runs on each loaded ad. It inflates a new unified ad view, binds the ad into it,
                // and puts it into the dialog's R.id.frame_nativesc frame.
                builder.forNativeAd { nativeAd ->
                    val adView: NativeAdView = LayoutInflater.from(this)
                        .inflate(R.layout.item_native_ad_unified, null) as NativeAdView
                    val frameLayout = dialog.findViewById<FrameLayout>(R.id.frame_nativesc)
                    nativeAd.let { populateUnifiedNativeAdView(it, adView) }
                    // Clearing the frame first means a later ad replaces the current one instead
                    // of stacking beside it.
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)

                }

                // Video creatives in the native ad start without sound.
                val videoOptions = VideoOptions.Builder()
                    .setStartMuted(true)
                    .build()

                val adOptions = NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build()

                builder.withNativeAdOptions(adOptions)

                // Load events go to a HomeScreenAdLoadListener. The ad content itself arrives
                // through the forNativeAd callback above.
                val adLoader = builder.withAdListener(HomeScreenAdLoadListener()).build()
                adLoader.loadAd(AdRequest.Builder().build())

                // The dialog is shown before the ad finishes loading, and the frame fills in later
                // if an ad comes back.
                dialog.show()
            }

            /**
             * Wires each asset view into the NativeAdView, copies whichever assets are present,
             * and only then calls setNativeAd. Assets must be bound before that call so the SDK
             * can track the views.
             */
            private fun populateUnifiedNativeAdView(
                nativeAd: com.google.android.gms.ads.nativead.NativeAd,
                adView: NativeAdView
            ) {


                // Set the media view.
                adView.mediaView = adView.findViewById(R.id.ad_media)

                // Set other ad assets.
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                // Every later !! on these asset views requires item_native_ad_unified to contain
                // each of these ids.
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.priceView = adView.findViewById(R.id.ad_price)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.storeView = adView.findViewById(R.id.ad_store)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                // The headline is guaranteed to be in every UnifiedNativeAd.
                try {
                    (adView.headlineView as TextView).text = nativeAd.headline
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
                // check before trying to display them.
                if (nativeAd.body == null) {
                    // INVISIBLE keeps the empty body's space in the layout. The missing icon below
                    // uses GONE and collapses its space.
                    adView.bodyView!!.visibility = View.INVISIBLE
                } else {
                    adView.bodyView!!.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = nativeAd.body
                }

                if (nativeAd.callToAction == null) {
                    adView.callToActionView!!.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView!!.visibility = View.VISIBLE
                    (adView.callToActionView as TextView).text = nativeAd.callToAction
                }

                if (nativeAd.icon == null) {
                    adView.iconView!!.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd.icon.drawable
                    )
                    adView.iconView!!.visibility = View.VISIBLE
                }

                if (nativeAd.price == null) {
                    adView.priceView!!.visibility = View.INVISIBLE
                } else {
                    adView.priceView!!.visibility = View.VISIBLE
                    (adView.priceView as TextView).text = nativeAd.price
                }

                if (nativeAd.store == null) {
                    adView.storeView!!.visibility = View.INVISIBLE
                } else {
                    adView.storeView!!.visibility = View.VISIBLE
                    (adView.storeView as TextView).text = nativeAd.store
                }

                // starRating is a Double and is converted to Float for the RatingBar.
                if (nativeAd.starRating == null) {
                    adView.starRatingView!!.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                    adView.starRatingView!!.visibility = View.VISIBLE
                }

                if (nativeAd.advertiser == null) {
                    adView.advertiserView!!.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = nativeAd.advertiser
                    adView.advertiserView!!.visibility = View.VISIBLE
                }

                // These two lines run after the null checks, so store and price always end up
                // hidden. Their text is still set when the ad provides it.
                adView.storeView!!.visibility = View.GONE
                adView.priceView!!.visibility = View.GONE

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd)

                // Get the video controller for the ad. One will always be provided, even if the ad doesn't
                // have a video asset.
                val vc = nativeAd.mediaContent!!.videoController

                // The lifecycle callback only forwards onVideoEnd to super, so nothing is added to
                // the video's default behavior.
                if (vc.hasVideoContent()) {

                    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                    // VideoController will call methods on this object when events occur in the video
                    // lifecycle.
                    vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoEnd() {
                            super.onVideoEnd()
                        }
                    }

                }
            }

    /**
     * Builds the Facebook-path exit dialog. Unlike onCustomExit, this one can be dismissed with
     * back or an outside touch.
     */
    fun onCustomExitFacebook() {

        val dialog = Dialog(this@HomeScreen, R.style.fulldialog)
        dialog.setContentView(R.layout.custom_exit_layout1)
        dialog.setCancelable(true)
        // The container must be assigned before the load starts, because inflateAd adds the ad
        // view to it.
        nativeAdLayout = dialog.findViewById(R.id.native_ad_containerr)
        val yesBtn = dialog.findViewById<TextView>(R.id.yesbtn)
        val nobtn = dialog.findViewById<TextView>(R.id.nobtn)
        yesBtn.setOnClickListener {
            finishAffinity()
        }

        nobtn.setOnClickListener {
            dialog.dismiss()
        }


        // Each back press creates a new NativeAd from the F_NATIVE id and replaces the field.
        nativeAd = NativeAd(this, SharedPreferenceClass.readString(
            this, SharedPreferenceClass.F_NATIVE, ""))

        // Set a listener to get notified on changes or when the native ad is clicked.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // Load errors are ignored, so the dialog stays up with an empty ad container.
            override fun onError(ad: Ad, adError: AdError) {}
            // The identity check compares the loaded ad with the current field. If back is pressed
            // twice, the first ad's load callback returns without inflating anything.
            override fun onAdLoaded(ad: Ad) {
                // Native ad finished downloading all assets.
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads other than the current one
                    return
                }
                inflateAd(nativeAd)
            }


            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }


        val loadAdConfig = nativeAd.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
            .build()
        // The load runs asynchronously, so the dialog appears immediately and inflateAd fills it
        // in later.
        nativeAd.loadAd(loadAdConfig)

        dialog.show()
    }

    /**
     * Inflates native_ads_view into nativeAdLayout, fills it from the ad's metadata, and registers
     * it for clicks and impressions.
     */
    private fun inflateAd(nativeAd: NativeAd) {
        // Any earlier view registration on this ad is cleared before the new view is registered
        // below.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(this)
        // Passing attachToRoot false only takes the container's layout params. The explicit
        // addView on the next line does the attaching.
        adView = inflater.inflate(R.layout.native_ads_view, nativeAdLayout, false) as LinearLayout
        nativeAdLayout.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        // AdOptionsView is inserted at index 0, so it comes first in the ad choices container.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout)
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAd.hasCallToAction()
        // The call-to-action button is always made visible, whatever hasCallToAction returns.
        nativeAdCallToAction.visibility = View.VISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // handed over for the SDK to render into.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    private  var continueAfterPermission = 0
    /**
     * Request code for the storage request, used in both branches of requestStoragePermission.
     */
    private val MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS = 10
    /**
     * Code 101 connects three steps: the screen-capture consent result in onActivityResult, the
     * permission branch in onRequestPermissionsResult, and the request made in
     * startMediaProjection.
     */
    private val REQUEST_CODE_SCREEN_CAPTURE = 101
    private val REQUEST_CODE_SCREENSHOT = 101
    /**
     * Request code for the overlay settings screen. Its result always moves on to
     * startMediaProjection.
     */
    private val overlayPermissionRequestCode = 123
    /**
     * The microphone group entry in tiramisuPermissions is a group name, not a permission string.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    private val tiramisuPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission_group.MICROPHONE,
        Manifest.permission.RECORD_AUDIO,
    )

    /**
     * On Android 13 and later, all three READ_MEDIA permissions must be granted. Below Android 6.0
     * the result is always true, since runtime permissions do not exist there. In between, both
     * external storage read and write must be granted.
     */
    private fun isStoragePermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                false
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) true else false
        }
    }

    /**
     * Asks for the permission set matching the API level. On Android 13 and later, the media
     * permissions are requested together with the two external storage permissions.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val storagePermissions = arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            ActivityCompat.requestPermissions(
                this,
                storagePermissions,
                MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS
            )
        } else {
            val storagePermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            ActivityCompat.requestPermissions(
                this,
                storagePermissions,
                MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS
            )
        }
    }

    /**
     * Carries the chain overlay → capture consent → service. An overlay result (123) starts media
     * projection. A successful capture result (101) starts the service. Every other case falls
     * back to checking the overlay permission.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked here. Projection starts whether or not the user granted
        // overlay access.
        if (requestCode == overlayPermissionRequestCode) {
            Log.d("TAG", "onActivityResult: $resultCode")
            startMediaProjection()
        } else {

            if (requestCode == REQUEST_CODE_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
                // Handle screen capture result
                val serviceIntent = Intent(applicationContext, FloatingServiceNew::class.java)
                // The consent result code and data intent travel to FloatingServiceNew as extras,
                // so the service can build the projection itself.
                serviceIntent.putExtra("resultCode", resultCode)
                serviceIntent.putExtra("data", data)
                Log.d("TAG", "onActivityResult: $resultCode")
                Log.d("TAG", "onActivityResult: $data")
                // On Android 13 and later, the service starts as a foreground service through the
                // application context. Below that, it uses startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Log.d("TAG", "TIRAMISU: ")
                    applicationContext.startForegroundService(serviceIntent)
                } else {
                    Log.d("TAG", "TIRAMISU: ")
                    startService(serviceIntent)
                }


            } else {
                // This also covers a cancelled capture consent, since RESULT_OK or null data fails
                // the check above.
                checkOverlayPermission()
            }

        }


    }

    /**
     * Acts only on code 101. Because all returns true on an empty array, an interrupted request
     * with empty grantResults also starts projection.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            val allPermissionsGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (allPermissionsGranted) {
                startMediaProjection()
            }
        }



    }

    /**
     * Opens the system screen-capture consent screen. Its answer comes back to onActivityResult
     * under code 101.
     */
    private fun startMediaProjection() {
        val mediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val screenCaptureIntent = mediaProjectionManager.createScreenCaptureIntent()
        startActivityForResult(screenCaptureIntent, REQUEST_CODE_SCREEN_CAPTURE)

    }



    /**
     * Shows a non-cancelable explainer dialog when overlay drawing is not allowed. Its button
     * opens this package's overlay settings. If the permission is already granted, this method
     * does nothing.
     */
    private fun checkOverlayPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            if (!Settings.canDrawOverlays(this@HomeScreen)) {

                val dialogView = layoutInflater.inflate(R.layout.overlay_permision_dialog, null)

                // Build the dialog
                val dialog = AlertDialog.Builder(
                    this@HomeScreen,
                    R.style.RoundedCornersDialog
                )
                    .setView(dialogView)
                    .setCancelable(false)
                    .create()

                // Set button click listener
                val dialogButton = dialogView.findViewById<Button>(R.id.dialog_button)
                dialogButton.setOnClickListener {
                    // Perform action on button click
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+packageName))
                    // The settings result comes back as code 123, which onActivityResult turns
                    // into startMediaProjection.
                    startActivityForResult(intent, overlayPermissionRequestCode)
                    dialog.dismiss()
                }

                // Show the dialog
                dialog.show()

            }

        } else {
            // Below Android 7.0 neither branch runs, so no overlay dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(this@HomeScreen)) {

                    val dialogView = layoutInflater.inflate(R.layout.overlay_permision_dialog, null)

                    // Build the dialog
                    val dialog = AlertDialog.Builder(
                        this@HomeScreen,
                        R.style.RoundedCornersDialog
                    )
                        .setView(dialogView)
                        .setCancelable(false)
                        .create()

                    // Set button click listener
                    val dialogButton = dialogView.findViewById<Button>(R.id.dialog_button)
                    dialogButton.setOnClickListener {
                        // Perform action on button click
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+packageName))
                        startActivityForResult(intent, overlayPermissionRequestCode)
                        dialog.dismiss()
                    }

                    // Show the dialog
                    dialog.show()


                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The Interstitial helper's load runs on every resume, including each return from a
        // feature screen.
        Interstitial.loadInterstitial(this)
    }

    /**
     * Both Facebook ad objects are destroyed before super.onDestroy. The safe calls skip any that
     * were never created.
     */
    override fun onDestroy() {
        bannerAdView?.destroy()
        mInterstitialAd?.destroy()
        super.onDestroy()
    }
}
