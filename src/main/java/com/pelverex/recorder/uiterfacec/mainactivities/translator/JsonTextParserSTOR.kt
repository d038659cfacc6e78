package com.pelverex.recorder.uiterfacec.mainactivities.translator

import org.apache.http.NameValuePair
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

class JsonTextParserSTOR {

    /** Fetches the markers (lang1, lang2) that the translation service's page puts before each result; {} when it can't. */
    fun getJsonForText(params: ArrayList<NameValuePair>): JSONObject {
        val query = params.joinToString("&") { URLEncoder.encode(it.name, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        return try {
            JSONObject(URL("$translateUrl/markers?$query").readText())
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
