// Stand-in for the Baidu TTS SDK: engine mode (online and offline mixed).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
