/*
 * Glide decoder that turns a File into a Resource wrapping that same File. The requested width,
 * height and options are ignored, and handles returns true, so it accepts every source.
 */
package file.loader;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import resource.SimpleResource;

public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        return new SimpleResource<>(file);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

}
