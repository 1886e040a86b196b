/*
 * Caches network responses as files under an app directory and decides on each call whether to
 * answer from the file or from the network. requestWithPolicy resolves the file through cacheFile,
 * which names it with buildCacheKey (CryptoUtils.md5 of the URL plus its parameters) unless a path
 * is given. Depending on policy and file age, it then reports the file or its modification time,
 * returns the stored text, or sends a request. A successful reply goes to the Callback and, unless
 * the policy is YBNetCacheIgnoreLocalData, is written to the file on a background thread.
 * readCached and readCachedWithParams read the same directory synchronously, with their own age
 * rule, and getCached and fetch are shorthands with empty parameters.
 */
package netcache;

import com.garmetro.mtbb.GarmetroApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AppDirs;
import app.http.ApiHelper;
import app.http.CommonObserver;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import util.FileUtils;
import app.util.HtmlUtils;

import com.google.gson.JsonObject;

public class NetCache {
    /**
     * 获取网络缓存
     *
     * @param cachePath 缓存路径
     * @param url       请求地址
     * @param cacheTime 缓存间隔
     * @param callback  回调
     */
    public static void getCached(String cachePath, String url, long cacheTime, Callback callback) {
        // An empty map gives the same key as no parameters, so with a blank path this is the file
        // that readCached(null, url, ...) reads.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // IgnoreLocalDataAndSave requests and stores on every connected call. Offline it returns
        // the stored text, and on a failed request it returns an empty string.
        requestWithPolicy(cachePath, CacheMethod.YBNetCacheMethodGet, url, params, false, cacheTime, CachePolicy.YBNetCacheIgnoreLocalDataAndSave, callback);
    }

