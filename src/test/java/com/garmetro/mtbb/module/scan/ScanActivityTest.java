package com.garmetro.mtbb.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.scan.ui.activity.ScanResultActivity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.exam.db.ExamDatabase;
import overlay.ScanOverlayView;

/** The mine tab's scan, decoding a code from an album picture. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** A link read from a picture opens in the app's browser and heads the scan history. */
    @Test
    public void linkCodeInAPictureOpensTheLink() throws Exception {
        ScanActivity scan = openScan();
        ViewGroup camera = scan.findViewById(R.id.rim1);
        assertTrue(camera.getChildAt(0) instanceof RemoteView);
        assertTrue(camera.getChildAt(1) instanceof ScanOverlayView);
        assertEquals("打开手电筒", MediaScreens.text(scan, "textView1"));

        String link = "https://hd.example/activity/exam-day.html";
        Activity front = pickFromAlbum(scan, picture(link));
        assertTrue(front instanceof LinkWebActivity);
        assertEquals(link, front.getIntent().getStringExtra("EXTRA_URL"));
        // Newest first in the scan history.
        assertEquals(link, ExamDatabase.Companion.getInstance()
                .getKvObject("testToolUrlHistory", null, ArrayList.class).get(0));
    }

    /** Plain text read from a picture shows on the result screen, which copies it. */
    @Test
    public void textCodeShowsOnTheResultScreenWhichCopiesIt() throws Exception {
        Activity front = pickFromAlbum(openScan(), picture("MTBB-2024-0815"));
        assertTrue(front instanceof ScanResultActivity);
        assertEquals("MTBB-2024-0815", MediaScreens.text(front, "tv_text"));
        MediaScreens.tap(front, "Copy");
        ClipboardManager clipboard = (ClipboardManager) front.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MTBB-2024-0815", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pictureWithoutACodeSaysSoAndKeepsScanning() throws Exception {
        ScanActivity scan = openScan();
        Activity front = pickFromAlbum(scan, picture(null));
        assertEquals(scan, front);
        assertFalse(scan.isFinishing());
        assertEquals("未发现二维码/条码", MediaScreens.text(scan, "dialog_content"));
        MediaScreens.tap(scan, "我知道了");
        assertNull(MediaScreens.text(scan, "dialog_content"));
    }

    /** The scan screen, opened from the mine tab by a user who allowed the camera and photos. */
    static ScanActivity openScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone is on silent, so the scan does not beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Activity main = MediaScreens.tap(MediaScreens.openMain(CarType.MOTOR_D), "Mine");
        return (ScanActivity) MediaScreens.tap(main, "ivScanQr");
    }

    /**
     * Picks the picture in the album the scan screen opens, then hands what the scan screen
     * answers to the main screen as the system would; returns the screen in front after.
     */
    static Activity pickFromAlbum(ScanActivity scan, File picture) {
        MediaScreens.tap(scan, "Album");
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).getNextStartedActivity();
        assertEquals(233, album.requestCode);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Activity front = MediaScreens.settle(scan);
        if (front != scan) {
            shadowOf(front).receiveResult(new Intent(front, ScanActivity.class),
                    shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            front = MediaScreens.settle(front);
        }
        return front;
    }

    /** A photo holding a QR code of the text; with null, a blank photo. */
    static File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
