/*
 * Moves images through a two-step flow on BOS storage. uploadImages stores each local image under
 * a tmp/ key on the io scheduler. It then hands the main thread a list of ImgsBean records holding
 * the name without tmp/, the type, the byte size and the pixel size. commitUploadedImages later
 * takes those records as JSON and, for each name, optionally copies tmp/name to name and then
 * deletes tmp/name. Both loops retry a network-level BceClientException on the same item and give
 * up after five in a row, while a BceServiceException skips the item.
 */
package app.util;

import android.graphics.BitmapFactory;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.garmetro.mtbb.bean.ImgsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import storage.bos.BosClientHolder;
import storage.bos.BosPathBuilder;

import util.JsonUtils;
import util.FileUtils;
/**
 * BOS-backed image helpers.
 */
public class ImageUploader {

    /**
     * Delivers imagesJson through callback.call on success; Callback turns onError into
     * call(null), so a null result means the commit failed.
     */
    public static void commitUploadedImages(final String imagesJson, final boolean isDelete, final Callback<String> callback) {
        io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<String> e) throws Throwable {
                List<ImgsBean> pics;
                try {
                    pics = JsonUtils.fromJson(imagesJson, new TypeToken<ArrayList<ImgsBean>>() {});
                    // A null or empty list makes no storage calls and just echoes the JSON.
                    if (pics != null && pics.size() != 0) {
                        BosClient mBosClient = BosClientHolder.getClient();
                        int retryCount = 0;
                        // retryCount counts consecutive client failures only; each success or
                        // service error resets it, and reaching 5 ends the loop early.
                        for (int i = 0; retryCount < 5 && i < pics.size(); i++) {
                            String fileName = pics.get(i).getN();
                            try {
                                // Promote from tmp/ to final location
                                if (isDelete) {
                                    // The copy happens only when isDelete is true, while the tmp/
                                    // object is deleted either way, so with isDelete false this
                                    // only discards the tmp/ copy.
                                    mBosClient.copyObject(BosClientHolder.bucket, "tmp/" + fileName, BosClientHolder.bucket, fileName);
                                }
                                mBosClient.deleteObject(BosClientHolder.bucket, "tmp/" + fileName);
                                retryCount = 0;
                            } catch (BceServiceException ignored) {
                                // A service-side rejection is not retried: the item is skipped and
                                // the counter reset.
                                retryCount = 0;
                            } catch (BceClientException e2) {
                                try {
                                    // Waits 5 seconds before repeating; an interrupt just ends the
                                    // wait early, and the retry still happens.
                                    Thread.sleep(5 * 1000);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                // Stepping i back makes the for-increment revisit the same image,
                                // e.g. a failure at i=2 retries index 2.
                                i--;
                                retryCount++;
                            }
                        }
                        // Reached with retryCount at 5 only when the last five attempts all failed
                        // on the client side; that item and every later one are left in tmp/.
                        if (retryCount >= 5) {
                            e.onError(new java.io.IOException("Failed to commit images"));
                            return;
                        }
                    }
                } catch (Exception exp) {
                    // After onError, the create emitter ignores the onNext and onComplete that
                    // follow, so the callback sees only the error.
                    e.onError(exp);
                }
                e.onNext(imagesJson);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * path and each local path go to BosPathBuilder to form the object name; a file whose image
     * type FileUtils cannot find is skipped without any upload.
     */
    public static void uploadImages(final String path, final List<String> images, final Callback<List<ImgsBean>> callback) {
        io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<List<ImgsBean>>() {
            @Override
            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<ImgsBean>> e) throws Throwable {
                BosClient mBosClient = BosClientHolder.getClient();
                List<ImgsBean> picNames = new ArrayList<>();
                int retryCount = 0;
                // Unlike the commit loop, there is no pause between retries. Five consecutive
                // client failures simply stop the loop, and the list emitted holds only the images
                // stored so far, with no error.
                for (int i = 0; retryCount < 5 && i < images.size(); i++) {
                    String localPath = images.get(i);
                    File file = new File(localPath);
                    String fileType = FileUtils.getImageType(localPath);
                    if (!HtmlUtils.isBlank(fileType)) {
                        String picsname = BosPathBuilder.buildObjectPath(path, localPath);
                        // Save to tmp/ until commitUploadedImages confirms
                        String key = "tmp/" + picsname;
                        try {
                            ObjectMetadata meta = new ObjectMetadata();
                            meta.setContentType("image/" + fileType);
                            // The content type is built from the detected type, e.g. a type of
                            // jpeg gives image/jpeg.
                            mBosClient.putObject(BosClientHolder.bucket, key, file, meta);
                        } catch (BceServiceException e3) {
                            // Rejected by the service, so it is not stored and stays out of the list.
                            retryCount = 0;
                            continue;
                        } catch (BceClientException e2) {
                            i--;
                            retryCount++;
                            continue;
                        }
                        // Strips the tmp/ prefix so the record names the final object, which
                        // commitUploadedImages prefixes again.
                        picNames.add(makeImgsBean(key.replace("tmp/", ""), fileType, file, localPath));
                        retryCount = 0;
                    }
                }
                e.onNext(picNames);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Records the name, the type, the file size in bytes as a string, and the pixel height and
     * width.
     */
    private static ImgsBean makeImgsBean(String picsname, String fileType, File file, String localPath) {
        ImgsBean thisfile = new ImgsBean();
        thisfile.setN(picsname);
        thisfile.setE(fileType);
        thisfile.setS(file.length() + "");
        String imageHeight, imageWidth;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. If the file
        // cannot be decoded, Android reports -1 for both, and that is what gets stored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);

        imageHeight = options.outHeight + "";
        imageWidth = options.outWidth + "";
        thisfile.setH(Integer.parseInt(imageHeight));
        thisfile.setW(Integer.parseInt(imageWidth));
        return thisfile;
    }
}
