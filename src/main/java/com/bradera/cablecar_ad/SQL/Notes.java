package com.bradera.cablecar_ad.SQL;

import android.net.Uri;

public class Notes {
    public static final String TB_NAME = "notes";
    public static final String AUTHORITY = "com.bradera.cablecar_s.myprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            AUTHORITY + "/" + TB_NAME);

    /**
     * Same "_id" column the provider uses to select single rows.
     */
    public static final String ID = "_id";
    public static final String NAME  = "name";
    /**
     * Twenty numbered score columns, score1 through score20, followed by total.
     */
    public static final String SCORE1  = "score1";
    public static final String SCORE2  = "score2";
    public static final String SCORE3  = "score3";
    public static final String SCORE4  = "score4";
    public static final String SCORE5  = "score5";
    public static final String SCORE6  = "score6";
    public static final String SCORE7  = "score7";
    public static final String SCORE8  = "score8";
    public static final String SCORE9  = "score9";
    public static final String SCORE10 = "score10";
    public static final String SCORE11 = "score11";
    public static final String SCORE12 = "score12";
    public static final String SCORE13 = "score13";
    public static final String SCORE14 = "score14";
    public static final String SCORE15 = "score15";
    public static final String SCORE16 = "score16";
    public static final String SCORE17 = "score17";
    public static final String SCORE18 = "score18";
    public static final String SCORE19 = "score19";
    public static final String SCORE20 = "score20";
    public static final String TOTAL = "total";
}
