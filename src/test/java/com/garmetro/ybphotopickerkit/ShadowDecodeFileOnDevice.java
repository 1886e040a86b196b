package com.garmetro.ybphotopickerkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test host only: Robolectric's decodeFile leaves outMimeType empty, where a device names the
 * image type (the feedback upload skips a file without one); decoding the file's stream does.
 * Use with @Config(shadows = ShadowDecodeFileOnDevice.class).
 */
@Implements(BitmapFactory.class)
public class ShadowDecodeFileOnDevice extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(pathName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
