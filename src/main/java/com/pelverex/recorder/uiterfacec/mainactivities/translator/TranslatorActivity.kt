package com.pelverex.recorder.uiterfacec.mainactivities.translator

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.InputType
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.adsModel.WFSNativeAdManager

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.http.NameValuePair
import org.json.JSONException
import org.json.JSONObject

/**
 * Every button registered in InIt routes its clicks to onClick, and onInit serves as the init
 * listener for the engine built in onCreate, whose speech is never used because speakOutTONish
 * builds its own engine with a lambda listener.
 */
class TranslatorActivity : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {
    var ivBackNish: ImageView? = null
    var FromSpinnerNish: Spinner? = null
    var ToSpinnerNish: Spinner? = null
    var from_text_to_translateNish: EditText? = null
    var TranslateTextinfoNish: TextView? = null
    var EditTextTranslationNish: EditText? = null
    private var from_voice_translationNish: ImageView? = null
    var progress_circularNish: ProgressBar? = null
    var mainRelativeNish: RelativeLayout? = null
    /**
     * Holds the "camer_text" extra read in InIt, and a non-empty value is put into the input box.
     */
    private var Camer_TextinfoNish: String? = ""
    /**
     * Filled in InIt from the LanguageNameList resource; a spinner position picks a display name
     * here, and that name is the key into LanguageListNish for the language code.
     */
    lateinit var languagesListNish: Array<String>
    /**
     * Loaded from the same resource array as languagesListNish but earlier, in onCreate;
     * SpinnerAdapter uses only its size for the item count.
     */
    lateinit var LanguageNameListNish: Array<String>
    /**
     * Maps display names to language codes, built by NishCommon.setLanguageListWithAbbr in InIt; a
     * name with no entry yields null, and the lookups that follow apply !! to that result.
     */
    var LanguageListNish: HashMap<String, String>? = null
    var valueNish: String? = null
    private var mclipboardManagerNish: ClipboardManager? = null
    var mcontextNish: Context?=null
    private var ttsNish: TextToSpeech? = null
    /**
     * Indexed by the target spinner position and only used as a gate: an empty string makes the
     * speak button show a "not supported" message, while the locale actually spoken comes from
     * LanguageListNish, so this array has to list languages in the same order as LanguageNameList.
     */
    private val SpeakSupportedLanguageNish = arrayOf(
        "en-US",  // English (US)
        "hi-IN",  // Hindi (India)
        "af-ZA",  // Afrikaans (South Africa)
        "",  // Amharic (Ethiopia), not supported
        "ar-SA",  // Arabic (Saudi Arabia)
        "hy-AM",  // Armenian (Armenia)
        "",  // Azerbaijani (Azerbaijan), not supported
        "",  // Basque, not supported
        "",  // Belarusian, not supported
        "bn",  // Bengali (Bangladesh/India)
        "bs",  // Bosnian (Latin, Bosnia/Herzegovina)
        "",  // Bulgarian (Bulgaria), not supported
        "ca-ES",  // Catalan (Spain)
        "",  // Cebuano (Philippines), not supported
        "",  // Corsican (France), not supported
        "zh-CN",  // Chinese (Simplified, PRC)
        "zh-TW",  // Chinese (Traditional, Taiwan)
        "hr-HR",  // Croatian (Croatia)
        "cs-CZ",  // Czech (Czech Republic)
        "da-DK",  // Danish (Denmark)
        "nl-NL",  // Dutch (Netherlands)
        "eo",     // Esperanto
        "et",     // Estonian (Estonia)
        "tl",     // Filipino (Philippines)
        "fi-FI",  // Finnish (Finland)
        "fr-FR",  // French (France)
        "",       // Frisian (Netherlands), not supported
        "",       // Galician (Spain), not supported
        "de-DE",  // German (Germany)
        "el-GR",  // Greek (Greece)
        "gu",     // Gujarati (India)
        "",       // Haitian Creole, not supported
        "",       // Hausa, not supported
        "",       // Hawaiian, not supported
        "",       // Hebrew, not supported
        "hu-HU",  // Hungarian (Hungary)
        "is-IS",  // Icelandic (Iceland)
        "",       // Igbo, not supported
        "id-ID",  // Indonesian (Indonesia)
        "",       // Irish, not supported
        "it-IT",  // Italian (Italy)
        "ja-JP",  // Japanese (Japan)
        "",       // Javanese, not supported
        "kn",     // Kannada (India)
        "",       // Kazakh, not supported
        "km-KH",  // Khmer (Cambodia)
        "ko-KR",  // Korean (South Korea)
        "",       // Kurdish, not supported
        "la",     // Latin
        "lv-LV",  // Latvian (Latvia)
        "",       // Lithuanian, not supported
        "mk",     // Macedonian (Macedonia)
        "",       // Malagasy, not supported
        "",       // Malay (Malaysia), not supported
        "ml",     // Malayalam (India)
        "",       // Maltese, not supported
        "",       // Maori, not supported
        "mr",     // Marathi (India)
        "",       // Mongolian, not supported
        "my",     // Myanmar
        "ne-NP",  // Nepali (Nepal)
        "nb-NO",  // Norwegian (Bokmål, Norway)
        "",       // Pashto (Afghanistan), not supported
        "pl-PL",  // Polish (Poland)
        "pt-PT",  // Portuguese (Portugal)
        "",       // Punjabi, not supported
        "ro-RO",  // Romanian (Romania)
        "ru-RU",  // Russian (Russia)
        "sr-RS",  // Serbian (Serbia)
        "",       // Sesotho, not supported
        "si-LK",  // Sinhala (Sri Lanka)
        "sk-SK",  // Slovak (Slovakia)
        "",       // Slovenian, not supported
        "",       // Somali, not supported
        "es-ES",  // Spanish (Spain)
        "su-ID",  // Sundanese (Indonesia)
        "sw",     // Swahili
        "sv-SE",  // Swedish (Sweden)
        "",       // Tajik, not supported
        "te",     // Telugu (India)
        "th-TH",  // Thai (Thailand)
        "tr-TR",  // Turkish (Turkey)
        "uk-UK",  // Ukrainian (Ukraine)
        "ur-UR",  // Urdu (Pakistan)
        "",       // Uzbek, not supported
        "vi-VN",  // Vietnamese (Vietnam)
        "cy",     // Welsh
        "",       // Xhosa, not supported
        "",       // Yiddish, not supported
        ""        // not supported
    )


