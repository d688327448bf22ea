// Stand-in for the iflytek speech SDK's SpeechUtility. There is no speech service here: the
// utility only keeps its parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility INSTANCE;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        INSTANCE = new SpeechUtility(params);
        return INSTANCE;
    }
}
