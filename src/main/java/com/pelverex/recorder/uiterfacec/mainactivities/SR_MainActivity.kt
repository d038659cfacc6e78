/*
 * Runs the main screen of a screen recorder: it lists recordings in a selectable list, starts and
 * stops recording, and keeps a running-time counter in step with the recorder. Start and stop taps
 * go to the floating service as broadcasts when that service runs; otherwise they go to the view
 * model's fabClicked. Two broadcast receivers, registered in onCreate and unregistered in
 * onDestroy, swap the start and stop buttons and drive the once-a-second stopwatch. Permission
 * requests for overlay and storage end in viewModel.permissionGranted, and the AdMob and Facebook
 * interstitial flows share one stored counter and end by opening MyVideoActivity.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.app.ActivityManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.assent.Permission
import com.afollestad.assent.askForPermissions
import com.afollestad.inlineactivityresult.startActivityForResult
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.recyclical.datasource.emptySelectableDataSourceTyped
import com.afollestad.recyclical.setup
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.InterstitialAdManager
import com.pelverex.recorder.adsModel.MyCustomAdDialog
import com.pelverex.recorder.capturescrn.capturepermission.OverlayExplanationCallback
import com.pelverex.recorder.capturescrn.capturepermission.OverlayExplanationDialog
import com.pelverex.recorder.capturescrn.capturepermission.SCRationaleHandler
import com.pelverex.recorder.capturescrn.capturerecordings.Recording
import com.pelverex.recorder.capturescrn.captureservice.ErrorDialogActivity
import com.pelverex.recorder.uifile.DarkModeSwitchActivity
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew
import com.pelverex.recorder.uiterfacec.settings.SettingActivity
import com.pelverex.recorder.utilcmnuse.forwords.toast
import com.pelverex.recorder.utilcmnuse.forwords.toUri
import com.pelverex.recorder.utilcmnuse.rxdata.attachLifecycle
import com.pelverex.recorder.utilcmnuse.view.onDebouncedClick
import com.pelverex.recorder.utilcmnuse.view.setOnMenuItemDebouncedClickListener
import com.pelverex.recorder.views.asEnabled
import com.pelverex.recorder.views.asIcon
import com.pelverex.recorder.views.asText

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.DateFormat
import java.util.Date
import java.util.EnumSet

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity is its own listener for Facebook interstitial events and for
 * InterstitialAdManager.Listener, so the ad callbacks further down receive every ad outcome; each
 * callback dismisses adDialog, and the ones that end an ad (error, dismissal, load failure) also
 * open MyVideoActivity.
 */
