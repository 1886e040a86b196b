/*
 * Decodes, scales, crops, compresses and watermarks Android Bitmaps, and caches compressed copies
 * of image files in the compressed_image folder under the app cache. For the file path,
 * compressFileToCache calls loadScaledBitmap, which reads the bounds and does a sampled RGB_565
 * decode. That result goes through scaleToFit (scaleBitmap, then cropCenter) and is written with
 * FileUtils.saveBitmap. compressToCache instead sends a full decodeFileOptimized decode straight
 * to saveJpeg. cropCenter, scaleBitmap and scaleToFit may recycle the bitmap they receive, so
 * callers must use only the returned one. Several methods print exceptions and return null or
 * their input instead of throwing.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;

import util.DensityUtils;
import util.FileUtils;
public class BitmapUtils {

    /**
     * Draws a copy of the bitmap into a new bitmap of the same size and density, then writes one
     * line of text on it: a timestamp, the app version and the TKDBV value from ExamDatabase. The
     * source is neither changed nor recycled, so the caller owns both bitmaps. On any exception
     * the original bitmap is returned without a mark.
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, at the cost of colour
            // depth.
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            newb.setDensity(bitmap.getDensity());

            Canvas canvas = new Canvas(newb);
            canvas.drawBitmap(bitmap, 0, 0, null);

            Paint paint = new Paint();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String str = sdf.format(new Date()) + "v" + AppConfig2.versionName + "." + AppConfig2.versionCode
                    + "—" + ExamDatabase.Companion.getInstance().getKvStrValue("TKDBV");
            paint.setColor(Color.parseColor("#666666"));
            // An alpha of 50 out of 255, about 20% opacity, keeps the grey text faint.
            paint.setAlpha(50);
            paint.setTextSize(DensityUtils.dp2px(context, 8));
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, x = 5*w/10 is the horizontal middle, using integer division
            // (w = 1081 gives 540). y is the text baseline, 18 dp below the top edge.
            canvas.drawText(str, 5 * w / 10, DensityUtils.dp2px(context, 18), paint);

            canvas.save();
            canvas.restore();
            return newb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap processScreenshot(Context context, Bitmap bitmap) {
        return addWatermark(context, bitmap);
    }

    /**
     * The bitmap is recycled only after compress has filled the stream, so the bytes stay intact.
     * When recycleSrc is true the caller must not touch the bitmap afterwards. PNG is lossless, so
     * the quality value of 100 does not change the output.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycleSrc) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycleSrc)
            bitmap.recycle();
        byte[] r = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static boolean isValidBitmap(Bitmap bmp) {
        return bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0;
    }

    /**
     * If a cached JPEG exists, its path is returned without checking maxKB again, so a later call
     * with a smaller limit for the same source still gets the old file. Otherwise the source is
     * decoded and written through saveJpeg. Only after that is the source file deleted, and only
     * when recycleSrc is true. A decode or write failure throws IOException and leaves the source
     * in place.
     */
    public static String compressToCache(
            Context context,
            String src,
            int maxKB,
            boolean recycleSrc
    ) throws IOException {

        // Appending "1" makes this key differ from compressFileToCache's md5(src), so the two
        // methods write separate files for the same source in the shared folder.
        String name = CryptoUtils.md5(src + "1") + ".jpg";
        String outPath = context.getCacheDir() + File.separator
                + "compressed_image" + File.separator + name;

        if (FileUtils.fileExists(outPath, "")) {
            return outPath;
        }

        // This is a full-resolution decode with no sampling, so memory use grows with the source's
        // pixel count.
        Bitmap bmp = decodeFileOptimized(src);
        if (bmp == null) {
            throw new IOException("Cannot decode image: " + src);
        }
        saveJpeg(bmp, outPath, maxKB);

        if (recycleSrc) {
            File f = new File(src);
            if (f.exists()) f.delete();
        }
        return outPath;
    }

    public static String compressImage(Context context, String src, int maxKB, boolean recycleSrc) throws IOException {
        return compressToCache(context, src, maxKB, recycleSrc);
    }

    /**
     * Only two qualities are tried: 100, and then 20 (100 * 0.2) if the first result is over
     * maxKB. The second result is written whatever its size. The size check uses integer division
     * by 1024: with maxKB 200, a 205,000-byte output counts as 200 KB and stays at quality 100.
     */
    public static void saveJpeg(Bitmap bmp, String path, int maxKB) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;

        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        if (baos.toByteArray().length / 1024 > maxKB) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 0.2), baos);
        }

        // FileOutputStream does not create missing folders, so the parent directory of path must
        // already exist.
        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Shrinks the bitmap until its PNG encoding fits in sizeLimit bytes, then returns a new bitmap
     * decoded from that final PNG. The input bitmap is not recycled. A null bitmap or a limit of
     * zero or less returns null.
     */
    public static Bitmap compressToLimit(Bitmap bitmap, int sizeLimit) {
        if (bitmap == null) return null;
        if (sizeLimit <= 0) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // Scaling both sides by sqrt(limit/size) scales the pixel count by limit/size. For
        // example, a 400,000-byte PNG with a 100,000-byte limit gets a scale of 0.5, which keeps a
        // quarter of the pixels. PNG size need not follow pixel count exactly, so the loop below
        // checks again.
        float zoomScale = (float) Math.sqrt(sizeLimit / (float) baos.toByteArray().length);
        Matrix matrix = new Matrix();
        matrix.setScale(zoomScale, zoomScale);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        baos.reset();
        result.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Each pass shrinks the previous result to 90% per side (81% of the pixels) and encodes it
        // again, until the bytes fit.
        while (baos.toByteArray().length > sizeLimit) {
            matrix.setScale(0.9f, 0.9f);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
                    result.getHeight(), matrix, true);
            baos.reset();
            result.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Returns the largest power of two that does not exceed the smaller ratio, and never less than
     * 1. For example, ratios of 5.3 and 3.1 give 3.1; n doubles from 1 to 2, and 4 > 3.1 stops the
     * loop, so the result is 2.
     */
    public static int calculateSampleSize(int outH, int outW, int reqWidth, int reqHeight) {
        // 第一个参数除以第三个，第二个参数除以第四个，取较小值
        double firstRatio = (double) outH / reqWidth;
        double secondRatio = (double) outW / reqHeight;

        double btScale = Math.min(firstRatio, secondRatio);

        float n = 1.0f;
        while ((n * 2) <= btScale) {
            n *= 2;
        }
        return (int) (n);
    }

    /**
     * Decodes the whole file at sample size 1 as RGB_565, which uses two bytes per pixel and keeps
     * no transparency. BitmapFactory.decodeFile returns null when the file can't be decoded, and
     * compressToCache checks for that.
     */
    public static Bitmap decodeFileOptimized(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 1;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(imagePath, opt);
    }

    public static Bitmap loadBitmap(String imagePath) {
        return decodeFileOptimized(imagePath);
    }

    /**
     *
     * @param src 源Bitmap(ps:源Bitmap使用后会被销毁，获取裁剪后的图片使用返回值)
     * @param dstWidth 目标宽度
     * @param dstHeight 目标高度
     * @return 裁剪后的Bitmap
     */
    public static Bitmap cropCenter(Bitmap src, int dstWidth, int dstHeight) {
        // Invalid input returns null and leaves src alone. After this check, src is recycled
        // whenever a new bitmap is made. It is also recycled when createBitmap throws, and then
        // null is returned.
        if (!isValidBitmap(src) || !isPositive(dstWidth, dstHeight)) {
            return null;
        }

        Bitmap dst = null;

        try {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            int x = 0;
            int y = 0;
            int width = srcWidth;
            // A side no larger than the target keeps its full length at offset 0, so the result
            // can be smaller than requested. For example, a 300x100 src with a 200x200 target
            // gives x = 50, width 200, y = 0, height 100: a 200x100 result.
            int height = srcHeight;

            // 步骤1：计算裁剪区域（居中裁剪）
            if (srcWidth > dstWidth) {
                // 宽度大于目标宽度：从中心裁剪指定宽度
                x = (srcWidth - dstWidth) / 2;
                width = dstWidth;
            }

            if (srcHeight > dstHeight) {
                // 高度大于目标高度：从中心裁剪指定高度
                y = (srcHeight - dstHeight) / 2;
                height = dstHeight;
            }

            // 步骤2：执行裁剪
            dst = Bitmap.createBitmap(src, x, y, width, height);

            // 如果裁剪后的Bitmap和源Bitmap是同一个对象，直接返回
            if (dst == src) {
                return dst;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 资源清理：只有源Bitmap存在且裁剪后新建了Bitmap时，才回收源Bitmap
            // 注意：如果dst和src是同一个对象，就不要回收了！
            if (src != null && dst != src) {
                src.recycle();
            }
        }

        return dst;
    }

    /**
     * 等比例缩放 Bitmap 使其覆盖指定的宽度和高度
     * <p>
     * 缩放逻辑：保持原始比例，取宽、高缩放比例中较大者，使缩放后的图片覆盖（maxWidth x maxHeight）矩形。
     * 如果缩放后图片仍然超过目标尺寸，则进行居中裁剪。
     * <p>
     * 处理流程：
     * 1. 计算目标尺寸：宽高小于等于0时取原图宽高，超过2048时限制为2048
     * 2. 等比例缩放：根据目标尺寸计算缩放比例
     * 3. 居中裁剪：如果缩放后图片仍然超过目标尺寸，裁剪多余部分
     * <p>
     * 注意：此方法可能回收源 Bitmap，使用返回值作为结果
     *
     * @param source    原始 Bitmap（使用后可能被销毁，获取缩放后的图片使用返回值）
     * @param maxWidth  目标宽度（超过2048将被限制为2048）
     * @param maxHeight 目标高度（超过2048将被限制为2048）
     * @return 缩放后的 Bitmap，如果输入 Bitmap 非法则返回 null
     */
    public static Bitmap scaleToFit(Bitmap source, int maxWidth, int maxHeight) {
        if (!isValidBitmap(source)) {
            return null;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        // 步骤1：计算目标尺寸，超过2048的宽高限制为2048
        int[] targetSize = calculateTargetSize(srcWidth, srcHeight, maxWidth, maxHeight);
        int finalTargetWidth = targetSize[0];
        int finalTargetHeight = targetSize[1];

        // 步骤2：执行等比例缩放
        float scale = calculateScale(srcWidth, srcHeight, finalTargetWidth, finalTargetHeight);
        // Example: a 400x300 source with a 200x200 target gives scaleX 0.5 and scaleY about 0.667.
        // The larger one is used so the image covers the target, giving about 267x200. The crop
        // below then starts near x = 33 and returns 200x200.
        Bitmap scaledBitmap = scaleBitmap(source, scale);

        // 步骤3：如果缩放后图片仍然超过目标尺寸，进行居中裁剪
        if (scaledBitmap.getWidth() > finalTargetWidth || scaledBitmap.getHeight() > finalTargetHeight) {
            return cropCenter(scaledBitmap, finalTargetWidth, finalTargetHeight);
        }

        return scaledBitmap;
    }

    /**
     * A bounds-only decode reads the MIME type from the header without allocating pixels. A
     * missing or unreadable file leaves outMimeType null, so the method returns false.
     */
    public static boolean isGifFile(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if ("image/gif".equals(options.outMimeType)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载并缩放图片到合适大小
     * <p>
     * 缩放逻辑：
     * 1. 如果图片高宽比大于3且宽度小于640，高度上限为 921600/宽度（最大1980）
     * 2. 否则高度上限为960
     * 3. 高度超过上限或宽度大于960时，按高度和宽度比例中较小者等比例缩小
     *
     * @param filePath 图片文件路径
     * @return 缩放后的 Bitmap，需要调用方自行 recycle
     */
    public static Bitmap loadScaledBitmap(String filePath) {
        // 第一步：只读取图片尺寸信息，不加载实际像素数据
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // inJustDecodeBounds为true时，decodeFile只返回图片的宽高信息，不会加载像素
        BitmapFactory.decodeFile(filePath, options);  // 执行解码后，options.outHeight和options.outWidth就有值了

        int imageHeight = options.outHeight;  // 获取图片原始高度
        int imageWidth = options.outWidth;     // 获取图片原始宽度

        // 第二步：定义尺寸上限
        final double targetMaxHeight = 1980d; // 窄长图的最大高度像素值
        final double targetMaxWidth = 960d;   // 最大宽度像素值，超过这个值会缩放

        // 第三步：确定高度上限
        double maxHeight = targetMaxHeight;
        // Both divisions here are integer divisions. A 400-wide, 1560-high image gives 1560 / 400
        // = 3, which is not above 3, so it takes the 960 branch. A 400x2000 image gives 5, so
        // maxHeight is 921600 / 400 = 2304; that is over 1980, so maxHeight stays 1980.
        if (imageWidth != 0 && (imageHeight / imageWidth) > 3 && imageWidth < 640) {
            // 窄长图：按面积 921600 计算高度上限，超过1980时用1980
            double areaLimitedHeight = 921600 / imageWidth;
            if (!(areaLimitedHeight > targetMaxHeight)) {
                maxHeight = areaLimitedHeight;
            }
        } else {
            maxHeight = 960d;
        }

        // 第四步：计算缩放比例，高度或宽度超限时取两者中较小的比例
        double baseScale = 1.0d;
        // Continuing the 400x2000 case: 2000 > 1980, so heightScale is 0.99 and widthScale is 2.4.
        // baseScale becomes 0.99 and the target is 396x1980. An image within both limits keeps
        // baseScale 1.
        if (imageHeight > maxHeight || imageWidth > targetMaxWidth) {
            double heightScale = maxHeight / imageHeight;
            double widthScale = targetMaxWidth / imageWidth;
            baseScale = heightScale < widthScale ? heightScale : widthScale;
        }

        // 第五步：配置加载参数
        // RGB_565格式：每个像素只占2字节
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // 计算目标宽高：原始尺寸 × 缩放比例
        int scaledWidth = (int) (imageWidth * baseScale);   // 缩放后的宽度
        int scaledHeight = (int) (imageHeight * baseScale);  // 缩放后的高度

        // 计算采样率：前两个参数都传原始高度，后两个参数为缩放后的宽、高
        int sampleRate = calculateSampleSize(
                imageHeight,
                imageHeight,
                scaledWidth,
                scaledHeight
        );
        // For a 4000-wide, 3000-high image, maxHeight is 960 and baseScale is min(0.32, 0.24) =
        // 0.24, so the target is 960x720. The ratios are 3000/960 = 3.125 and 3000/720 ≈ 4.17, so
        // inSampleSize is 2 and the decode comes out near 2000x1500.
        options.inSampleSize = sampleRate;

        // 第六步：正式加载图片像素数据
        options.inJustDecodeBounds = false;
        options.inDither = false;

        // A file that can't be decoded gives null here, and scaleToFit then returns null as well.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // 第七步：缩放并居中裁剪到目标尺寸
        bitmap = scaleToFit(
                bitmap,
                (int) (imageWidth * baseScale),    // 目标宽度
                (int) (imageHeight * baseScale));  // 目标高度

        // scaleToFit recycles the sampled bitmap whenever it creates a new one, so only this
        // returned bitmap is still usable.
        return bitmap;
    }

    /**
     * Any factor other than exactly 1 builds a filtered copy and recycles source. This also
     * happens when createBitmap throws, and then null is returned. A factor of exactly 1 returns
     * source itself, not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap source, float scaleFactor) {
        if (!isValidBitmap(source)) {
            return null;
        }

        // 如果不需要缩放，直接返回源Bitmap
        if (scaleFactor == 1.0f) {
            return source;
        }

        Bitmap result = null;

        try {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();

            // 步骤1：创建缩放矩阵并设置参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);

            // 步骤2：执行缩放操作
            result = Bitmap.createBitmap(
                    source,
                    0, 0,
                    srcWidth, srcHeight,
                    matrix, true);

            // 如果缩放后的Bitmap和源Bitmap是同一个对象，直接返回
            if (result == source) {
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 资源清理：只有源Bitmap存在且缩放后新建了Bitmap时，才回收源Bitmap
            // 注意：如果result和source是同一个对象，就不要回收了！
            if (source != null && result != source) {
                source.recycle();
            }
        }

        return result;
    }

    /**
     * 检查宽高是否都为正数
     *
     * @param width  宽度
     * @param height 高度
     * @return true表示宽高都大于0，false表示有任何一个小于等于0
     */
    public static boolean isPositive(int width, int height) {
        return width > 0 && height > 0;
    }

    /**
     * 计算等比例缩放比例
     * 选择宽、高缩放比例中较大者，使缩放后的图片覆盖目标矩形
     *
     * @param srcWidth  源Bitmap宽度（必须大于0）
     * @param srcHeight 源Bitmap高度（必须大于0）
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     * @return 缩放比例
     */
    public static float calculateScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float scaleX = (float) dstWidth / srcWidth;
        float scaleY = (float) dstHeight / srcHeight;
        // 选择较大的缩放比例
        return Math.max(scaleX, scaleY);
    }

    /**
     * 计算目标尺寸，限制在2048以内
     *
     * @param srcWidth  源Bitmap宽度（必须大于0）
     * @param srcHeight 源Bitmap高度（必须大于0）
     * @param srcDstW   目标宽度
     * @param srcDstH   目标高度
     * @return 数组，index 0为目标宽度，index 1为目标高度
     */
    public static int[] calculateTargetSize(int srcWidth, int srcHeight, int srcDstW, int srcDstH) {
        // A target side of zero or less falls back to the source side, so scaleToFit with a 0x0
        // target keeps the source size, subject to the clamp below.
        int targetWidth = srcDstW > 0 ? srcDstW : srcWidth;
        int targetHeight = srcDstH > 0 ? srcDstH : srcHeight;

        // Clamping keeps the aspect ratio: a 4096x1000 target becomes 2048x500. The height check
        // uses the height already adjusted by the width step, so 4096x8192 first becomes 2048x4096
        // and then 1024x2048.
        if (targetWidth > 2048) {
            targetHeight = (int) (targetHeight * ((float) 2048 / targetWidth));
            targetWidth = 2048;
        }
        if (targetHeight > 2048) {
            targetWidth = (int) (targetWidth * ((float) 2048 / targetHeight));
            targetHeight = 2048;
        }

        return new int[]{targetWidth, targetHeight};
    }

    /**
     * 压缩文件到缓存目录（核心压缩逻辑）
     *
     * @param context        应用上下文
     * @param srcAbsolutePath 源文件绝对路径
     * @return 压缩后的文件绝对路径
     */
    public static String compressFileToCache(Context context, String srcAbsolutePath) {
        // 生成缓存文件路径
        String bitmapCachePathname = CryptoUtils.md5(srcAbsolutePath);
        String outputFilePath = context.getCacheDir() + File.separator + "compressed_image"
                + File.separator + bitmapCachePathname + ".jpg";

        // 如果缓存文件已存在，直接返回
        if (FileUtils.fileExists(outputFilePath, "")) {
            return outputFilePath;
        }

        // 读取、缩放图片
        Bitmap scaledBitmap = loadScaledBitmap(srcAbsolutePath);

        // When loading fails nothing is written, but the path is still returned, so callers can't
        // assume the file exists.
        if (scaledBitmap != null) {

            FileUtils.saveBitmap(outputFilePath, scaledBitmap, true);

            // 释放资源
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        }

        return outputFilePath;
    }

    public static String resolveImagePath(Context context, String srcAbsolutePath) {
        return compressFileToCache(context, srcAbsolutePath);
    }

    /**
     * Writes the bitmap as name into FileUtils.getImageDir, where the share dialog reads it back.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        FileUtils.saveBitmap(new File(FileUtils.getImageDir(context), name).getAbsolutePath(), bitmap, true);
    }
}