    /**
     * Start and end markers passed to NishTranslationParser; they stay empty until
     * LanguageGetClassText or the offline branch in InIt sets them to the fetched or fallback
     * values.
     */
    var TextAlplhaNish: String = ""
    var TextNativeNish: String = ""
    /**
     * Empty parameter list handed to JsonTextParserSTOR when the markers are fetched; the 1 is
     * only an initial capacity.
     */
    var paramsNish: ArrayList<NameValuePair> = ArrayList<NameValuePair>(1)
    var translatedText: LinearLayout? = null
    private lateinit var nativeAd: NativeAd //FB
    private lateinit var adView: LinearLayout //FB
    var frame_nativesc2:FrameLayout? = null
    /**
     * Recognizer language tags indexed by the source spinner position; an empty entry means speech
     * input is refused for that language.
     */
    lateinit private var languageCode: Array<String>
    var fullScreenCount: String? = null //Admob


    var LLNativeadAllLang: RelativeLayout? = null
    var RL_conversation_ad: LinearLayout? = null


    //Admob Interstitial
    private var mInterstitialAd: InterstitialAd?= null //Admob
    private var InterstetialCountNish: Int = 1
    var NativeAdManager = WFSNativeAdManager()
    private var fullIntCount: Int? = null //Admob

    /**
     * Ad unit id for the AdMob native ads; both shownativaads methods return at once when it is
     * null or empty.
     */
    var gNative: String? = null
    var nativeid = ""
    /**
     * Read from preferences in onCreate: "0" selects WFSNativeAdManager, and any other value,
     * including the "" default, selects the Facebook native ad.
     */
    var adtype = ""


