/*
 * Maps a local file to a BOS object key by upload type. bos_sq spreads an MD5 of a user value, the
 * file name and the current time over directory levels under the image type. bos_fb places an MD5
 * under fb/ and the year, keeping the extension. Unknown types or a blank hash return the path
 * unchanged. Both hashes include the current time, so repeated calls give different keys.
 */
package storage.bos;

import com.garmetro.mtbb.bean.UserInfoDefault;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import app.util.CryptoUtils;
import util.FileUtils;
import app.util.HtmlUtils;

public class BosPathBuilder {

    /**
     * 构建BOS上的objectPath，未识别的类型返回原路径
     *
     * @param type     bos_sq 或 bos_fb
     * @param filePath 本地文件路径
     * @return objectPath
     */
    public static String buildObjectPath(String type, String filePath) {
        File file = new File(filePath);
        // A null type throws NullPointerException from the string switch.
        switch (type) {
            case "bos_sq":
                String suffix = FileUtils.getImageType(filePath);
                String objKey = CryptoUtils.md5(UserInfoDefault.getSQH() + file.getName() + System.currentTimeMillis());
                if (!HtmlUtils.isBlank(objKey)) {
                    objKey = objKey.toLowerCase(Locale.US);
                    // Needs a hash of at least 8 characters. A hash abcdef01 followed by 24 more
                    // characters gives suffix/ab/cd/ef/01/<those 24>/img.
                    return suffix + "/" + objKey.substring(0, 2) + "/" + objKey.substring(2, 4) + "/" + objKey.substring(4, 6) + "/" + objKey.substring(6, 8) + "/" + objKey.substring(8, objKey.length()) + "/img";
                }
                break;
            case "bos_fb":
                // The year comes from the default time zone's calendar at call time.
                String objPath = "fb/" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)) + "/";
                // Splits on literal dots, so report.final.pdf keeps pdf. A name with no dot gives
                // one part and falls through to the unchanged path.
                String[] ss = file.getName().split("\\.");
                String objKey1 = CryptoUtils.md5(file.getName() + System.currentTimeMillis());
                if (ss.length >= 2 && !HtmlUtils.isBlank(objKey1)) {
                    return objPath + objKey1.toLowerCase(Locale.US) + "." + ss[ss.length - 1];
                }
                break;
            default:
                break;
        }
        return filePath;
    }
}
