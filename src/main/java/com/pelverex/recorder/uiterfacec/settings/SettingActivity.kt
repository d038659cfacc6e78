/*
 * Hosts the settings screen by coloring the status bar, inflating the binding, choosing a banner
 * source from a stored ad type, and placing the root SettingsFragment in the container. The back
 * button and the toolbar's navigation icon follow the same rule. Each first pops the fragment back
 * stack, and returns to SR_MainActivity only when the stack is empty. When the ad type is not "0",
 * loadAdView builds a new banner view from a stored placement id, attaches it and loads it with
 * this activity as listener. onDestroy releases that banner.
 */
package com.pelverex.recorder.uiterfacec.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.BannerAdManager
import com.pelverex.recorder.databinding.ActivitySettingsBinding
import com.pelverex.recorder.uifile.DarkModeSwitchActivity
import com.pelverex.recorder.uiterfacec.mainactivities.SR_MainActivity

class SettingActivity : DarkModeSwitchActivity(), AdListener {
    lateinit var binding: ActivitySettingsBinding
    private var isRunning = false


    var bannerid = ""
    var bannerAdView: com.facebook.ads.AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = this@SettingActivity.window
        // The translucent flag is cleared and system-bar backgrounds are enabled so that the
        // statusBarColor set next is actually drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this@SettingActivity, R.color.colorPrimary)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView (binding.root)

        MobileAds.initialize(this@SettingActivity) {}
        // adstype is lateinit and is first assigned here, so any read of it before onCreate
        // reaches this line throws. A missing preference yields the default and so takes the else
        // branch.
        adstype = SharedPreferenceClass.readString(this@SettingActivity, SharedPreferenceClass.ADSTYPE, "")

        // "0" selects the shared banner manager, anything else loads the Facebook banner
        if (adstype == "0") {
            BannerAdManager.showBannerAds(
                this@SettingActivity,
                binding.linearBanner.findViewById<LinearLayout>(R.id.ll_adview)
            )
        } else {
            loadAdView()

        }

        binding.commanToolbar.findViewById<ImageView>(R.id.ivBackArrow).visibility = View.GONE
        // The leading spaces are part of the title text and shift it visually inside the toolbar.
        findViewById<AppCompatTextView>(R.id.toolbar_title).text="       Settings"

        setIsInRoot(true)

        // This mirrors onBackPressed, so the toolbar icon and the system back key behave
        // identically.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                navigateUpTo(Intent(this@SettingActivity, SR_MainActivity::class.java))
            }
        }


        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the current fragment and its back stack, and replacing here would throw that
        // state away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, SettingsFragment())
                    .commit()
        }
    }
    lateinit var adstype: String
    fun setIsInRoot(root: Boolean) {
        if (root) {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = getDrawable(R.drawable.ic_back_black_24dp)
        } else {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = getDrawable( R.drawable.ic_back_black_24dp)
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            navigateUpTo(Intent(this, SR_MainActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        isRunning = true
    }

    override fun onStop() {
        super.onStop()
        isRunning = false
    }

    /**
     * The banner is destroyed before super.onDestroy and the reference is cleared, so the activity
     * is not held by the ad view.
     */
    override fun onDestroy() {
        bannerAdView?.let {
            it.destroy()
            bannerAdView = null
        }

        super.onDestroy()
    }

    private fun loadAdView() {
        // Any earlier banner is destroyed first, so repeated calls keep at most one live ad view.
        bannerAdView?.let {
            it.destroy()
            bannerAdView = null
        }

        // The placement id comes from shared preferences and defaults to an empty string when it
        // is unset.
        bannerAdView = com.facebook.ads.AdView(
            this,
            SharedPreferenceClass.readString(
                this@SettingActivity,
                SharedPreferenceClass.F_BANNER,
                ""
            ), AdSize.BANNER_HEIGHT_50
        )
        // The non-null assertion throws if the banner layout has no bannerAdContainer view.
        binding.linearBanner.findViewById<RelativeLayout>(R.id.bannerAdContainer)!!
            .addView(bannerAdView)
        // The load callbacks go to this activity's AdListener methods.
        bannerAdView!!.loadAd(bannerAdView!!.buildLoadAdConfig().withAdListener(this).build())
    }

    override fun onError(ad: Ad?, adError: AdError?) {

    }

    override fun onAdLoaded(ad: Ad?) {

    }

    override fun onAdClicked(ad: Ad?) {

    }

    override fun onLoggingImpression(ad: Ad?) {

    }
}
