package com.pelverex.recorder.uiterfacec.mainactivities.translator

import android.view.View

object NishCommon {
    /** Language name, as R.array.LanguageNameList lists them, to the code the translation service takes. */
    private val languages = listOf(
        "English (US)" to "en", "Hindi" to "hi", "Afrikaans" to "af", "Amharic" to "am", "Arabic" to "ar",
        "Armenian" to "hy", "Azerbaijani" to "az", "Basque" to "eu", "Belarusian" to "be", "Bengali" to "bn",
        "Bosnian" to "bs", "Bulgarian" to "bg", "Catalan" to "ca", "Cebuano" to "ceb", "Corsican" to "co",
        "Chinese (Simplified)" to "zh-CN", "Chinese (Traditional)" to "zh-TW", "Croatian" to "hr", "Czech" to "cs",
        "Danish" to "da", "Dutch" to "nl", "Esperanto" to "eo", "Estonian" to "et", "Filipino" to "tl",
        "Finnish" to "fi", "French" to "fr", "Frisian" to "fy", "Galician" to "gl", "German" to "de",
        "Greek" to "el", "Gujarati" to "gu", "Haitian Creole" to "ht", "Hausa" to "ha", "Hawaiian" to "haw",
        "Hebrew" to "he", "Hungarian" to "hu", "Icelandic" to "is", "Igbo" to "ig", "Indonesian" to "id",
        "Irish" to "ga", "Italian" to "it", "Japanese" to "ja", "Javanese" to "jv", "Kannada" to "kn",
        "Kazakh" to "kk", "Khmer" to "km", "Korean" to "ko", "Kurdish" to "ku", "Latin" to "la",
        "Latvian" to "lv", "Lithuanian" to "lt", "Macedonian" to "mk", "Malagasy" to "mg", "Malay" to "ms",
        "Malayalam" to "ml", "Maltese" to "mt", "Maori" to "mi", "Marathi" to "mr", "Mongolian" to "mn",
        "Myanmar" to "my", "Nepali" to "ne", "Norwegian" to "no", "Pashto" to "ps", "Polish" to "pl",
        "Portuguese" to "pt", "Punjabi" to "pa", "Romanian" to "ro", "Russian" to "ru", "Serbian" to "sr",
        "Sesotho" to "st", "Sinhala" to "si", "Slovak" to "sk", "Slovenian" to "sl", "Somali" to "so",
        "Spanish" to "es", "Sundanese" to "su", "Swahili" to "sw", "Swedish" to "sv", "Tajik" to "tg",
        "Telugu" to "te", "Thai" to "th", "Turkish" to "tr", "Ukrainian" to "uk", "Urdu" to "ur",
        "Uzbek" to "uz", "Vietnamese" to "vi", "Welsh" to "cy", "Xhosa" to "xh", "Yiddish" to "yi",
        "Zulu" to "zu"
    )

    fun setLanguageListWithAbbr(): HashMap<String, String> = HashMap(languages.toMap())

    fun beVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun beGone(view: View) {
        view.visibility = View.GONE
    }

    fun beInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }
}
