/*
 * Shows a settings-style screen with privacy, share, more-apps and rate rows, plus one native ad.
 * onCreate reads ADSTYPE from SharedPreferenceClass: the value "0" hands the ad frame and loading
 * view to WFSNativeAdManager, and any other value loads a Facebook NativeAd, whose listener calls
 * inflateAd once the requested ad arrives. The more-apps and rate rows each open a rounded dialog
 * whose yes button starts an ACTION_VIEW intent. The more-apps URL is read from preferences, while
 * the rate URL is built from packageName.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.WFSNativeAdManager

class MoreAppActivity : AppCompatActivity() {
    var moreApps: String =
        "https://play.google.com/store/apps/developer?id=Sample+Developer"
    /**
     * Both the more-apps and rate rows assign a new Dialog here on every click, so the buttons'
     * dismiss calls act on whichever dialog was created most recently.
     */
    lateinit var dialog: Dialog
    var nativeAdManager: WFSNativeAdManager = WFSNativeAdManager()
    /**
     * This is assigned in LoadFBNativeAd before the load starts, and onAdLoaded compares incoming
     * ads against it by identity.
     */
    private lateinit var nativeAd: NativeAd
    private lateinit var adView: LinearLayout
    var adtype = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_app)
        val privacyLayout = findViewById<RelativeLayout>(R.id.privacyLayout)
        val shareLayout = findViewById<RelativeLayout>(R.id.shareLayout)
        val moreLayout = findViewById<RelativeLayout>(R.id.moreLayout)
        val rateLayout = findViewById<RelativeLayout>(R.id.rateLayout)
        val back = findViewById<ImageView>(R.id.back)
        adtype = SharedPreferenceClass.readString(this, SharedPreferenceClass.ADSTYPE, "")
        // The ad source is chosen once per onCreate, and exactly one of the two paths runs, so
        // only one ad system fills this screen.
        if (adtype == "0") {
            nativeAdManager.showAds(this, findViewById(R.id.ad_frame), findViewById(R.id.loadingads))
        }
        else{
            LoadFBNativeAd()
        }


        back.setOnClickListener {
            finish()
        }
        privacyLayout.setOnClickListener {
            val intent = Intent(this, PrivecyActivity::class.java)
            intent.putExtra("type", "pp")
            startActivity(intent)
        }
        moreLayout.setOnClickListener {
            dialog = Dialog(this, R.style.RoundedCornersDialog)
            dialog.setTitle("More App")
            // Window features must be requested before setContentView, so this call has to stay
            // ahead of the layout being set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.noreapp_alert_dialog_layout_wfs)

            val btnSave: TextView = dialog.findViewById(R.id.btnyes)
            val btnCancel: TextView = dialog.findViewById(R.id.btnno)

            btnSave.setOnClickListener {
                // The URL is read when the button is clicked rather than at startup, so a value
                // saved to MORE_APPS later is still picked up.
                val moreAppsUrl = SharedPreferenceClass.readString(
                    applicationContext, SharedPreferenceClass.MORE_APPS, ""
                )
                val uri = Uri.parse(moreAppsUrl)
                val moreAppsIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(moreAppsIntent)
                dialog.dismiss()
            }


            btnCancel.setOnClickListener { dialog.dismiss() }

            dialog.show()
        }
        shareLayout.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // The shared message ends with a store details link for this app, built from the
            // runtime packageName rather than a fixed id.
            val shareBody = "Let me recommend you this app ,Download Now.\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47 https://play.google.com/store/apps/details?id=$packageName"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Wrapping the intent in createChooser shows the "Share with" picker on every share
            // instead of reusing a default app.
            startActivity(Intent.createChooser(sharingIntent, "Share with"))
        }
        rateLayout.setOnClickListener {
            dialog = Dialog(this@MoreAppActivity, R.style.RoundedCornersDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.rateus_alert_dialog_layout_wfs)

            val btnSave: TextView = dialog.findViewById(R.id.btnyes)
            val btnCancel: TextView = dialog.findViewById(R.id.btnno)

            btnSave.setOnClickListener {
                val uri =
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // The store page is started in its own task instead of on top of this activity's
                // task.
                goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                startActivity(goToMarket)
                dialog.dismiss()
            }


            btnCancel.setOnClickListener { dialog.dismiss() }

            dialog.show()
        }
    }
private fun LoadFBNativeAd() {
    // The placement id comes from the F_NATIVE preference, and a new NativeAd replaces the field
    // before each load.
    nativeAd = NativeAd(this, SharedPreferenceClass.readString(this, SharedPreferenceClass.F_NATIVE, ""))
    val nativeAdListener: NativeAdListener = object : NativeAdListener {
        override fun onMediaDownloaded(ad: Ad) {
            // Native ad finished downloading all assets
        }

        override fun onError(ad: Ad, adError: AdError) {
            // Native ad failed to load
        }


        override fun onAdLoaded(ad: Ad) {
            // Ignore an ad that is not the one currently requested
            if (nativeAd == null || nativeAd !== ad) {
                return
            }
            // Inflate Native Ad into Container
            inflateAd(nativeAd)
        }

        override fun onAdClicked(ad: Ad) {
            // Native ad clicked
        }

        override fun onLoggingImpression(ad: Ad) {
            // Native ad impression
        }
    }
    nativeAd.loadAd(
        nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build()
    )
}

    private fun inflateAd(nativeAd: NativeAd) {
        // This releases any views registered earlier for this ad, so that
        // registerViewForInteraction below starts from a clean state.
        nativeAd.unregisterView()
        // Passing the container with attachToRoot false lets the container shape the layout params
        // without attaching the view; addView below attaches it exactly once.
        adView = LayoutInflater.from(this).inflate(
            R.layout.native_ads_view,
            findViewById(R.id.native_ad_containerr),
            false
        ) as LinearLayout

        val nativeAdLayout: NativeAdLayout = findViewById(R.id.native_ad_containerr)
        nativeAdLayout.addView(adView)


        // The ad-choices view is inserted at index 0, so it sits ahead of any other children in
        // ad_choices_container.
        val adOptionsView =
            AdOptionsView(this, nativeAd, findViewById(R.id.native_ad_containerr))
        val adChoicesContainer: LinearLayout = adView.findViewById(R.id.ad_choices_container)
        adChoicesContainer.addView(adOptionsView, 0)

        val mediaView = adView.findViewById<MediaView>(R.id.native_ad_icon)
        val txtNativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val txtSponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)

        txtNativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the other views do not shift.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE

        nativeAdCallToAction.text = nativeAd.adCallToAction
        txtSponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are passed as clickable; the body, social
        // context and sponsored label do not trigger the ad click.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(txtNativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // This binds the inflated layout to the ad, with native_ad_media as the media view and
        // native_ad_icon as the icon view.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            mediaView,
            clickableViews
        )


    }
    /**
     * Because super is not called, back presses skip the default dispatcher and simply close this
     * screen.
     */
    override fun onBackPressed() {
        finish()
    }
}
