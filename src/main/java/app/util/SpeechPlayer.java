/*
 * Speaks text through static, process-wide engines: Android TextToSpeech renders a cached WAV per
 * utterance, a MediaPlayer plays cached files, and a SpeechSynthesizer speaks directly when no
 * file is ready. speak stops current output, creates engines on demand and builds a cache key from
 * the text hash, speaker and volume; synthesizeToWav then reports success, failure or a one-second
 * timeout, and the first report hands off to playFile. During direct synthesis the internal
 * listener streams PCM into a temp file and converts it on finish to WAV data named key.mp3, which
 * playFile reuses for later requests.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.annotation.NonNull;

import app.config.AppConfig2;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.garmetro.mtbb.GarmetroApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import util.FileUtils;
public class SpeechPlayer {

    /**
     * Shared by all instances; null until initTts creates it, and set back to null on init failure
     * or release.
     */
    public static TextToSpeech ttsEngine;
    /**
     * Created once by initSynthesizer and shared; release nulls it so the next initPlayers
     * rebuilds it.
     */
    public static SpeechSynthesizer sSynthesizer;
    public static MediaPlayer mediaPlayer;
    /**
     * userListener receives forwarded synthesizer events plus playback start and finish;
     * internalListener is the one registered on the synthesizer, and speak re-registers it before
     * each request.
     */
    public SpeechSynthesizerListener userListener, internalListener;

    public static SpeechPlayer instance;
    /**
     * Per-synthesis file state written by openTempFile and used by writeBytes and
     * convertPendingAudio; each new onSynthesizeStart replaces it, so it tracks one synthesis at a
     * time.
     */
    public File targetFile, tempFile;
    public BufferedOutputStream outputStream;
    public static int defaultVolume = 50;
    /**
     * In the code here it only feeds the cache key, so changing it makes speak look for different
     * cache files.
     */
    public int volume = defaultVolume;
    /**
     * Also part of the cache key; loadFemaleModel sets it to "0".
     */
    public String speaker = "0";
    /**
     * ready is false while a synthesizeToWav request awaits its first report; ttsInitFailed stops
     * initTts from retrying after a failed init or unsupported language.
     */
    public static boolean ready = true, ttsInitFailed = false;
    /**
     * Incremented by each synthesizeToWav call, so a timeout from an older request sees a
     * different value and does nothing.
     */
    private static int requestSerial;

    public static TextToSpeech getTts() {
        return ttsEngine;
    }

    public static TextToSpeech setTts(TextToSpeech tts) {
        ttsEngine = tts;
        return ttsEngine;
    }

    /**
     * Lazily creates the singleton without locking and calls initTts on every call; initTts does
     * nothing once the engine exists or has failed.
     */
    public static SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }
        initTts();
        return instance;
    }

    public static void initTts() {
        // Needs API 23 or later, no existing engine, no earlier failure, and
        // DeviceUtils.isUnsupported() returning false. Creation is asynchronous: ttsEngine is
        // assigned at once, but only onInit decides whether it stays set.
        if (ttsEngine == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ttsInitFailed && !DeviceUtils.isUnsupported()) {
            ttsEngine = new TextToSpeech(GarmetroApplication.Companion.getInstance(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS && getTts() != null) {
                        int result = getTts().setLanguage(Locale.CHINA);
                        getTts().setPitch(1.0f);
                        getTts().setSpeechRate(1.0f);
                        // A missing or unsupported Chinese voice disables the engine for the
                        // process, so synthesizeToWav fails fast and playback falls back to cached
                        // files or the synthesizer.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            setTts(null);
                            ttsInitFailed = true;
                        }
                    } else {
                        setTts(null);
                        ttsInitFailed = true;
                    }
                }
            });
        }
    }

    /**
     * Static forwards used by the anonymous listeners and callbacks below.
     */
    public static void startTempWrite(SpeechPlayer speechPlayer, Context context, String utteranceId) {
        speechPlayer.openTempFile(context, utteranceId);
    }

    public static void writeChunk(SpeechPlayer speechPlayer, byte[] chunk) {
        speechPlayer.writeBytes(chunk);
    }

    /**
     * Write errors, including a null stream when openTempFile opened none, are printed and that
     * chunk is lost; synthesis itself continues.
     */
    public final void writeBytes(byte[] bytes) {
        try {
            outputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void completeConversion(SpeechPlayer speechPlayer) {
        speechPlayer.convertPendingAudio();
    }

    public static void startPlayback(SpeechPlayer speechPlayer, File file, Context context, String text, String utteranceId) {
        speechPlayer.playFile(file, context, text, utteranceId);
    }

    /**
     * 复制assets中的单个文件
     *
     * @param originFile assets中的文件路径
     * @param newPath    复制后路径
     * @param force      目标文件存在时是否覆盖
     */
    public final void copyAsset(Context context, String originFile, String newPath, boolean force) throws IOException {
        // With force false an existing target is kept; copyModelFiles passes true because it has
        // already checked existence.
        File file = new File(newPath);
        if (!force && file.exists()) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(originFile);
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 only at the end of the asset and never 0 with a 1024-byte buffer, so
            // the loop ends exactly at end of stream.
            while ((length = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            // The nested finally closes the input even if closing the output throws; that
            // exception still propagates to the caller.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }


    /**
     * 复制离线模型文件
     *
     * @param context
     */
    public final void copyModelFiles(Context context) {
        // Each of the three models is copied only when FileUtils.fileExists reports it absent; a
        // copy failure is printed, not thrown, so initSynthesizer goes on with whatever files
        // exist.
        String maleModel = AppConfig2.docPath + "bd_male.dat";
        if (!FileUtils.fileExists(maleModel, "")) {
            try {
                copyAsset(context, "bdtt/bd_male.dat", maleModel, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String femaleModel = AppConfig2.docPath + "bd_female.dat";
        if (!FileUtils.fileExists(femaleModel, "")) {
            try {
                copyAsset(context, "bdtt/bd_female.dat", femaleModel, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String textModel = AppConfig2.docPath + "bd_text.dat";
        if (!FileUtils.fileExists(textModel, "")) {
            try {
                copyAsset(context, "bdtt/bd_text.dat", textModel, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File getTtsDir(Context context) {
        // Prefers the app's external files directory and falls back to internal storage when it is
        // null or absent; the yb_tts subdirectory is not created here, so callers run mkdirs.
        File cacheDir = context.getExternalFilesDir(null);
        return cacheDir != null && cacheDir.exists() ? new File(cacheDir.getPath() + "/yb_tts") : new File(context.getFilesDir() + "/yb_tts");
    }

    /**
     * 转换PCM文件到WAV
     *
     * @param pcmFilePath
     * @param wavFilePath
     * @return ok:成功
     * @throws IOException
     */
    public static String convertPcmToWav(String pcmFilePath, String wavFilePath) throws IOException {
        Log.e("AAAAA", "convertAudioFiles");

        FileInputStream in = null;
        FileOutputStream out = null;
        String filePath = wavFilePath;
        long totalAudioLen;
        byte[] data = new byte[4096];

        // The first pass only counts bytes, because the header must carry the data size before the
        // samples are copied in a second pass.
        try {
            in = new FileInputStream(pcmFilePath);
            out = new FileOutputStream(filePath);
            totalAudioLen = 0;

            int length = in.read(data);
            while (length != -1) {
                totalAudioLen += length;
                length = in.read(data);
            }
            in.close();

            // Fixed format of 16000 Hz mono 16-bit PCM, so blockAlign is 1*16/8 = 2 and byteRate
            // is 2*16000 = 32000. For 64000 data bytes, two seconds of audio, chunkSize is 64000 +
            // 36 = 64036, the 36 being the header bytes after the RIFF id and size fields.
            long longSampleRate = 16000;
            int channels = 1;
            WavHeader header = new WavHeader();
            header.chunkSize = (int) (totalAudioLen + 36);
            header.fmtChunkSize = 16;
            header.audioFormat = 1;
            header.channels = (short) channels;
            header.sampleRate = (int) longSampleRate;
            header.bitsPerSample = 16;
            header.blockAlign = (short) (channels * header.bitsPerSample / 8);
            header.byteRate = header.blockAlign * header.sampleRate;
            header.dataSize = (int) totalAudioLen;
            byte[] headerByte = header.toBytes();
            out.write(headerByte, 0, headerByte.length);

            in = new FileInputStream(pcmFilePath);
            length = in.read(data);
            while (length != -1) {
                out.write(data, 0, length);
                length = in.read(data);
            }
            in.close();
            out.close();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        Log.e("AAAAA", "PCM Convert to MP3 OK!");

        // Always "ok" when it returns; failures surface only as IOException.
        return "ok";
    }

    /**
     * Canonical 44-byte RIFF/WAVE header: 12 bytes of RIFF id, size and WAVE id, a 24-byte fmt
     * chunk, then the data id and size, with all numbers little-endian.
     */
    public static class WavHeader {
        public final char[] riffId = {'R', 'I', 'F', 'F'};
        public int chunkSize;
        public char[] waveId = {'W', 'A', 'V', 'E'};
        public char[] fmtId = {'f', 'm', 't', ' '};
        public int fmtChunkSize;
        public short audioFormat;
        public short channels;
        public int sampleRate;
        public int byteRate;
        public short blockAlign;
        public short bitsPerSample;
        public char[] dataId = {'d', 'a', 't', 'a'};
        public int dataSize;

        /**
         * Writes the low byte of each char, which is exact for these ASCII ids.
         */
        public final void writeChars(ByteArrayOutputStream bos, char[] chars) {
            for (char ch : chars) {
                bos.write(ch);
            }
        }

        /**
         * Little-endian: shifting left and then arithmetically right by 24 isolates one byte, so
         * 0x12345678 is written 78 56 34 12.
         */
        public final void writeInt(ByteArrayOutputStream bos, int val) throws IOException {
            byte[] bytes = new byte[4];
            bytes[3] = (byte) (val >> 24);
            bytes[2] = (byte) (val << 8 >> 24);
            bytes[1] = (byte) (val << 16 >> 24);
            bytes[0] = (byte) (val << 24 >> 24);
            bos.write(bytes);
        }

        /**
         * Takes the low two bytes in little-endian order: 16 becomes 10 00 and 0x0102 becomes 02
         * 01.
         */
        public final void writeShort(ByteArrayOutputStream bos, int val) throws IOException {
            byte[] bytes = new byte[2];
            bytes[1] = (byte) (val << 16 >> 24);
            bytes[0] = (byte) (val << 24 >> 24);
            bos.write(bytes);
        }

        public byte[] toBytes() throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            writeChars(baos, riffId);
            writeInt(baos, chunkSize);
            writeChars(baos, waveId);
            writeChars(baos, fmtId);
            writeInt(baos, fmtChunkSize);
            writeShort(baos, audioFormat);
            writeShort(baos, channels);
            writeInt(baos, sampleRate);
            writeInt(baos, byteRate);
            writeShort(baos, blockAlign);
            writeShort(baos, bitsPerSample);
            writeChars(baos, dataId);
            writeInt(baos, dataSize);
            baos.flush();
            byte[] result = baos.toByteArray();
            baos.close();
            return result;
        }
    }

    public SpeechSynthesizer getSynthesizer() {
        return sSynthesizer;
    }

    /**
     * Must run before playFile, which uses mediaPlayer without a null check; speak calls it on
     * each request. The player is created once and routed to the music stream.
     */
    public void initPlayers(Context context) {
        initSynthesizer(context);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    public final void initSynthesizer(final Context context) {
        // Model files are copied before the synthesizer is built, since its setup loads them from
        // AppConfig2.docPath.
        copyModelFiles(context);
        // Only the first call configures the engine and listener; later calls keep the existing
        // synthesizer and the listener bound to the instance that created it.
        if (sSynthesizer == null) {
            sSynthesizer = SpeechSynthesizer.getInstance();
            sSynthesizer.setContext(context);
            internalListener = new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String s) {
                    // Opening the temp file here must precede onSynthesizeDataArrived, which
                    // appends each PCM chunk to it.
                    startTempWrite(SpeechPlayer.this, context, s);
                    if (userListener != null) {
                        userListener.onSynthesizeStart(s);
                    }
                }

                @Override
                public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
                    writeChunk(SpeechPlayer.this, bytes);
                    if (userListener != null) {
                        userListener.onSynthesizeDataArrived(s, bytes, i);
                    }
                }

                @Override
                public void onSynthesizeFinish(String s) {
                    // Closing and converting happen before the user listener hears of the finish,
                    // so when conversion succeeded the cached file exists by then.
                    completeConversion(SpeechPlayer.this);
                    if (userListener != null) {
                        userListener.onSynthesizeFinish(s);
                    }
                }

                @Override
                public void onSpeechStart(String s) {
                    if (userListener != null) {
                        userListener.onSpeechStart(s);
                    }
                }

                @Override
                public void onSpeechProgressChanged(String s, int i) {
                    if (userListener != null) {
                        userListener.onSpeechProgressChanged(s, i);
                    }
                }

                @Override
                public void onSpeechFinish(String s) {
                    if (userListener != null) {
                        userListener.onSpeechFinish(s);
                    }
                }

                @Override
                public void onError(String s, final SpeechError speechError) {
                    // The alert and the forwarded onError both run inside the posted Runnable, the
                    // forward after the alert attempt even if the alert throws.
                    MainHandler.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastHelper.Companion.getInstance(context).showDefaultAlert("语音服务故障，请稍候再试。\n(" + speechError.code + ")");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (userListener != null) {
                                userListener.onError(s, speechError);
                            }
                        }
                    });
                }
            };
            sSynthesizer.setSpeechSynthesizerListener(internalListener);
            sSynthesizer.setAppId("YOUR_APP_ID");
            sSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
            // Mixed mode uses the text model set below together with the speech model that
            // loadFemaleModel loads after initTts.
            sSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
            sSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, AppConfig2.docPath + "bd_text.dat");
            sSynthesizer.initTts(TtsMode.MIX);
            loadFemaleModel();
        }
    }

    /**
     * @param context
     * @param utteranceId 合成标识，同时用作缓存文件名
     * @param text        待合成文本
     * @param callback    合成结果操作
     */
    public final void synthesizeToWav(final Context context, final String utteranceId, String text, @NonNull final SynthesisCallback callback) {

        // ready and the serial are set before any early return so the first report of this request
        // passes the ready check in speak.
        ready = false;
        final int serial = ++requestSerial;

        // Without a usable engine the caller gets onFailure synchronously, which in speak leads
        // straight to playFile's fallbacks.
        if (ttsEngine == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFailure();
            return;
        }

        final String fileName = utteranceId + ".wav";
        final String tempName = utteranceId + ".temp";
        final File dir = getTtsDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            final File wavFile = new File(dir.getPath(), fileName);
            // A cached WAV for this key is reported at once on the caller's thread, without
            // synthesizing.
            if (wavFile.exists()) {
                callback.onSuccess(wavFile);
                return;
            }

            // Synthesis writes to a .temp file that is renamed only in onDone, so a partial file
            // is never taken for a cached WAV.
            final File partFile = new File(dir.getPath(), tempName);
            if (partFile.exists()) {
                partFile.delete();
            }

            ttsEngine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String uid) {
                }

                @Override
                public void onDone(String uid) {
                    try {
                        if (partFile.exists()) {
                            // If the temp file is missing or the rename fails nothing is reported
                            // here; the delayed check then reports failure unless a newer request
                            // has started.
                            if (partFile.renameTo(wavFile)) {
                                callback.onSuccess(wavFile);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(String s) {
                    callback.onFailure();
                }
            });
            // A queueing failure is reported at once; otherwise a one-second timer races onDone,
            // and the ready flag in speak lets only the first of them start playback.
            int result = ttsEngine.synthesizeToFile(text, null, partFile, utteranceId);
            if (result != TextToSpeech.SUCCESS) {
                callback.onFailure();
            } else {
                // 超时后回退到其他播放方式
                MainHandler.runOnMainDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // A newer request bumps requestSerial, so this stale timer does
                                // nothing.
                                if (serial == requestSerial) {
                                    callback.onFailure();
                                }
                            }
                        }, 1000L
                );
            }
        } catch (Exception sx) {
            sx.printStackTrace();
            callback.onFailure();
        }
    }

    public final void openTempFile(Context context, String utteranceId) {
        // The cache name is utteranceId.mp3 although convertPendingAudio writes WAV data into it;
        // playFile looks up the same name.
        String fileName = utteranceId + ".mp3";
        String tempName = utteranceId + ".temp";
        File dir = getTtsDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            targetFile = new File(dir.getPath(), fileName);
            if (targetFile.exists()) {
                //存在时不再更新
                return;
            }
            tempFile = new File(dir.getPath(), tempName);
            // A leftover temp file from an interrupted synthesis is deleted so chunks start in an
            // empty file.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void convertPendingAudio() {
        try {
            // The stream is closed before conversion so every buffered byte is on disk when
            // convertPcmToWav counts the length.
            outputStream.flush();
            outputStream.close();
            if (tempFile != null && tempFile.exists()) {
                convertPcmToWav(tempFile.getPath(), targetFile.getPath());
                if (targetFile.exists()) {
                    //转换成功，删除临时文件
                    tempFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // ttsInitFailed is left as it is, so after release initTts may recreate ttsEngine and
        // initPlayers rebuilds the synthesizer and player.
        if (ttsEngine != null) {
            ttsEngine.stop();
            ttsEngine.shutdown();
            ttsEngine = null;
        }
        if (sSynthesizer != null) {
            sSynthesizer.release();
            sSynthesizer = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setUserListener(SpeechSynthesizerListener listener) {
        userListener = listener;
    }

    /**
     * Speaker "0" and the female model go together; the new speaker value also changes later cache
     * keys.
     */
    public void loadFemaleModel() {
        speaker = "0";
        if (sSynthesizer != null) {
            sSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            sSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, AppConfig2.docPath + "bd_female.dat");
            sSynthesizer.loadModel(AppConfig2.docPath + "bd_female.dat", AppConfig2.docPath + "bd_text.dat");
        }
    }

    public void speak(final Context context, final String text) {
        if (sSynthesizer != null) {
            // Stopping both outputs first keeps a new request from overlapping audio that is still
            // playing.
            sSynthesizer.stop();
            sSynthesizer.setSpeechSynthesizerListener(internalListener);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        initPlayers(context);
        final String md5 = CryptoUtils.md5(text);
        // The key joins the CryptoUtils.md5 value of the text with speaker and volume, such as
        // that value plus "_0_50" with the defaults, so each voice and volume gets its own cached
        // files.
        final String utteranceId = md5 + "_" + speaker + "_" + volume;
        synthesizeToWav(context, utteranceId, text, new SynthesisCallback() {
            @Override
            public void onSuccess(File file) {
                boolean first;
                // Reports may come synchronously, from the engine's progress listener or from the
                // delayed timer; the lock on SpeechPlayer.class lets only the first one that finds
                // ready false start playback.
                synchronized (SpeechPlayer.class) {
                    first = !ready;
                    ready = true;
                }
                if (first) {
                    startPlayback(SpeechPlayer.this, file, context, text, utteranceId);
                }
            }

            @Override
            public void onFailure() {
                boolean first;
                synchronized (SpeechPlayer.class) {
                    first = !ready;
                    ready = true;
                }
                if (first) {
                    // A null file makes playFile try the synthesizer's cached .mp3 and then live
                    // synthesis.
                    startPlayback(SpeechPlayer.this, null, context, text, utteranceId);
                }
            }
        });
    }

    /**
     * 播放音频
     *
     * @param audioFile 目标文件
     * @param context
     * @param text
     * @param md5       合成标识（缓存文件名）
     */
    public final void playFile(final File audioFile, Context context, final String text, final String md5) {
        File file = audioFile;
        // A null or missing file falls back to the md5.mp3 name that direct synthesis caches
        // under; here md5 holds the full utterance key.
        if (file == null || !file.exists()) {
            File dir = getTtsDir(context);
            file = new File(dir.getPath(), md5 + ".mp3");
        }
        if (file.exists()) {
            try {
                // reset clears any earlier source so setDataSource is legal again; prepare runs
                // synchronously on the calling thread.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getPath());
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
                if (userListener != null) {
                    // Playback start is reported through onSynthesizeStart with the key, the same
                    // event the synthesizer path reports.
                    userListener.onSynthesizeStart(md5);
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (getUserListener(SpeechPlayer.this) != null) {
                            getUserListener(SpeechPlayer.this).onSpeechFinish(md5);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener and onSpeechFinish is not sent.
                        return true;
                    }
                });
            } catch (IOException e) {
                // A file that cannot be opened or prepared falls back to live synthesis, which
                // caches a new file through the internal listener.
                if (sSynthesizer != null) {
                    sSynthesizer.speak(text, md5);
                }
                e.printStackTrace();
            }
        } else {
            if (sSynthesizer != null) {
                sSynthesizer.speak(text, md5);
            }
        }
    }

    public static SpeechSynthesizerListener getUserListener(SpeechPlayer speechPlayer) {
        return speechPlayer.userListener;
    }

    /**
     * Stops output without releasing, so the engines stay ready for the next speak.
     */
    public void stopAll() {
        if (sSynthesizer != null) {
            sSynthesizer.stop();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * speak's callback acts only on the first of these calls per request, guarded by ready.
     */
    public interface SynthesisCallback {
        void onSuccess(File file);

        void onFailure();
    }
}