    /**
     * 根据策略请求网络缓存
     *
     * @param path      缓存路径
     * @param method    请求方式
     * @param url       接口地址
     * @param params    请求参数
     * @param isEncrypt 是否加密
     * @param cacheTime 缓存时间,单位毫秒
     * @param policy    缓存策略
     * @param callback  回调
     */
    public static void requestWithPolicy(String path, CacheMethod method, String url, LinkedHashMap<String, String> params, boolean isEncrypt, long cacheTime, CachePolicy policy, Callback callback) {
        // When both are blank no file can be named, so the method returns without calling the
        // callback.
        if (HtmlUtils.isBlank(path) && HtmlUtils.isBlank(url)) {
            return;
        }
        // The file is resolved before any policy check because every branch below uses it.
        final File file = cacheFile(path, url, params);

        //策略-缓存文件路径
        if (CachePolicy.YBNetCacheFilePath == policy) {
            if (null != callback) {
                // Only the File object, or null when it is absent, is reported; nothing is read
                // and no request is made.
                if (file.exists()) {
                    callback.onResult(file);
                } else {
                    callback.onResult(null);
                }
            }
            return;
        } else if (CachePolicy.YBNetCacheFileModTime == policy) {
            //策略-缓存文件最后修改时间
            if (null != callback) {
                if (file.exists()) {
                    callback.onResult(file.lastModified());
                } else {
                    // -1 stands in for the modification time when the file is missing.
                    callback.onResult(-1);
                }
            }
            return;
        }

        //读取本地缓存
        long lastTime = -1L;
        String cache = "";
        if (file.exists()) {
            cache = FileUtils.readFileText(file);
            lastTime = file.lastModified();
        }

        //策略-读取本地缓存
        if (CachePolicy.YBNetCacheReadLocalData == policy) {
            if (null != callback) {
                callback.onResult(cache);
            }
            return;
        }

        //判断缓存是否存在
        if (HtmlUtils.isBlank(cache)) {
            // With no usable text the age is measured from -1, so the interval is the current time
            // plus 1 ms. That is far above the 300000 ms default that a negative cacheTime
            // becomes, so the network is tried. Math.abs turns a modification time ahead of the
            // clock into a positive age. Example: a file written 120000 ms ago, with cacheTime
            // 300000 under YBNetCacheFetchData, is returned without a request.
            lastTime = -1L;
        }

        //与上次缓存时间间隔
        long lastCacheInterval = Math.abs(System.currentTimeMillis() - lastTime);

        //缓存时间小于0时默认5分钟
        cacheTime = cacheTime < 0L ? 5 * 60 * 1000L : cacheTime;

        //当未超过最大缓存时间,使用本地数据,否则请求网络
        if (lastCacheInterval > cacheTime || CachePolicy.YBNetCacheIgnoreLocalData == policy || CachePolicy.YBNetCacheIgnoreLocalDataAndSave == policy) {
            //没有网络时,使用本地数据
            if (!CommonUtils.isNetworkConnected()) {
                // Offline, even the two Ignore policies return whatever text is stored, possibly
                // empty, instead of requesting.
                if (null != callback) {
                    callback.onResult(cache);
                }
                return;
            }
        } else {
            if (null != callback) {
                callback.onResult(cache);
            }
            return;
        }

        //请求网络,请求失败读取本地数据
        CommonObserver observer = new CommonObserver() {
            // Callers must handle two result types: a String from the cache paths and the
            // JsonObject here.
            @Override
            public void onSuccess(JsonObject result) {
                if (null != callback) {
                    // The callback gets the JsonObject itself, before the file write starts.
                    callback.onResult(result);
                }
                // YBNetCacheIgnoreLocalData leaves the file untouched; every other policy that
                // reaches this point overwrites it.
                if (CachePolicy.YBNetCacheIgnoreLocalData == policy) {
                    return;
                }
                //保存网络缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The write runs on a thread that is never joined, so a read right after
                        // the callback may still see the old file.
                        FileUtils.writeStringToFile(GarmetroApplication.Companion.getInstance(), result.toString(), file);
                    }
                }).start();
            }

            @Override
            public void onFailure(Throwable e) {
                //读取网络缓存失败,保存更新时间
                String content = "";
                // For policies other than the two Ignore ones, an existing file's text is returned
                // and its modification time is set to now. The stale text then counts as fresh for
                // another cacheTime, so the next calls skip the network. Otherwise the callback
                // gets an empty string.
                if (CachePolicy.YBNetCacheIgnoreLocalData != policy && CachePolicy.YBNetCacheIgnoreLocalDataAndSave != policy && file.exists()) {
                    content = FileUtils.readFileText(file);
                    file.setLastModified(System.currentTimeMillis());
                }
                if (null != callback) {
                    callback.onResult(content);
                }
            }
        };
        // Null and empty parameters hash alike, so replacing null here does not change which file
        // was chosen.
        if (null == params) {
            params = new LinkedHashMap<>();
        }
        if (CacheMethod.YBNetCacheMethodGet == method) {
            ApiHelper.postForm(url, params, isEncrypt, observer);
        } else {
            ApiHelper.getForm(url, params, isEncrypt, observer);
        }
    }

    /**
     * 拉取网络数据
     *
     * @param path      缓存路径
     * @param url       请求地址
     * @param cacheTime 缓存间隔
     * @param callback  回调
     */
    public static void fetch(String path, String url, long cacheTime, Callback callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // YBNetCacheFetchData returns the stored text while it is younger than cacheTime and
        // otherwise requests, falling back to the file if the request fails.
        requestWithPolicy(path, CacheMethod.YBNetCacheMethodGet, url, params, false, cacheTime, CachePolicy.YBNetCacheFetchData, callback);
    }

    /**
     * 获取缓存文件
     *
     * @param cacheFilePath 缓存路径
     * @param url           原地址
     * @param params        网络参数
     * @return 缓存文件
     */
    public static File cacheFile(String cacheFilePath, String url, LinkedHashMap<String, String> params) {
        //缓存路径与文件
        String path = null;
        String name = null;
        if (HtmlUtils.isBlank(cacheFilePath)) {
            //转换参数
            name = buildCacheKey(url, params);
            //文件路径
            cacheFilePath = AppDirs.getAppPath("/yb_root/yb_cache/yb_cache_net/");
            File file = new File(cacheFilePath, name);
            return file;
        }
        // Backslashes become slashes before the path is split; a result of just "/" falls back to
        // the key-based name below.
        cacheFilePath = HtmlUtils.collapseRepeatedChars(cacheFilePath.replace("\\", "/"), "/");
        //如果是根目录
        if ("/".equals(cacheFilePath)) {
            //转换参数
            name = buildCacheKey(url, params);
            //文件路径
            cacheFilePath = AppDirs.getAppPath("/yb_root/yb_cache/yb_cache_net/");
            File file = new File(cacheFilePath, name);
            return file;
        }

        //截取有效路径
        if (cacheFilePath.endsWith("/")) {
            // One trailing slash is dropped so that the last segment becomes the file name.
            cacheFilePath = cacheFilePath.substring(0, cacheFilePath.length() - 1);
        }
        if (cacheFilePath.contains("/")) {
            // Example: "a/b/c/" gives the path "a/b" and the name "/c".
            path = cacheFilePath.substring(0, cacheFilePath.lastIndexOf("/"));
            // When the text before the last slash is exactly "http:", the whole string is the name
            // and no subdirectory is used.
            if ("http:".equals(path)) {
                path = "";
                name = cacheFilePath;
            } else {
                name = cacheFilePath.substring(cacheFilePath.lastIndexOf("/"));
            }
        } else {
            name = cacheFilePath;
        }
        //文件路径
        cacheFilePath = AppDirs.getAppPath("/yb_root/yb_cache/yb_cache_net/");
        if (!HtmlUtils.isBlank(path)) {
            // The subpath is appended straight onto the base string, with no separator added.
            cacheFilePath += path;
        }
        File file = new File(cacheFilePath, name);
        return file;
    }

    /**
     * 构建缓存key
     *
     * @param url    接口
     * @param params 参数
     * @return 缓存key
     */
    public static String buildCacheKey(String url, Map<String, String> params) {
        // A blank URL gives an empty key.
        String name = "";
        if (!HtmlUtils.isBlank(url)) {
            //转换参数
            StringBuilder nameBuilder = new StringBuilder();
            if (null != params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Pairs are joined in the map's iteration order, so the same pairs in another
                    // order give a different key.
                    nameBuilder.append(key + "=" + value + "&");
                }
            }
            if (nameBuilder.length() > 0) {
                // Example: url "u" with a=1 and b=2 builds "a=1&b=2" and hashes "ua=1&b=2", with
                // no "?" between them.
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                name = CryptoUtils.md5(url + nameBuilder);
            } else {
                name = CryptoUtils.md5(url);
            }
            if (HtmlUtils.isBlank(name)) {
                // If the hash comes back blank, the name is the URL and query with "://" and every
                // "." removed.
                name = (url + nameBuilder.toString()).replace("://", "").replace(".", "");
            }
        }
        return name;
    }

    // -----------------------------------------读取本地数据处理--------------------------------------------

    /**
     * 读取网络缓存,可根据缓存Url智能命名缓存目录和名称
     *
     * @param cacheFilePath 缓存全路径   null
     * @param cacheUrl      缓存url路径 null
     * @param maxCacheTime  缓存有效时间,小于0始终使用缓存,大于0在有效时间内读取缓存
     * @return 缓存内容,无缓存或已过期时为空字符串
     */
    public static String readCached(String cacheFilePath, String cacheUrl, long maxCacheTime) {
        // Null parameters hash the URL alone, matching the file that getCached and fetch use when
        // their path is blank.
        return readCachedWithParams(cacheFilePath, cacheUrl, null, maxCacheTime);
    }

    /**
     * 读取网络缓存,可根据缓存Url智能命名缓存目录和名称
     *
     * @param cacheFilePath 缓存全路径   null
     * @param cacheUrl      缓存url路径 null
     * @param params        接口参数
     * @param maxCacheTime  缓存有效时间,小于0始终使用缓存,大于0在有效时间内读取缓存
     * @return 缓存内容,无缓存或已过期时为空字符串
     */
    public static String readCachedWithParams(String cacheFilePath, String cacheUrl, LinkedHashMap<String, String> params, long maxCacheTime) {
        //空参与空缓存
        if (HtmlUtils.isBlank(cacheFilePath) && HtmlUtils.isBlank(cacheUrl)) {
            // An empty string is also what a missing or expired file returns, so callers cannot
            // tell these cases apart.
            return "";
        }

        //缓存路径与文件
        String path = null;
        String name = cacheFilePath;

        if (HtmlUtils.isBlank(cacheFilePath)) {
            //转换参数
            StringBuilder nameBuilder = new StringBuilder();
            if (null != params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    nameBuilder.append(key + "_" + value);
                }
            }
            // The underscore-joined pairs above are used only if buildCacheKey returns blank;
            // otherwise the name is the same key cacheFile computes.
            String cacheName = buildCacheKey(cacheUrl, params);
            if (HtmlUtils.isBlank(cacheName)) {
                name = (cacheUrl + nameBuilder.toString()).replace("://", "").replace(".", "");
            } else {
                name = cacheName;
            }
        } else {
            // A given path is split as it is, without cacheFile's backslash, trailing-slash or
            // root handling. Such paths may therefore resolve to a different file than cacheFile
            // gives.
            if (cacheFilePath.contains("/")) {
                // The directory is the text before the last slash and the name is the rest;
                // "news/list" reads base+"news" joined with "/list".
                path = cacheFilePath.substring(0, cacheFilePath.lastIndexOf("/"));
                name = cacheFilePath.substring(cacheFilePath.lastIndexOf("/"));
            }
            if ("http:".equals(path)) {
                path = "";
                name = cacheFilePath;
            }
        }

        //文件路径
        String cacheFilePathTemp = AppDirs.getAppPath("/yb_root/yb_cache/yb_cache_net/");
        if (HtmlUtils.isBlank(path)) {
            cacheFilePathTemp = cacheFilePathTemp + "";
        } else {
            cacheFilePathTemp += path;
        }

        File file = new File(cacheFilePathTemp, name);
        if (file.exists()) {
            //读取数据
            if (maxCacheTime < 0L) {
                // A negative maxCacheTime returns the text at any age, unlike requestWithPolicy,
                // where a negative cacheTime means 5 minutes.
                return FileUtils.readFileText(file);
            } else {
                long lastTime = file.lastModified();
                long currentTime = System.currentTimeMillis();
                // There is no Math.abs here, so a modification time ahead of the clock gives a
                // negative age and the file is read.
                long inter = currentTime - lastTime;
                // Example: with maxCacheTime 60000, a file 30000 ms old is read, while one 90000
                // ms old yields "".
                if (inter <= maxCacheTime) {
                    return FileUtils.readFileText(file);
                }
            }
        }

        return "";
    }
}
