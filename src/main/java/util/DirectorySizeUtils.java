package util;

import java.io.File;

/**
 * Size of a file or of everything under a directory.
 */
public class DirectorySizeUtils {

    /**
     * Bytes of the file, or of all files under the directory; 0 when it does not exist.
     */
    public static long calculateSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calculateSize(child);
            }
        }
        return size;
    }
}