class SR_MainActivity : DarkModeSwitchActivity(), OverlayExplanationCallback,
    InterstitialAdListener, InterstitialAdManager.Listener {
    /**
     * Holds the recordings and which of them are selected; the selection listener below rebuilds
     * the toolbar on every change, so toolbar state always follows the current selection.
     */
    private val dataSource = emptySelectableDataSourceTyped<Recording>()
        .apply {
            onSelectionChange {
                if (it.hasSelection()) {
                    // The navigation icon serves as the edit-mode flag: it is null only in normal
                    // mode, so the edit menu is inflated once when a selection begins, not again
                    // on each later change.
                    if (findViewById<Toolbar>(R.id.toolbar).navigationIcon == null) {
                        findViewById<Toolbar>(R.id.toolbar).apply {
                            setNavigationIcon(R.drawable.ic_close_black_24dp)
                            menu.clear()
                            inflateMenu(R.menu.edit_mode_s_d)
                        }
                    }
                    // The title shows the count; for example, selecting three recordings formats
                    // the numbered short-name string with 3.
                    findViewById<AppCompatTextView>(R.id.toolbar_title).text =
                        getString(R.string.app_name_short_withNumber_str, it.selectionCount)
                    findViewById<Toolbar>(R.id.toolbar).menu.apply {
                        // Share works on one recording only (shareRecording is reached through
                        // single()), so it is hidden for a count of two or more; delete stays
                        // enabled for any non-zero count.
                        findItem(R.id.share).isVisible = it.selectionCount == 1
                        findItem(R.id.delete).isEnabled = it.selectionCount > 0
                    }
                } else {
                    // Clearing the icon lets the null check above enter edit mode again on the
                    // next selection, and the main menu comes back.
                    findViewById<Toolbar>(R.id.toolbar).apply {
                        navigationIcon = null
                        menu.clear()
                        inflateMenu(R.menu.main)
                    }
                    findViewById<AppCompatTextView>(R.id.toolbar_title).text =
                        getString(R.string.app_name_short)
                }
            }
        }

    private val viewModel: MainViewModel by viewModel()
    /**
     * The stopwatch flag stops a second tick chain from being posted; timeInMillis is the elapsed
     * time that updateStopwatchUI shows in tvvidtime.
     */
    private var isStopwatchRunning = false
    private lateinit var runnable: Runnable
    private var isRecordingStarted = false
    private var isRecordingPaused = false
    private var timeInMillis = 0L
    /**
     * Ad unit ids and settings read from SharedPreferenceClass in onCreate and in the ad methods.
     */
    var nativeid = ""
    var interstitialId = ""
    /**
     * Ad frequency: both ad methods load an ad only when the stored count01 value is a multiple of
     * this number.
     */
    var fullScreenCount: Int = 0
    var bannerid = ""
    var gInterstitial = ""
    var gFbInterstitial = ""
    var adMobInterstitialAd: InterstitialAd? = null
    lateinit var ads_type: String
    lateinit var adDialog: MyCustomAdDialog
    var mInterstitialAd: com.facebook.ads.InterstitialAd? = null
    var moreApps: String? = null
    lateinit var mPef: SharedPreferences
    lateinit var bannerAdView: AdView
    lateinit var editor: SharedPreferences.Editor
    /**
     * Request codes passed to the overlay settings screen and to the storage permission requests;
     * STORAGE_PERMISSION is matched again in onRequestPermissionsResult.
     */
    private companion object {
        @Deprecated("")
        private const val STORAGE_PERMISSION = 64

        @Deprecated("")
        private const val DRAW_OVER_OTHER_APP_PERMISSION = 68
    }
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A status bar colour only takes effect when the window draws system bar backgrounds and
        // the status bar is not translucent, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // The layout must be set before the setup calls below, because each of them looks up views
        // with findViewById.
        setContentView(R.layout.activity_main)
        // setupToolbar installs the item listener and leaves the menu empty, because it inflates
        // and then clears it; setupToolbarMenu then inflates the main menu, so the toolbar starts
        // in normal mode.
        setupToolbar()
        setupToolbarMenu()
        setupList()
        // The mPref file holds the count01 counter and the AdMob unit id that the ad methods read;
        // editor is reused for every write to it.
        mPef = getSharedPreferences("mPref", MODE_PRIVATE)
        editor = mPef.edit()
        // Html.fromHtml turns the font tag into a red span inside the start label.
        findViewById<TextView>(R.id.tvStartStop).text =
            Html.fromHtml("start \n recording " + "<font color='#EE0000'>red</font>")

        // Starts the Google Mobile Ads SDK before any AdMob interstitial is loaded.
        MobileAds.initialize(this) {}

        nativeid = SharedPreferenceClass.readString(this, SharedPreferenceClass.G_NATIVE, "")

        interstitialId = SharedPreferenceClass.readString(
            this,
            SharedPreferenceClass.G_INTERSTITAL,
            ""
        )
        // The stored string is parsed to an Int and later used as the divisor in both ad methods.
        fullScreenCount = SharedPreferenceClass.readString(
            this,
            SharedPreferenceClass.FULLSCREENCOUNT,
            ""
        ).toInt()
        moreApps = SharedPreferenceClass.readString(this, SharedPreferenceClass.MORE_APPS, "")

        ads_type = SharedPreferenceClass.readString(this, SharedPreferenceClass.ADSTYPE, "")
        Log.d("TAG", "ads_type" + ads_type)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // These receivers stay registered until onDestroy; the started one shows the stop button
        // and starts the stopwatch, the stopped one reverses both.
        val startedFilter = IntentFilter("yesss")
        registerReceiver(recordingStartedReceiver, startedFilter)
        val stoppedFilter = IntentFilter("servicestoprec")
        registerReceiver(recordingStoppedReceiver, stoppedFilter)
        // Stopping flips the buttons and resets the counter at once, without waiting for the
        // stopped broadcast; the stop request goes to the floating service as a broadcast when it
        // is running, and to the view model's fab toggle otherwise.
        findViewById<LinearLayout>(R.id.ivstopRecording).onDebouncedClick {
            findViewById<LinearLayout>(R.id.ivStartRecording).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ivstopRecording).visibility = View.GONE
            resetStopwatch()
            if (isServiceRunning(this@SR_MainActivity, FloatingServiceNew::class.java)) {
                val intent = Intent("stoprec")
                sendBroadcast(intent)
            } else {
                viewModel.fabClicked()
            }
        }
        // Starting leaves the buttons as they are; they swap only when the started broadcast
        // reaches recordingStartedReceiver.
        findViewById<LinearLayout>(R.id.ivStartRecording).onDebouncedClick {
            if (isServiceRunning(this@SR_MainActivity, FloatingServiceNew::class.java)) {
                val intent = Intent("updateprofile")
                sendBroadcast(intent)
            } else {
                viewModel.fabClicked()
            }
        }

        // Registering the view model as a lifecycle observer passes this activity's lifecycle
        // events on to it.
        lifecycle.addObserver(viewModel)
        // Passing identity and content comparators lets the data source tell which rows were
        // added, removed or changed when a new list arrives.
        viewModel.onRecordings().observe(this,
            Observer { recordings ->
                dataSource.set(
                    recordings,
                    Recording.Companion::areTheSame,
                    Recording.Companion::areContentsTheSame
                )
            })
        // The view model's icon, enabled state and text streams are all bound to tvStartStop.
        viewModel.onFabIconRes().asIcon(this, findViewById(R.id.tvStartStop))
        viewModel.onFabEnabled().asEnabled(this, findViewById(R.id.tvStartStop))
        viewModel.onFabTextRes().asText(this, findViewById(R.id.tvStartStop))
        // These Rx streams show dialogs, so they are observed on the main thread, and each
        // subscription is passed to attachLifecycle with this activity.
        viewModel.onNeedOverlayPermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { OverlayExplanationDialog.show(this) }
            .attachLifecycle(this)
        // A storage request leads to onShouldAskForStoragePermission, whose paths report back
        // through viewModel.permissionGranted.
        viewModel.onNeedStoragePermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onShouldAskForStoragePermission() }
            .attachLifecycle(this)
        viewModel.onError().observeOn(AndroidSchedulers.mainThread())
            .subscribe { ErrorDialogActivity.show(this, it) }
            .attachLifecycle(this)
        // Runs after setup so that, if screen capture is absent, the blocking dialog can close the
        // activity.
        checkForMediaProjectionAvailability()

        findViewById<LinearLayout>(R.id.llShare).setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey downloading this amazing application\n: https://play.google.com/store/apps/details?id=" + "com.pelverex.recorder")
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }
        // An ACTION_VIEW intent with a web URI opens the store page in whatever app handles it.
        findViewById<LinearLayout>(R.id.llRate).setOnClickListener {
            val uri = "http://play.google.com/store/apps/details?id=" + "com.pelverex.recorder"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivMoreApp).setOnClickListener {
            val builder = AlertDialog.Builder(this@SR_MainActivity, R.style.MyAlertDialogStyle)
            builder.setTitle("More App ")
                .setMessage("Hi, Are you Want to See New application?")
                .setPositiveButton(
                    "See Now"
                ) { dialogInterface, i ->
                    try {
                        // If no activity can handle the stored moreApps URI, the exception is
                        // caught and a toast names the value.
                        val intentTwo = Intent(Intent.ACTION_VIEW, Uri.parse(moreApps))
                        Log.d(
                            ContentValues.TAG, "onClickk: " + moreApps
                        )
                        startActivity(intentTwo)
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(this@SR_MainActivity, "No app can open $moreApps", Toast.LENGTH_SHORT).show()
                    }
                }
            builder.setNegativeButton(
                "Not Now"
            ) { dialog, which -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.show()
        }
        findViewById<ImageView>(R.id.ivRateUs).setOnClickListener {
            val builder = AlertDialog.Builder(this@SR_MainActivity, R.style.MyAlertDialogStyle)
            builder.setTitle("Rate App ")
                .setMessage("Hi, take a minute to rate this app and help support to improve more new features")
                .setPositiveButton(
                    "Rate Now"
                ) { dialogInterface, i ->
                    try {
                        // Tries the store app's market scheme first; ActivityNotFoundException
                        // means no store app is installed, so the same page is opened through the
                        // web URI. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                        val uri = Uri.parse("market://details?id=$packageName")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        val uri = Uri.parse(
                            "http://play.google.com/store/apps/details?id=$packageName"
                        )
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(goToMarket)
                    }
                }
            builder.setNegativeButton(
                "Remind Me Later"
            ) { dialog, which -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.show()
        }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            val intentShare = Intent(Intent.ACTION_SEND)
            intentShare.type = "text/plain"
            // trimIndent drops the blank first and last lines and the shared leading spaces, so
            // only the message lines are sent.
            val shareBody =
                "\n                " +
                        "\nLet me recommand you Screen Recorder app\n\n" +
                        "Download now https://play.google.com/store/apps/details?id=" + "com.pelverex.recorder\n" +
                        "                \n                \n" +
                        "                "
            intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            intentShare.putExtra(
                Intent.EXTRA_TEXT,
                shareBody.trimIndent()
            )
            // A chooser makes the system show the app picker every time.
            val shareIntent = Intent.createChooser(
                intentShare,
                "choose one"
            )
            startActivity(shareIntent)
        }
    }

    /**
     * Compares the class names of running services with the given class. The Int.MAX_VALUE limit
     * means no service is left out, and on newer Android versions the call still reports the
     * caller's own services, which covers FloatingServiceNew.
     */
    fun <T> isServiceRunning(context: Context, service: Class<T>): Boolean {
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningServices = manager.getRunningServices(Int.MAX_VALUE)
        return runningServices.any { it.service.className == service.name }
    }

    /**
     * Opens the overlay permission screen for this package; the result callback ignores both of
     * its arguments and always calls viewModel.permissionGranted.
     */
    override fun onShouldAskForOverlayPermission() {
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                "package:$packageName".toUri()
            ),
            DRAW_OVER_OTHER_APP_PERMISSION
        ) { _, _ ->
            viewModel.permissionGranted()
        }
    }

    private fun onShouldAskForStoragePermission() {
        // From Android 13 on, media-specific permissions take the place of WRITE_EXTERNAL_STORAGE,
        // so the request goes ahead if any of them is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The user's answer arrives in onRequestPermissionsResult under the
                // STORAGE_PERMISSION code.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission_group.MICROPHONE
                    ),
                    STORAGE_PERMISSION
                )
            } else {
                // Everything is already granted, so the recording continues without asking.
                viewModel.permissionGranted()
                Log.d("TAG", "onShouldAskForStoragePermission: permissionGranted===>")
            }
        } else {
            // Below Android 13 the assent library asks for WRITE_EXTERNAL_STORAGE, with
            // SCRationaleHandler providing the rationale, and calls the lambda once the user has
            // answered.
            askForPermissions(
                Permission.WRITE_EXTERNAL_STORAGE,
                requestCode = STORAGE_PERMISSION,
                rationaleHandler = SCRationaleHandler(this)
            ) {
                if (it.isAllGranted(Permission.WRITE_EXTERNAL_STORAGE)) {
                    viewModel.permissionGranted()
                } else {
                    // On denial a permission-denied broadcast goes out so a listening component
                    // can react, and the user sees a toast.
                    sendBroadcast(Intent("com.pelverex.recorder.service.PERMISSION_DENIED"))
                    toast(R.string.permission_denied_note_capture)
                    Log.d("TAG", "onShouldAskForStoragePermission: permission_denied")
                }
            }
        }
    }

    /** Once the user has answered the Android 13 storage request, the recording goes on as before. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes go only to the superclass.
        if (requestCode == STORAGE_PERMISSION) viewModel.permissionGranted()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            // The listeners are set on the Toolbar rather than on menu items, so they keep working
            // after onSelectionChange clears and inflates menus.
            inflateMenu(R.menu.main)
            menu.clear()
            setNavigationOnClickListener { dataSource.deselectAll() }
            setOnMenuItemDebouncedClickListener {
                when (it.itemId) {
                    R.id.delete -> {
                        // Deselecting after the delete fires onSelectionChange, which brings back
                        // the normal toolbar.
                        viewModel.deleteRecordings(dataSource.selectedItems)
                        dataSource.deselectAll()
                    }
                    // Share is visible only when exactly one item is selected, so single() finds
                    // one element.
                    R.id.share -> dataSource.selectedItems.single()
                        .shareRecording()
                    R.id.settings -> {
                        val intent = Intent(this@SR_MainActivity, SettingActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun setupToolbarMenu() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.main)
            // Tapping navigation, the close icon in edit mode, clears the selection and so leaves
            // edit mode.
            setNavigationOnClickListener { dataSource.deselectAll() }
        }
    }

    /** Lists the recordings of the data source; a tap selects or deselects a recording. */
    private fun setupList() {
        // Each row shows the name, the size formatted for display (for example 1048576 bytes
        // becomes about 1.0 MB) and the timestamp in the default locale's date-time format.
        findViewById<RecyclerView>(R.id.list).setup(dataSource, R.layout.list_item_recording, ::RecordingViewHolder) { index, recording ->
            name.text = recording.name
            details.text = getString(R.string.recording_details, Formatter.formatShortFileSize(itemView.context, recording.size),
                DateFormat.getDateTimeInstance().format(Date(recording.timestamp)))
            checkBox.isChecked = dataSource.isSelectedAt(index)
            // Glide loads the recording's file path into the thumbnail view.
            Glide.with(thumbnail).load(recording.path).into(thumbnail)
            // The position is read at click time instead of using the bound index, so a tap after
            // the list has shifted toggles the row's current position.
            itemView.setOnClickListener { dataSource.toggleSelectionAt(bindingAdapterPosition) }
        }
    }

    /**
     * The recording's URI goes into both the intent data and EXTRA_STREAM, typed as video, and the
     * intent is started without a chooser.
     */
    private fun Recording.shareRecording() {
        val videoUri = toUri()
        Intent(Intent.ACTION_SEND).apply {
            setDataAndType(videoUri, "video/*")
            putExtra(Intent.EXTRA_STREAM, videoUri)
        }.also(::startActivity)
    }

    /**
     * Checks by reflection that the screen-capture class exists; if it doesn't, a dialog that
     * can't be cancelled closes the activity on OK, cancel or dismiss.
     */
    private fun checkForMediaProjectionAvailability() {
        try {
            Class.forName("android.media.projection.MediaProjectionManager")
        } catch (e: ClassNotFoundException) {
            MaterialDialog(this).show {
                title(text = "Device Unsupported")
                message(text = "Your device lacks support for MediaProjectionManager. Either the manufacturer of your device left it out, or you are using an emulator.")
                positiveButton(android.R.string.ok) { finish() }
                cancelOnTouchOutside(false)
                cancelable(false)
                onCancel { finish() }
                onDismiss { finish() }
            }
        }
    }

    /**
     * Sent when recording begins: shows the stop button and starts counting.
     */
    val recordingStartedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startStopwatch()
            findViewById<LinearLayout>(R.id.ivStartRecording).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ivstopRecording).visibility = View.VISIBLE
        }
    }

    /**
     * Sent when the service stops recording: shows the start button and zeroes the counter.
     */
    val recordingStoppedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            findViewById<LinearLayout>(R.id.ivStartRecording).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ivstopRecording).visibility = View.GONE
            resetStopwatch()
        }
    }

    /**
     * Shows an AdMob interstitial on turn and otherwise goes straight to MyVideoActivity; every
     * path ends in that activity.
     */
    private fun initInterstitialAd() {
        // The ad is only shown on every fullScreenCount-th call; otherwise go straight on
        val count = mPef.getInt("count01", 0)
        editor.putInt("count01", count + 1)
        // commit writes synchronously, so the next call already reads the incremented value.
        editor.commit()
        // With fullScreenCount = 3, readings 0, 3 and 6 load an ad, while readings 1, 2, 4 and 5
        // open MyVideoActivity at once.
        if (count % fullScreenCount != 0) {
            startActivity(Intent(this, MyVideoActivity::class.java))
        } else {
            // A loading dialog with a transparent background covers the wait until an ad callback
            // dismisses it.
            adDialog = MyCustomAdDialog(this, "Loading ads")

            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adDialog.setCanceledOnTouchOutside(false)
            adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!adDialog.isShowing) {
                adDialog.show()
            }

            val adRequest = AdRequest.Builder().build()
            gInterstitial = SharedPreferenceClass.readString(
                this,
                SharedPreferenceClass.G_INTERSTITAL,
                ""
            )
            // The unit id comes from the mPref file under the key gInterstitial.
            InterstitialAd.load(
                this,
                mPef.getString("gInterstitial", ""),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // The loader closes and the ad is shown right away; dismissal and show failure
                    // both continue to MyVideoActivity, so the user gets there however the ad
                    // ends.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        adDialog.dismiss()
                        adMobInterstitialAd = interstitialAd
                        if (adMobInterstitialAd != null) {
                            adMobInterstitialAd!!.show(this@SR_MainActivity)
                            interstitialAd.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        adDialog.dismiss()
                                        val intent = Intent(
                                            this@SR_MainActivity,
                                            MyVideoActivity::class.java
                                        )
                                        startActivity(intent)
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                        adDialog.dismiss()
                                        val intent = Intent(
                                            this@SR_MainActivity,
                                            MyVideoActivity::class.java
                                        )
                                        startActivity(intent)
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        // The reference is dropped once the ad is shown, so the
                                        // same ad is not shown again.
                                        adMobInterstitialAd = null
                                    }
                                }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // A load failure skips the ad and goes on to MyVideoActivity.
                        adMobInterstitialAd = null

                        val intent =
                            Intent(this@SR_MainActivity, MyVideoActivity::class.java)
                        startActivity(intent)
                    }
                })
        }

    }

    fun loadFBInterstitialAd() {
        // The ad is only shown on every fullScreenCount-th call; otherwise go straight on
        val count = mPef.getInt("count01", 0)
        // This uses the same shared "count01" counter as initInterstitialAd. Both branches store
        // count + 1, so Google and Facebook calls together decide whose turn shows an ad. With
        // fullScreenCount = 2, readings 0, 2 and 4 load an ad.
        if (count % fullScreenCount != 0) {
            // Unlike initInterstitialAd, each branch writes the incremented counter itself; both
            // branches store the same value.
            editor.putInt("count01", count + 1)
            editor.commit()
            startActivity(Intent(this, MyVideoActivity::class.java))
        } else {
            editor.putInt("count01", count + 1)
            editor.commit()

            adDialog = MyCustomAdDialog(this, "Loading ads")

            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adDialog.setCanceledOnTouchOutside(false)
            adDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!adDialog.isShowing) {
                adDialog.show()
            }
            // Any earlier Facebook ad is destroyed before a new one is created.
            if (mInterstitialAd != null) {
                mInterstitialAd!!.destroy()
                mInterstitialAd = null
            }

            gFbInterstitial = SharedPreferenceClass.readString(
                this,
                SharedPreferenceClass.F_INTERSTITAL,
                ""
            )
            // The placement id comes from SharedPreferenceClass under F_INTERSTITAL.
            mInterstitialAd = com.facebook.ads.InterstitialAd(this, gFbInterstitial)
            Log.d(ContentValues.TAG, "loadFBInterstitialAd: " + mInterstitialAd)
            // This activity is the ad listener, so onAdLoaded, onError and the interstitial
            // callbacks below handle the result; the VIDEO cache flag preloads video content.
            val loadAdConfig =
                mInterstitialAd!!.buildLoadAdConfig().withAdListener(this@SR_MainActivity)
                    .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                    .withRewardData(RewardData("YOUR_USER_ID", "YOUR_REWARD", 10)).build()
            mInterstitialAd!!.loadAd(loadAdConfig)
            // loadAd returns before the load finishes, so the loader closes here; the callbacks
            // dismiss it again, and onAdLoaded checks isShowing first.
            adDialog.dismiss()
        }

    }

    /**
     * A Facebook load or display error skips the ad and goes on to MyVideoActivity.
     */
    override fun onError(ad: Ad, adError: AdError) {
        adDialog.dismiss()
        startActivity(Intent(this, MyVideoActivity::class.java))
    }

    override fun onAdLoaded(ad: Ad) {
        if (adDialog.isShowing) {
            adDialog.dismiss()
        }
        if (mInterstitialAd != null) {
            // Shows the ad only if it has finished loading and has not been invalidated since.
            if (mInterstitialAd!!.isAdLoaded && !mInterstitialAd!!.isAdInvalidated) {
                mInterstitialAd!!.show()
            }
        }
    }

    /**
     * Clicks, impressions and display only close the loader; going to MyVideoActivity waits for
     * onInterstitialDismissed.
     */
    override fun onAdClicked(ad: Ad) {
        adDialog.dismiss()
    }

    override fun onLoggingImpression(ad: Ad) {
        adDialog.dismiss()
    }

    override fun onInterstitialDisplayed(ad: Ad) {
        adDialog.dismiss()
    }

    override fun onInterstitialDismissed(ad: Ad) {
        // Closing the Facebook ad continues to MyVideoActivity.
        adDialog.dismiss()
        startActivity(Intent(this, MyVideoActivity::class.java))
    }

    /**
     * InterstitialAdManager.Listener load failure takes the same path as the other ad failures.
     */
    override fun onAdFailedToLoad() {
        adDialog.dismiss()
        startActivity(Intent(this, MyVideoActivity::class.java))
    }

    /**
     * InterstitialAdManager.Listener dismissal also ends in MyVideoActivity.
     */
    override fun onAdDismissed() {
        adDialog.dismiss()
        startActivity(Intent(this, MyVideoActivity::class.java))
    }

    /**
     * Created while the activity is constructed on the main thread, so posted ticks run on the UI
     * thread and may update views.
     */
    private var handler = Handler()
    private fun startStopwatch() {
        // The flag guard matters because a second self-posting chain would add two seconds per
        // real second.
        if (!isStopwatchRunning) {
            // Ticks once a second and reschedules itself
            runnable = object : Runnable {
                override fun run() {
                    timeInMillis += 1000
                    updateStopwatchUI()
                    // Each tick posts itself again, so only the pending post has to be removed to
                    // stop the chain.
                    handler.postDelayed(this, 1000)
                }
            }
            // The first tick comes one second after the start, so the display goes from 00:00 to
            // 00:01.
            handler.postDelayed(runnable, 1000)
            isStopwatchRunning = true
        }
    }

    private fun resetStopwatch() {
        // Stops the ticks, zeroes the time and redraws, so the view shows 00:00.
        stopStopwatch()
        timeInMillis = 0L
        updateStopwatchUI()
    }

    private fun updateStopwatchUI() {
        // For example, 3725000 ms gives 3725 s, that is 62 minutes and 5 seconds, shown as 62:05;
        // minutes are not folded into hours.
        val seconds = (timeInMillis / 1000).toInt()
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        val timeString = String.format("%02d:%02d", minutes, remainingSeconds)
        findViewById<TextView>(R.id.tvvidtime).text = timeString
    }

    private fun stopStopwatch() {
        if (isStopwatchRunning) {
            // Removing the one pending tick ends the chain, because ticks post only themselves.
            handler.removeCallbacks(runnable)
            isStopwatchRunning = false
        }
    }

    override fun onDestroy() {
        // The tick chain is stopped and both receivers registered in onCreate are unregistered
        // before the activity goes away; Android reports a receiver left registered as leaked.
        stopStopwatch()
        unregisterReceiver(recordingStartedReceiver)
        unregisterReceiver(recordingStoppedReceiver)
        super.onDestroy()
    }
}
