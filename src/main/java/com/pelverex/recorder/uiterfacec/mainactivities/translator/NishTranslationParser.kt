package com.pelverex.recorder.uiterfacec.mainactivities.translator

import android.text.Html
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

/** The translation service; the system property recorder.translate.url points the app at another one. */
internal val translateUrl: String get() = System.getProperty("recorder.translate.url", "http://localhost:8765/translate")

class NishTranslationParser {

    /**
     * Fetches the service's page for the text and returns the translation found after the first marker
     * the page holds, followed by its closing tag "</div>"; "" when there is none.
     */
    fun translationgetNish(fromLang: String?, toLang: String?, text: String?, nativeMarker: String, alphaMarker: String): String {
        val page = try {
            URL("$translateUrl?sl=${encode(fromLang)}&tl=${encode(toLang)}&q=${encode(text)}").readText()
        } catch (e: IOException) {
            return ""
        }
        for (marker in listOf(nativeMarker, alphaMarker)) {
            val start = if (marker.isEmpty()) -1 else page.indexOf(marker)
            val end = if (start < 0) -1 else page.indexOf(CLOSE, start + marker.length)
            if (end >= 0) {
                return Html.fromHtml(page.substring(start + marker.length, end), Html.FROM_HTML_MODE_LEGACY).toString() + CLOSE
            }
        }
        return ""
    }

    private fun encode(value: String?) = URLEncoder.encode(value ?: "", "UTF-8")

    private companion object {
        const val CLOSE = "</div>"
    }
}
