/*
 * Tests TranslatorActivity against the stub translate server: typing and translating, speaking the
 * result, swapping languages, voice input, and text passed in from the camera. Every test first
 * gives the active network an internet capability, and translator() waits until the activity's
 * language data has loaded and its target spinner has an adapter, since both arrive from work done
 * off the main thread. Spinner positions are set directly, and French is used as the target.
 */
package com.pelverex.recorder

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.pelverex.recorder.uiterfacec.mainactivities.translator.TranslatorActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class TranslatorTest : AppTest() {
    /**
     * The position in the language spinners that these tests use for French; the speak test checks
     * that it yields the fr locale.
     */
    private val french = 25

    @Before
    fun networkReachesTheInternet() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without the internet capability the activity's connection check would fail and it would
        // not translate.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun translator(): TranslatorActivity {
        val translator = start(TranslatorActivity::class.java)
        // Both TextNativeNish and the spinner adapter must be ready before a language can be
        // chosen.
        await { translator.TextNativeNish.isNotEmpty() && translator.view<Spinner>(R.id.to_spinnerNish).adapter != null }
        return translator
    }

    @Test
    fun translatesTheTypedTextIntoTheChosenLanguageAndSpeaksItThere() {
        val translator = translator()
        translator.view<Spinner>(R.id.to_spinnerNish).setSelection(french)
        translator.view<EditText>(R.id.from_text_to_translateNish).setText("Hello world")
        translator.view<View>(R.id.translateButtonNish).performClick()
        // The translation comes back from the server on another thread, so the test waits for the
        // text to appear.
        await { translator.view<TextView>(R.id.translated_textNish).text.isNotEmpty() }
        assertEquals("bonjour monde", translator.view<TextView>(R.id.translated_textNish).text.toString())
        assertEquals(View.VISIBLE, translator.view<View>(R.id.translatedText).visibility)

        // The TextToSpeech shadow reports French as available only once it is added here.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH)
        translator.view<View>(R.id.to_lang_speakNish).performClick()
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow does not initialise by itself, so onInit is called by hand, and only then is
        // the text spoken.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("bonjour monde", engine.lastSpokenText)
        assertEquals("fr", engine.currentLanguage.language)
    }

    @Test
    fun withoutANetworkItSaysToCheckTheConnection() {
        val translator = translator()
        // With no active network the check fails, and the toast shows at once, without waiting.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        translator.view<EditText>(R.id.from_text_to_translateNish).setText("Hello")
        translator.view<View>(R.id.translateButtonNish).performClick()
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun swapExchangesLanguagesAndTexts() {
        val translator = translator()
        val from = translator.view<Spinner>(R.id.from_spinnerNish)
        val to = translator.view<Spinner>(R.id.to_spinnerNish)
        to.setSelection(french)
        translator.view<EditText>(R.id.from_text_to_translateNish).setText("hello")
        // The output is filled by hand, so the swap needs no server call.
        translator.view<TextView>(R.id.translated_textNish).text = "bonjour"
        translator.view<View>(R.id.swap_languageNish).performClick()
        assertEquals(french, from.selectedItemPosition)
        // After the swap, the target gets the source's old position, 0.
        assertEquals(0, to.selectedItemPosition)
        assertEquals("bonjour", translator.view<EditText>(R.id.from_text_to_translateNish).text.toString())
        assertEquals("hello", translator.view<TextView>(R.id.translated_textNish).text.toString())
    }

    @Test
    fun spokenTextFillsTheInput() {
        val translator = translator()
        translator.view<View>(R.id.from_voice_translationNish).performClick()
        val request = shadowOf(translator).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Two candidates are returned; the first one, "good morning", is the one expected in the
        // input.
        shadowOf(translator).receiveResult(request, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good morning", "good mourning")))
        assertEquals("good morning", translator.view<EditText>(R.id.from_text_to_translateNish).text.toString())
    }

    @Test
    fun textFromTheCameraStaysInTheInput() {
        // The camer_text extra fills the input when the activity starts.
        val translator = start(TranslatorActivity::class.java, Intent(app, TranslatorActivity::class.java).putExtra("camer_text", "hello world"))
        await { translator.view<Spinner>(R.id.to_spinnerNish).adapter != null }
        assertEquals("hello world", translator.view<EditText>(R.id.from_text_to_translateNish).text.toString())
        // A spinner may report a selection with no view, as while it is being rebuilt.
        translator.view<Spinner>(R.id.from_spinnerNish).onItemSelectedListener!!.onItemSelected(null, null, 0, 0)
    }
}
