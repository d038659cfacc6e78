/*
 * Gson-mapped model of the base API reply: Root holds a Response, which carries status text, a
 * message, one Packagename settings record and a list of Apppromotion entries. Each field's JSON
 * key comes from its SerializedName, so renaming a Java field keeps parsing intact, while changing
 * an annotation string changes which key is read. All the classes are Serializable.
 */
package com.pelverex.recorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseApiModel implements Serializable {


    /**
     * Top-level JSON object; its only key, response, holds the whole reply, so readers start from
     * root.response.
     */
    public class Root implements Serializable {


        @SerializedName("response")
        public Response response;

    }

    public class Response implements Serializable {


        @SerializedName("status")
        public String status;


        @SerializedName("message")
        public String message;

        /**
         * The JSON key starts with a capital P while the Java field is lower case; Gson matches
         * the annotation, so the key must stay as written.
         */
        @SerializedName("Packagename")
        public Packagename packagename;

        /**
         * If the key is absent from the JSON, Gson leaves this list null rather than empty, so
         * check for null before iterating.
         */
        @SerializedName("Apppromotion")
        public ArrayList<Apppromotion> apppromotion;



        public class Apppromotion implements Serializable
        {

            /**
             * Boxed Integer, so a missing or null id stays null instead of becoming 0.
             */
            @SerializedName("id")
            public Integer id;

            @SerializedName("appname")
            public String appname = "";

            @SerializedName("appurl")
            public String appurl = "";

            @SerializedName("packagename")
            public String packagename = "";

            @SerializedName("version")
            public String version = "";

            @SerializedName("appicon")
            public String appicon = "";

        }

    }

    public class Packagename implements Serializable
    {

        /**
         * Primitive int, unlike Apppromotion.id, so a missing id reads as 0.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("packagename")
        public String packagename;

        @SerializedName("groupid")
        public String groupid;

        @SerializedName("appname")
        public String appname;

        @SerializedName("appurl")
        public String appurl;

        @SerializedName("moreApps")
        public String moreApps;

        @SerializedName("termservice")
        public String termservice;

        @SerializedName("privacyPolicy")
        public String privacyPolicy;

        @SerializedName("appicon")
        public String appicon;

        /**
         * Arrives as a String while backfullscreencount below is an Integer, so this count must be
         * parsed before any arithmetic.
         */
        @SerializedName("fullscreencount")
        public String fullscreencount;

        @SerializedName("backfullscreencount")
        public Integer backfullscreencount;

        @SerializedName("versionmessage")
        public String versionmessage;

        @SerializedName("version")
        public String version;

        /**
         * Flags such as isMoved, isMaintaince and the show screen fields are kept as text, not
         * booleans, so their meaning depends on how the reader compares strings.
         */
        @SerializedName("isMoved")
        public String isMoved;

        @SerializedName("fNative")
        public String fNative;

        @SerializedName("fBanner")
        public String fBanner;

        @SerializedName("fAppOpen")
        public String fAppOpen;

        @SerializedName("fInterstital")
        public String fInterstital;

        @SerializedName("fRewarded")
        public String fRewarded;

        @SerializedName("gRewarded")
        public String gRewarded;

        @SerializedName("gAppOpen")
        public String gAppOpen;

        @SerializedName("gBanner")
        public String gBanner;

        @SerializedName("gInterstital")
        public String gInterstital;

        @SerializedName("gNative")
        public String gNative;

        @SerializedName("movedURL")
        public String movedURL;

        @SerializedName("movedDescription")
        public String movedDescription;

        @SerializedName("isMaintaince")
        public String isMaintaince;

        @SerializedName("maintainceMessage")
        public String maintainceMessage;

        @SerializedName("showExitScreen")
        public String showExitScreen;

        @SerializedName("showStartScreen1")
        public String showStartScreen1;

        @SerializedName("showStartScreen2")
        public String showStartScreen2;

        @SerializedName("showStartScreen3")
        public String showStartScreen3;

        @SerializedName("adstype")
        public String adstype;

        @SerializedName("created_at")
        public String created_at;

        @SerializedName("updated_at")
        public String updated_at;

    }
}
