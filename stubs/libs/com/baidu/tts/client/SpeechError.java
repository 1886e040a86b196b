// Stand-in for the Baidu TTS SDK: the error handed to SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

public class SpeechError {
    public int code;

    public SpeechError(int code) {
        this.code = code;
    }
}