    /**
     * Order matters here: the content is hidden first, InIt must finish before the spinner
     * listeners are attached because it assigns both spinner fields, and the intent extras are
     * applied after InIt so they override its "camer_text" value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transletor)
        mainRelativeNish = findViewById(R.id.mainRelativeNish)

        ttsNish = TextToSpeech(this, this)
        LLNativeadAllLang = findViewById(R.id.LLNativeadAllLang)
        translatedText = findViewById(R.id.translatedText)
        progress_circularNish = findViewById(R.id.progress_circularNish)
       // Content stays invisible with the progress bar showing until setAdapterNish posts
       // showUINish after the spinners get their adapter.
       HideUINish()

        mcontextNish = this
        frame_nativesc2 = findViewById(R.id.frame_nativesc2)

//      values or language setup
        LanguageNameListNish = resources.getStringArray(R.array.LanguageNameList)
        languageCode = resources.getStringArray(R.array.languageCode)
        RL_conversation_ad = findViewById(R.id.RL_conversation_ad)

        adtype = SharedPreferenceClass.readString(this, SharedPreferenceClass.ADSTYPE, "")
        if (adtype == "0"){

            // With AdMob selected the shared manager fills frame_nativesc and the loading label it
            // is given; with any other type LoadFBNativeAd fills native_ad_containerr.
            NativeAdManager.showAds(this, findViewById(R.id.frame_nativesc), findViewById(R.id.loadingtext))
        }else {
            LoadFBNativeAd()
        }


        ivBackNish = findViewById<ImageView>(R.id.ivBackNish)


        // Builds the dialog held in the lateinit field; any later use of dialog depends on this
        // call having run first.
        dialogShow()
        // Activity.runOnUiThread runs its block at once when called on the main thread, as
        // onCreate is, so InIt is done before the lines below dereference FromSpinnerNish and
        // ToSpinnerNish.
        this.runOnUiThread {
            InIt()
        }

        ivBackNish!!.setOnClickListener {
            finish()
        }

        from_text_to_translateNish = findViewById(R.id.from_text_to_translateNish)
        from_voice_translationNish = findViewById(R.id.from_voice_translationNish)


        // Looks up the same input view InIt stored, so both EditText fields refer to one widget.
        EditTextTranslationNish = findViewById(R.id.from_text_to_translateNish)
        // Hides the soft keyboard when the input loses focus, and keeps it open while focus stays
        // in the box.
        EditTextTranslationNish!!.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    hideKeyboardNish(v)
                }
            }
        TranslateTextinfoNish = findViewById(R.id.translated_textNish)
        TranslateTextinfoNish!!.movementMethod = ScrollingMovementMethod()


        // When both extras exist, "val" is set after "copiedLink" and overwrites it. A missing key
        // leaves the field as it is. InIt has already applied "camer_text" before this, so these
        // extras win over it.
        val extra = intent.extras
        if (extra != null && extra.containsKey("copiedLink")) {
            valueNish = extra.getString("copiedLink")
            EditTextTranslationNish!!.setText(valueNish)
        }
        val extras = intent.extras
        if (extras != null && extras.containsKey("val")) {
            valueNish = extras.getString("val")
            EditTextTranslationNish!!.setText(valueNish)
        }

//              From and to languages spinners
        FromSpinnerNish!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, i: Long) {
                EditTextTranslationNish!!.hint = "Enter Text in " + languagesListNish[position]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Needs no reaction because the target position is read directly from the spinner whenever
        // a translation or speech request runs.
        ToSpinnerNish!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, i: Long) {}

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

    }

    /**
     * The Facebook placement id comes from the F_NATIVE preference with an empty default; a load
     * error is ignored, so the container simply stays empty.
     */
    private fun LoadFBNativeAd() {
        nativeAd = NativeAd(
            this,
            SharedPreferenceClass.readString(this,SharedPreferenceClass.F_NATIVE,"")
        )
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd != ad) {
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

        // Request an ad
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Builds the Facebook native ad view inside native_ad_containerr and registers the title and
     * call-to-action button as the clickable areas.
     */
    private fun inflateAd(nativeAd: NativeAd) {
// Unregister last ad
        nativeAd.unregisterView()

// Add the Ad view into the ad container.
        val nativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_containerr)
        val inflater = LayoutInflater.from(this)
// Inflate the Ad view.
        adView = inflater.inflate(
            R.layout.native_ads_view,
            nativeAdLayout,
            false
        ) as LinearLayout

        // addView appends, so each successful load adds one more ad view to the container.
        nativeAdLayout.addView(adView)
// Add the AdOptionsView
        val adChoicesContainer: LinearLayout = adView.findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
            this,
            nativeAd,
            nativeAdLayout
        )
        // Index 0 places the ad choices view ahead of anything already in its container.
        adChoicesContainer.addView(adOptionsView, 0)
// Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)
// Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAdCallToAction.visibility = View.VISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
// Create a list of clickable wdgets
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
// Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }
    /**
     * Returns silently on empty input; otherwise it needs both a connected network and working
     * internet access before starting LanguageTranslateTask, and it shows a toast when either
     * check fails.
     */
    fun TranslatelanguageNish() {

        if (TextUtils.isEmpty(EditTextTranslationNish!!.text.toString()))
            return

        if (NishInternetConnectivity.isConnectedNish(mcontextNish) && NishInternetConnectivity.IsInternetAvailableNish()) {

            LanguageTranslateTask().execute()
        } else {
            Toast.makeText(
                mcontextNish,
                R.string.check_internet_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * Puts text on the clipboard under the label "Copied" and confirms with a toast; if the
     * clipboard service was not obtained, nothing happens and no message is shown.
     */
    private fun CopyTextinfoNish(text_from: String) {
        try {
            if (mclipboardManagerNish != null) {

                val clip = ClipData.newPlainText("Copied", text_from)
                mclipboardManagerNish!!.setPrimaryClip(clip)

                Toast.makeText(mcontextNish!!.applicationContext, "Copied", Toast.LENGTH_SHORT).show()
            }
        } catch (ex: Exception) {
            // Any exception thrown while setting the clip is turned into a short failure toast
            // instead of reaching the caller.
            Toast.makeText(mcontextNish!!.applicationContext, "can not copy text", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Closes the soft keyboard attached to the given view's window.
     */
    private fun hideKeyboardNish(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
    /**
     * One dispatcher for all buttons wired in InIt, chosen by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Speaking first needs a non-empty translation and then a target language whose entry
            // in SpeakSupportedLanguageNish is non-empty.
            R.id.to_lang_speakNish -> if (TextUtils.isEmpty(TranslateTextinfoNish!!.text.toString())) {
                Toast.makeText(
                    mcontextNish,
                    resources.getText(R.string.msg_pls_translate_text), Toast.LENGTH_SHORT
                ).show()
            } else {
                if (SpeakSupportedLanguageNish[ToSpinnerNish!!.selectedItemPosition] == "") {
                    Toast.makeText(
                        mcontextNish,
                        resources.getText(R.string.msg_this_function_not_support_speak_function),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    speakOutTONish()
                }
            }

            // Copies the translated text, or asks the user to translate first when the output is
            // empty.
            R.id.to_lang_copyNishh -> if (!TextUtils.isEmpty(TranslateTextinfoNish!!.text.toString())) {
                CopyTextinfoNish(
                    TranslateTextinfoNish!!.text.toString()
                )
            } else {
                Toast.makeText(
                    mcontextNish, "Please First Translate Text !",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Opens the share sheet only for a non-empty translation; an empty output does nothing
            // and shows no message.
            R.id.to_lang_shareNish -> if (!TextUtils.isEmpty(TranslateTextinfoNish!!.text.toString())) {
                ShareTextinfoNish(
                    TranslateTextinfoNish!!.text.toString()
                )
            }
            // Resets the screen: stops and releases the speech engine, brings back the ad layout
            // that a successful translation hid, and empties both text boxes.
            R.id.lang_clearNish -> {
                        if (ttsNish != null) {
                            // These visibility changes happen only when ttsNish is non-null, while
                            // the two text boxes below are cleared in every case.
                            LLNativeadAllLang!!.visibility = View.VISIBLE
                            translatedText!!.visibility = android.view.View.GONE
                            RL_conversation_ad!!.visibility = android.view.View.GONE
                            // Shutting down the engine here leaves ttsNish non-null; the speak
                            // path makes a fresh one.
                            ttsNish!!.stop() // Stop any ongoing speech
                            ttsNish!!.shutdown() // Release TTS engine
                        }

                // Clear EditTexts and set text to empty
                        EditTextTranslationNish!!.setText("")
                        TranslateTextinfoNish!!.text = ""
            }

            R.id.swap_languageNish -> rotateButton()
            R.id.from_voice_translationNish -> FromVoiceTranslationNish()
            // Hides the keyboard of whichever view holds focus before translating, so the output
            // area is not covered.
            R.id.translateButtonNish -> {
                val view = this.currentFocus
                if (view != null) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                TranslatelanguageNish()
            }
            // Copies the raw input text, or asks for input when the box is empty.
            R.id.copyInput -> if (!TextUtils.isEmpty(from_text_to_translateNish!!.text.toString())) {
                Log.d("5550100100", "onClick: " + from_text_to_translateNish!!.text)
                CopyTextinfoNish(
                    from_text_to_translateNish!!.text.toString()
                )
            } else {
                Toast.makeText(
                    mcontextNish, "Please First Input Text !",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * Spins the swap icon from 180 to 0 degrees over 500 ms; the swap itself happens right away,
     * not when the animation ends.
     */
    private fun rotateButton() {
        val imageView = findViewById<ImageView>(R.id.swap_languageNish)
        val anim = ObjectAnimator.ofFloat(imageView, "rotation", 180f, 0f)
        anim.duration = 500
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.start()
        SwaplanguageNish()

    }
    /**
     * Speaks the translated text in the target language, for example target position 1 gives the
     * name languagesListNish[1], whose map value becomes the locale tag.
     */
    private fun speakOutTONish() {
        val text = LanguageListNish!![languagesListNish[ToSpinnerNish!!.selectedItemPosition]]
        val to_lang = text!!.toString()
        Log.d("TAG", "speakOutTONish: " + Locale(to_lang))
        val toSpeak = TranslateTextinfoNish!!.text.toString()
        // The current engine is shut down and replaced with a new one, which speaks the text in
        // the target language once its init succeeds, whether or not the old engine was already
        // shut down in onPause or by the clear button.
        ttsNish!!.shutdown()
        ttsNish = TextToSpeech(
            applicationContext
        ) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // Set inside the init callback because the engine is only ready to take a language
                // once init reports SUCCESS; any other status means nothing is spoken.
                ttsNish!!.language = Locale.forLanguageTag(to_lang)
                ttsNish!!.setSpeechRate(1.0f)
                // QUEUE_FLUSH drops anything still queued on this engine before speaking the new
                // text.
                ttsNish!!.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null)
            }
        }

    }

    /**
     * Stops speech and releases the engine before the activity goes away.
     */
    override fun onDestroy() {
        if (ttsNish != null) {
            ttsNish!!.stop()
            ttsNish!!.shutdown()
        }
        super.onDestroy()
    }

    /**
     * The engine is released on every pause, so speech stops when the screen is left; a later
     * speak request builds a new engine.
     */
    override fun onPause() {
        if (ttsNish != null) {
            ttsNish!!.stop()
            ttsNish!!.shutdown()
        }
        super.onPause()
    }

    /**
     * Swaps both the languages and the texts: with source A, target B, input "x" and output "y",
     * the result is source B, target A, input "y" and output "x".
     */
    fun SwaplanguageNish() {
        val data_text = EditTextTranslationNish!!.text.toString()
        Log.d("TAG", "SwaplanguageNish: $data_text")
        val from_position = FromSpinnerNish!!.selectedItemPosition
        val to_position = ToSpinnerNish!!.selectedItemPosition
        // Passing true animates the change, and the source spinner's listener then updates the
        // input hint for the new source language.
        FromSpinnerNish!!.setSelection(to_position, true)
        ToSpinnerNish!!.setSelection(from_position, true)
        EditTextTranslationNish!!.setText(TranslateTextinfoNish!!.text.toString())
        TranslateTextinfoNish!!.text = data_text
    }

    /**
     * Starts the system speech recognizer in the source language; an empty recognizer code shows a
     * message instead, and a device with no recognizer gets the "not supported" toast.
     */
    private fun FromVoiceTranslationNish() {
        try {
            // The source spinner position indexes languageCode, so a position beyond that array's
            // end throws, and the outer catch below swallows the exception silently.
            val language = languageCode[FromSpinnerNish!!.selectedItemPosition]
            if (language == "") {
                Toast.makeText(
                    mcontextNish,
                    resources.getString(R.string.msg_no_speech_recognition_for_this_language),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
                try {
                    // Request code 111 is the value onActivityResult matches to pick up the
                    // recognized text.
                    startActivityForResult(intent, 111)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (ex: Exception) {
        }
    }
    /**
     * Sends the text as plain text through a system chooser with the title "Share Text via", and
     * shows a toast if starting it throws.
     */
    private fun ShareTextinfoNish(text_to: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            shareIntent.putExtra(Intent.EXTRA_TEXT, text_to)
            startActivity(Intent.createChooser(shareIntent, "Share Text via"))
        } catch (ex: Exception) {
            Toast.makeText(mcontextNish, "can not share text", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For request 111 with RESULT_OK and data present, the first recognition result replaces the
     * input text; cancelled or empty results leave the input as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            111 -> if (resultCode == RESULT_OK && null != data) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                EditTextTranslationNish!!.setText(result?.get(0))
            }
        }
    }
    /**
     * Sets up the input box, applies the "camer_text" extra, wires the buttons, loads the language
     * data, starts the marker fetch, and fills the spinners from a coroutine.
     */
    private fun InIt() {
        val editTextNish = findViewById<EditText>(R.id.from_text_to_translateNish)
        // Together these let the input wrap across lines and grow without a line cap rather than
        // scrolling sideways.
        editTextNish.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editTextNish.setHorizontallyScrolling(false)
        editTextNish.maxLines = Int.MAX_VALUE
        // The Done key closes the keyboard and consumes the event; other editor actions return
        // false so their default handling still runs.
        editTextNish.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    editTextNish.windowToken,
                    0
                )
                return@setOnEditorActionListener true
            } else false
        }
        EditTextTranslationNish = editTextNish
        editTextNish.setOnClickListener { }
        TranslateTextinfoNish = findViewById(R.id.translated_textNish)
        // A non-empty "camer_text" extra fills the input; onCreate may later overwrite it with the
        // "copiedLink" or "val" extras.
        val extra = intent.extras
        if (extra != null) {
            Camer_TextinfoNish = extra.getString("camer_text")
            if (Camer_TextinfoNish != null && Camer_TextinfoNish != "") {
                EditTextTranslationNish!!.setText(Camer_TextinfoNish)
            }
        }
        val list_swap_languageNish = findViewById<ImageView>(R.id.swap_languageNish)
        val to_translate_Click = findViewById<LinearLayout>(R.id.translateButtonNish)
        val to_voiceBtn = findViewById<ImageView>(R.id.from_voice_translationNish)
        val clear_itemBtn = findViewById<ImageView>(R.id.lang_clearNish)
        val speak_ItemTo_Btn = findViewById<ImageView>(R.id.to_lang_speakNish)
        val share_ItemTo_Btn = findViewById<ImageView>(R.id.to_lang_shareNish)
        val copy_ItemTo_Btn = findViewById<ImageView>(R.id.to_lang_copyNishh)
        val copyInputBtn = findViewById<ImageView>(R.id.copyInput)


        // Passing this sends every one of these clicks to onClick, which tells them apart by view
        // id.
        list_swap_languageNish.setOnClickListener(this)
        to_translate_Click.setOnClickListener(this)
        to_voiceBtn.setOnClickListener(this)
        clear_itemBtn.setOnClickListener(this)
        speak_ItemTo_Btn.setOnClickListener(this)
        share_ItemTo_Btn.setOnClickListener(this)
        copy_ItemTo_Btn.setOnClickListener(this)
        copyInputBtn.setOnClickListener(this)


        // The name-to-code map must be ready before any translation or speech request looks codes
        // up by name.
        LanguageListNish = NishCommon.setLanguageListWithAbbr()
//      values or language setup
        languagesListNish = resources.getStringArray(R.array.LanguageNameList)

        FromSpinnerNish = findViewById<Spinner>(R.id.from_spinnerNish)
        ToSpinnerNish = findViewById<Spinner>(R.id.to_spinnerNish)

        // With a connection the markers are fetched in the background; without one the same
        // fallback markers that LanguageGetClassText uses on failure are set at once.
        if (NishInternetConnectivity.isConnectedNish(mcontextNish!!.applicationContext)
            && NishInternetConnectivity.IsInternetAvailableNish()
        ) {
            LanguageGetClassText().execute()
        } else {
            TextNativeNish = "class=\"t0\">"
            TextAlplhaNish = "class=\"o1\">"
        }

        // setAdapterNish runs on a background thread here and posts its view work back to the UI
        // thread.
        GlobalScope.launch {

            setAdapterNish()

        }

        // The clipboard is obtained last; CopyTextinfoNish does nothing until this has run.
        mclipboardManagerNish =
            mcontextNish!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    }


    /**
     * Puts one shared SpinnerAdapter on both spinners, sets the default selections, tints the
     * spinner backgrounds white and reveals the content, all inside a block posted to the UI
     * thread.
     */
    private fun setAdapterNish() {

        try {

            runOnUiThread {
                val adapter = SpinnerAdapter()
                FromSpinnerNish!!.adapter = adapter
                ToSpinnerNish!!.adapter = adapter
                // Defaults to translating from the first listed language into the second one.
                ToSpinnerNish!!.setSelection(1)
                FromSpinnerNish!!.setSelection(0)
                try {


                    // Tinting failures are ignored, so a spinner without a background still lets
                    // showUINish run below.
                    FromSpinnerNish!!.background.setColorFilter(
                        ContextCompat.getColor(mcontextNish!!,R.color.white),
                        PorterDuff.Mode.SRC_ATOP
                    )

                    ToSpinnerNish!!.background.setColorFilter(
                        ContextCompat.getColor(mcontextNish!!,R.color.white),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } catch (x: Exception) {
                }

                // Reached only after the adapters are in place, so the content never shows with
                // empty spinners.
                showUINish()

            }

        }catch (e : Exception){
            // If posting to the UI thread throws, the same setup is done directly on the calling
            // thread, and the content is revealed whether or not the tinting succeeds.
            val adapter = SpinnerAdapter()
            FromSpinnerNish!!.adapter = adapter
            ToSpinnerNish!!.adapter = adapter
            ToSpinnerNish!!.setSelection(1)
            FromSpinnerNish!!.setSelection(0)

            try{
                FromSpinnerNish!!.background.colorFilter = PorterDuffColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP
                )
                ToSpinnerNish!!.background.colorFilter = PorterDuffColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP
                )
            }catch (e : Exception){
                showUINish()
            }
            showUINish()
        }
    }

    /**
     * Reveals the translator content and removes the loading spinner.
     */
    private fun showUINish() {
        NishCommon.beVisible(mainRelativeNish!!)
        NishCommon.beGone(progress_circularNish!!)
    }

    /**
     * Hides the content but keeps its layout space, and shows the loading spinner.
     */
    private fun HideUINish() {
        NishCommon.beInvisible(mainRelativeNish!!)
        NishCommon.beVisible(progress_circularNish!!)
    }


    override fun onResume() {
        super.onResume()
    }


    /**
     * Back closes the screen at once, without going through any other handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Init status for the engine built in onCreate is ignored.
     */
    override fun onInit(status: Int) {

    }

    /**
     * Loads an AdMob native ad into frame_nativesc using the item_native_ad_unified layout,
     * replacing whatever the frame held before.
     */
    private fun shownativaads() {
        if (gNative==null){
            return
        }
        if (TextUtils.isEmpty(gNative)) {
            return
        }
        val builder: AdLoader.Builder = AdLoader.Builder(this, gNative!!)
        // Each loaded ad is inflated into a new view that replaces the frame's contents, so only
        // one ad shows at a time.
        builder.forNativeAd { unifiedNativeAd ->
            val background = findViewById<FrameLayout>(R.id.frame_nativesc)
            val adView: NativeAdView = LayoutInflater.from(this)
                .inflate(R.layout.item_native_ad_unified, null) as NativeAdView
            if (unifiedNativeAd != null) {
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
            }
            background.removeAllViews()
            background.addView(adView)
        }
        val videoOptions =
            VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            // Failures are passed to the base listener only, so nothing is shown or retried.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
            override fun onAdClosed() {
                super.onAdClosed()
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Binds each asset view of the ad layout and fills it from the ad, hiding views whose asset is
     * missing.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: com.google.android.gms.ads.nativead.NativeAd,
        adView: NativeAdView
    ) {
        // Set the media view.
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as com.google.android.gms.ads.nativead.MediaView

        // Set other ad assets.
        adView.headlineView = adView.findViewById<View>(R.id.ad_headline)
        adView.bodyView = adView.findViewById<View>(R.id.ad_body)
        adView.callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<View>(R.id.ad_app_icon)
        adView.priceView = adView.findViewById<View>(R.id.ad_price)
        adView.starRatingView = adView.findViewById<View>(R.id.ad_stars)
        adView.storeView = adView.findViewById<View>(R.id.ad_store)
        adView.advertiserView = adView.findViewById<View>(R.id.ad_advertiser)

        // A missing or wrongly typed headline view is only logged, so the remaining assets are
        // still filled in.
        try {
            (adView.headlineView as TextView).text = nativeAd.headline
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These assets aren't guaranteed to be in every native ad, so check before displaying them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        // A missing icon uses GONE so it frees its space, while other missing assets use INVISIBLE
        // and keep theirs.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating =
                nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Store and price end up hidden whatever the checks above set.
        adView.storeView.visibility = View.GONE
        adView.priceView.visibility = View.GONE
        // Ties the ad object to the view so that the SDK can track clicks and impressions.
        adView.setNativeAd(nativeAd)

        // The !! assumes every ad carries media content.
        val vc = nativeAd.mediaContent!!.videoController

        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }


    /**
     * Same loading flow as shownativaads but into frame_nativesc2 with the
     * item_native_ad_unifiedd_het_new layout; LanguageTranslateTask calls it after a translation
     * is shown.
     */
    private fun shownativaadsAfterTranslation() {
        if (gNative==null){
            return
        }
        if (TextUtils.isEmpty(gNative)) {
            return
        }
        val builder: AdLoader.Builder = AdLoader.Builder(this, gNative!!)
        builder.forNativeAd { unifiedNativeAd ->
            val adView: NativeAdView = LayoutInflater.from(this)
                .inflate(R.layout.item_native_ad_unifiedd_het_new, null) as NativeAdView
            if (unifiedNativeAd != null) {
                populateUnifiedNativeAdViewAfterTranslation(unifiedNativeAd, adView)
            }
            frame_nativesc2!!.removeAllViews()
            frame_nativesc2!!.addView(adView)
        }
        val videoOptions =
            VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
            override fun onAdClosed() {
                super.onAdClosed()
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Fills the post-translation ad layout the same way populateUnifiedNativeAdView fills the
     * first layout.
     */
    private fun populateUnifiedNativeAdViewAfterTranslation(
        nativeAd: com.google.android.gms.ads.nativead.NativeAd,
        adView: NativeAdView
    ) {
        // Set the media view.
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as com.google.android.gms.ads.nativead.MediaView

        // Set other ad assets.
        adView.headlineView = adView.findViewById<View>(R.id.ad_headline)
        adView.bodyView = adView.findViewById<View>(R.id.ad_body)
        adView.callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<View>(R.id.ad_price)
        adView.starRatingView = adView.findViewById<View>(R.id.ad_stars)
        adView.storeView = adView.findViewById<View>(R.id.ad_store)
        adView.advertiserView = adView.findViewById<View>(R.id.ad_advertiser)

        try {
            (adView.headlineView as TextView).text = nativeAd.headline
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These assets aren't guaranteed to be in every native ad, so check before displaying them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating =
                nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // As in the other layout, store and price are hidden at the end regardless of their
        // content.
        adView.storeView.visibility = View.GONE
        adView.priceView.visibility = View.GONE
        adView.setNativeAd(nativeAd)

        val vc = nativeAd.mediaContent!!.videoController

        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }


    /* Loads the HTML markers the translation parser uses to find the result. */
    private inner class LanguageGetClassText :
        AsyncTask<Void?, String?, JSONObject>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Fetches the marker JSON off the UI thread using the empty paramsNish list.
         */
        override fun doInBackground(vararg voids: Void?): JSONObject {
            val jParse = JsonTextParserSTOR()
            return jParse.getJsonForText(paramsNish)
        }

        /**
         * Runs on the UI thread; a null result or a missing "lang1" or "lang2" key falls back to
         * the fixed markers also used offline in InIt.
         */
        override fun onPostExecute(json: JSONObject?) {
            if (json != null) {
                try {
                    TextNativeNish = json.getString("lang1")
                    TextAlplhaNish = json.getString("lang2")
                    Log.i("TextNative", TextNativeNish)
                    Log.i("TextAlplha", TextAlplhaNish)
                } catch (e: JSONException) {
                    TextNativeNish = "class=\"t0\">"
                    TextAlplhaNish = "class=\"o1\">"
                    e.printStackTrace()
                }
            } else {
                TextNativeNish = "class=\"t0\">"
                TextAlplhaNish = "class=\"o1\">"
            }
        }
    }

    /**
     * Runs one translation: reads inputs on the UI thread, calls the parser in the background,
     * then shows the trimmed result and switches the ad layout.
     */
    private inner class LanguageTranslateTask : AsyncTask<Void?, Void?, Void?>() {
        var Result_Text: String? = null
        var fromLang: String? = null
        var text_to: String? = null
        var tolang: String? = null

        /**
         * Languages and text are captured here, on the UI thread, so doInBackground never touches
         * views; each spinner position goes through languagesListNish to a code in
         * LanguageListNish.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            fromLang = LanguageListNish!![languagesListNish[FromSpinnerNish!!.selectedItemPosition]]
            tolang = LanguageListNish!![languagesListNish[ToSpinnerNish!!.selectedItemPosition]]
            text_to = EditTextTranslationNish!!.text.toString()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            // The parser gets the captured languages and text plus the current markers, which are
            // still empty if LanguageGetClassText has not finished yet.
            val translatedNish: String = NishTranslationParser()
                .translationgetNish(fromLang, tolang, text_to, TextNativeNish, TextAlplhaNish)
            // Kotlin's split with a String delimiter matches it literally, so this splits on a
            // backslash followed by a plus, and it returns at least one element; Result_Text ends
            // up as the text before the first such pair, or the whole string when there is none.
            val parts = translatedNish.split("\\+")
            if (parts.isNotEmpty()) {
                Result_Text = parts[0]
                return null
            }
            Result_Text = ""
            return null
        }

        override fun onPostExecute(result: Void?) {
            try {
                // An empty result leaves the screen unchanged.
                if (Result_Text != "") {
                    // Skip results that are network error messages
                    if (!Result_Text!!.lowercase(Locale.ROOT).contains("javax.net.ssl")) {
                        if (!Result_Text!!.lowercase(Locale.ROOT).contains("java.net.unknownhostexception")) {
                            // A shown translation hides the language-ad layout, loads the
                            // post-translation ad, and reveals the output area.
                            LLNativeadAllLang!!.visibility = View.GONE
                            shownativaadsAfterTranslation()
                            translatedText!!.visibility = View.VISIBLE
                            RL_conversation_ad!!.visibility = View.GONE
                            // Drops the last six characters, for example a 12-character result
                            // shows its first 6; a result shorter than six throws, and the empty
                            // catch leaves the output as it was.
                            TranslateTextinfoNish!!.text =
                                Result_Text!!.substring(0, Result_Text!!.length - 6)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * One instance serves both spinners; position i shows languagesListNish[i], so this array must
     * be at least as long as LanguageNameListNish, which sets the count.
     */
    inner class SpinnerAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return LanguageNameListNish.size
        }

        /**
         * A fresh row is inflated on every call and the recycled view argument is ignored.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflate = LayoutInflater.from(mcontextNish)
                .inflate(R.layout.language_spinner_layout_het_1, null)
            inflate.findViewById<TextView>(R.id.name_of_languageNish).text = languagesListNish[i]
            return inflate
        }

        /**
         * Dropdown rows use their own layout but show the same name for each position.
         */
        override fun getDropDownView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflate = LayoutInflater.from(mcontextNish)
                .inflate(R.layout.spinner_dropdown_layout_het_1, null)
            inflate.findViewById<TextView>(R.id.name_of_languageNish).text = languagesListNish[i]
            return inflate
        }

        /**
         * No item object is exposed; callers read selectedItemPosition and index the language
         * arrays themselves.
         */
        override fun getItem(i: Int): Any? {
            return null
        }

        /**
         * The row id is just the position.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }
    }

    /**
     * Creates a cancelable, untitled dialog with the rounded-corner style and the ads_dailog
     * layout, without showing it.
     */
    fun dialogShow() {
        dialog = Dialog(this, R.style.RoundedCornersDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.ads_dailog)
    }

    /**
     * Assigned in dialogShow, which onCreate calls; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    fun whichAdsShow(intent: Intent) {
    }

    fun afterAds(intent: Intent) {
    }

    lateinit var interstitialId: String
}
