// Stand-in for the Baidu TTS SDK (not served by any registry): there is no speech engine here.
// initTts answers an error code and speak reports that error to the listener, so no sound plays.
package com.baidu.tts.client;

import android.content.Context;

public class SpeechSynthesizer {
    /** Error code of every call that needs the engine. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = -1;

    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";

    private static SpeechSynthesizer instance;
    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int loadModel(String speechModelPath, String textModelPath) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int speak(String text, String utteranceId) {
        if (listener != null) {
            listener.onError(utteranceId, new SpeechError(ERROR_ENGINE_NOT_AVAILABLE));
        }
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        listener = null;
        return 0;
    }
}
