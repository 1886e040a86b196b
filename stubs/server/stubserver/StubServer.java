/*
 * StubServer: a local stand-in for the app's own backend servers (ac/api/save.examapp.example,
 * the auth.* hosts, the ctj/fav/exm/xxjl sync hosts, the headline, banner and config hosts) and
 * for the outside REST APIs the app calls through OkHttp (vivo developer API, api.jpush.cn,
 * api.weixin.qq.com), plus plain in-memory object storage for the Baidu BOS client.
 * It is not the real service: all state is kept in memory; VIP and purchase checks always answer
 * unpaid; sign-in is a plain stand-in (SMS codes are printed on this console, one-click and
 * third-party sign-in answer "not available" unless an openid is already bound); WeChat answers
 * with an error; pushes are only recorded.
 *
 * Start: java stubs/server/stubserver/StubServer.java [port]   (binds 127.0.0.1 only)
 * In-process: StubServer s = StubServer.start(0); s.port(); ... s.stop();
 *
 * Every URL the app calls is reached through env_list (app/http/EnvInterceptor.java), which
 * replaces the whole URL, so each route keeps the original host as its first path segment:
 * https://ac.examapp.example/getDBV3.php -> http://127.0.0.1:<port>/ac.examapp.example/getDBV3.php
 * envList(port) gives the env_list value for all of them.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public final class StubServer {

    /** Every fixed URL the app sends through OkHttp (and so through EnvInterceptor). */
    static final String[] APP_URLS = {
            "https://ac.examapp.example/getAppConfig.php",
            "https://ac.examapp.example/timestamp.php?_ait=nothing",
            "https://ac.examapp.example/getDBV3.php",
            "https://ac.examapp.example/feedback.php",
            "https://ac.examapp.example/testfile.php",
            "https://ac.examapp.example/version.php",
            "https://save.examapp.example/save_v2017.php",
            "https://api.examapp.example/v1/vip/auth_v2?_ait=adv",
            "https://api.examapp.example/v1/jiaxiao/coach_v1?_ait=easy",
            "https://api.app.example/v1/vip/auth_v2?_ait=adv&act=getproducts",
            "https://api.app.example/v1/vip/main?_ait=easy",
            "https://api.app.example/v1/vip/main?_ait=easy&act=list",
            "https://auth.drivingapp.example/api/upavatar",
            "https://auth.account.example/api/chkaccount",
            "https://auth.service.example/api/phoneverify",
            "https://auth.service.example/api/applink",
            "https://auth.service.example/api/logoff?act=reregister",
            "https://auth.service.example/api/validatecode?act=get",
            "https://auth.service.example/api/validatecode?act=verify",
            "https://auth.service.example/api/chguserinfo",
            "https://auth.app-account.example/api/quicklogin",
            "https://auth.app-account.example/api/applink",
            "https://auth.app.example/api/applink",
            "https://auth.app.example/api/chguserinfo",
            "https://auth.example/api/chguserinfo",
            "https://auth.account-portal.example/api/chguserinfo",
            "https://ctj.example/handle.php?_ait=nothing",
            "https://ctj.example/list.php?_ait=nothing",
            "https://fav.example/handle.php?_ait=nothing",
            "https://fav.example/list.php?_ait=nothing",
            "https://exm.example/handle.php?_ait=nothing",
            "https://exm.example/list.php?_ait=nothing",
            "https://xxjl.example/handle.php?_ait=nothing",
            "https://xxjl.example/list.php?_ait=nothing",
            "https://api.service.example/v1/toutiao/app_toutiao_info.php",
            "https://api.mnks.cn/v1/toutiao/app_toutiao_info.php",
            "https://api.drivingtest.example/v1/toutiao/app_toutiao_info.php",
            "https://api.drivingtest.example/v1/toutiao/app_toutiao.php",
            "https://rapi.service.example/data/banner/app_json_xinguiti_xgt2022.json",
            "https://rapi.service.example/data/app_control_config.json",
            "https://developer-api.vivo.com.cn/gateway/developer/app/publish/v1/get-online-version",
            "https://api.jpush.cn/v3/push",
            "https://api.weixin.qq.com/sns/oauth2/access_token",
            "https://api.weixin.qq.com/sns/userinfo",
    };

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /** Fields of a user that chguserinfo may change. */
    static final List<String> EDITABLE = Arrays.asList("NickName", "RealName", "Photo", "Sex", "BirthDay",
            "Email", "QQ", "PCA", "PCAURL", "PCAName", "JXCode", "JXName", "StudyStep");

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String startTime = now();
    private long seq;
    private int nextSqh = 200001;

    // Data the server holds and serves (settable through hold()).
    private final Map<String, Object> held = new LinkedHashMap<>();
    // Data the app sent.
    private final List<Object> feedback = new ArrayList<>();
    private final List<Object> uploads = new ArrayList<>();
    private final List<Object> pushes = new ArrayList<>();
    private final Map<String, Blob> files = new LinkedHashMap<>();
    private final Map<String, Blob> bos = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> phoneToSqh = new HashMap<>();
    private final Map<String, String> openidToSqh = new HashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** "kind/sqh/t/c" -> id -> entry, for kind ctj, fav, xxjl, exm and save (save_v2017). */
    private final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
    /** sqh -> type -> key -> value, the VIP progress stored through vip/main. */
    private final Map<String, Map<String, Map<String, Object>>> vipData = new LinkedHashMap<>();

    static final class Blob {
        final byte[] bytes;
        final String type;
        final String etag;
        final String modified;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type == null || type.isEmpty() ? "application/octet-stream" : type;
            this.etag = md5(bytes);
            this.modified = ISO.format(LocalDateTime.now(ZoneOffset.UTC));
        }
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp of(int status, String type, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }
    }

    static final class Req {
        String method;
        String path;
        Headers headers;
        byte[] body;
        String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> fileParts = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String sqh() {
            String v = headers.getFirst("Garmetro-Appinfo-SQH");
            return v == null || v.isBlank() ? "0" : v.trim();
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        holdDefaults();
        registerRoutes();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer s = start(port);
        System.out.println("StubServer (stand-in for the app's backend) on http://127.0.0.1:" + s.port());
        System.out.println("env_list = " + s.envList());
    }

    /** The env_list value (EnvBean JSON) mapping every URL in APP_URLS to this server. */
    public String envList() {
        return envList(port());
    }

    public static String envList(int port) {
        List<Object> list = new ArrayList<>();
        for (String u : APP_URLS) {
            list.add(obj("t", u, "s", "http://127.0.0.1:" + port + "/" + u.substring(u.indexOf("://") + 3)));
        }
        return json(obj("list", list));
    }

    /** Replaces a held document (JSON text); see holdDefaults() for the keys and shapes. */
    public synchronized void hold(String key, String jsonText) {
        held.put(key, parse(jsonText));
    }

    public synchronized String held(String key) {
        return json(held.get(key));
    }

    /** Stores a file served at /files/<name> (e.g. an APK or a video named vod/<dcode>.mp4). */
    public synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, new Blob(bytes, contentType));
    }

    /** The SMS code last "sent" to a phone number, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Everything the app sent, as JSON. */
    public synchronized String state() {
        Map<String, Object> fs = new LinkedHashMap<>();
        files.forEach((k, b) -> fs.put(k, obj("size", b.bytes.length, "type", b.type)));
        Map<String, Object> bs = new LinkedHashMap<>();
        bos.forEach((k, b) -> bs.put(k, obj("size", b.bytes.length, "type", b.type, "eTag", b.etag)));
        return json(obj("feedback", feedback, "uploads", uploads, "files", fs, "bos", bs, "users", users,
                "sms", smsCodes, "records", records, "vip", vipData, "pushes", pushes));
    }

    // ------------------------------------------------------------------ held data

    private void holdDefaults() {
        held.put("appconfig", obj("yuekaoConfig", "y", "userLogoff", "0", "userEditionDt", startTime,
                "examSql", "", "userSql", "", "examBannerTimes", new ArrayList<>(), "tkl", new ArrayList<>()));
        // The newest release held; the manifest's own version, so "no update" until replaced.
        held.put("release", obj("versionCode", 1, "versionName", "1.0", "updateInfo", "", "url", "",
                "tipCycle", "", "tipLevel", "", "tipMethod", "", "updateDT", startTime));
        // Question-bank update packages: {version, note, type, sql, upgrade, operate, img, updateimg,
        // and optional tikuId, driveType, pca to limit who gets it}. None held.
        held.put("tiku", new ArrayList<>());
        held.put("control", obj("grayConfig", obj("exam_New", obj("imei", "", "sqh", "")), "videoExtendIcon", ""));
        held.put("xgt2022", "");
        String day = startTime.substring(0, 10);
        held.put("headlines/motuo", new ArrayList<>(List.of(
                headline("摩托车理论考试：先做顺序练习", "mtbb://exam/?mk=sxlx", day),
                headline("模拟考试的规则和及格分", "mtbb://exam/?mk=mnks", day),
                headline("按章节练习，逐章过关", "mtbb://exam/?mk=zjlx", day))));
        // Banners are held as "banner/<name>" lists of BannerBean items; none held.
    }

    private Map<String, Object> headline(String title, String url, String day) {
        return obj("title", title, "img", "", "imgs", "", "viewdt", day, "tags", "", "url", url, "mtitle", "",
                "adType", "", "tag", "", "rc", 0, "pdt", startTime);
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        routes.put("ac.examapp.example/getAppConfig.php",
                r -> envelope("success", 200, "", held.get("appconfig")));
        routes.put("ac.examapp.example/timestamp.php", r -> Resp.of(200, "text/plain; charset=utf-8",
                String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8)));
        routes.put("ac.examapp.example/getDBV3.php", this::dbVersion);
        routes.put("tkupdate", this::tikuPackage);
        routes.put("ac.examapp.example/feedback.php", this::feedback);
        routes.put("ac.examapp.example/testfile.php", r -> upload(r, "testfile/" + safe(r.p("type"))));
        routes.put("api.examapp.example/v1/jiaxiao/coach_v1", r -> upload(r, "coach/" + safe(r.p("act"))));
        routes.put("ac.examapp.example/version.php", r -> held.get("release"));
        routes.put("save.examapp.example/save_v2017.php", this::saveExam);
        routes.put("api.examapp.example/v1/vip/auth_v2", this::vipVerify);
        routes.put("api.app.example/v1/vip/auth_v2", this::vipProducts);
        routes.put("api.app.example/v1/vip/main", this::vipMain);

        routes.put("auth.drivingapp.example/api/upavatar", this::uploadAvatar);
        routes.put("auth.account.example/api/chkaccount", this::checkAccount);
        routes.put("auth.service.example/api/phoneverify",
                r -> fail(400, "一键登录不可用，请用手机验证码登录"));
        routes.put("auth.service.example/api/logoff", this::reregister);
        routes.put("auth.service.example/api/validatecode", this::captcha);
        routes.put("auth.app-account.example/api/quicklogin", this::quickLogin);
        for (String h : new String[]{"auth.service.example", "auth.app-account.example", "auth.app.example"}) {
            routes.put(h + "/api/applink", this::appLink);
        }
        for (String h : new String[]{"auth.service.example", "auth.app.example", "auth.example",
                "auth.account-portal.example"}) {
            routes.put(h + "/api/chguserinfo", this::changeUserInfo);
        }

        for (String kind : new String[]{"ctj", "fav", "exm", "xxjl"}) {
            routes.put(kind + ".example/handle.php", r -> syncHandle(kind, r));
            routes.put(kind + ".example/list.php", r -> syncList(kind, r));
        }

        for (String h : new String[]{"api.service.example", "api.mnks.cn", "api.drivingtest.example"}) {
            routes.put(h + "/v1/toutiao/app_toutiao_info.php", r -> headlines(r, r.p("model")));
        }
        routes.put("api.drivingtest.example/v1/toutiao/app_toutiao.php", r -> headlines(r, null));
        prefixRoutes.put("banner-api.example/data/banner/", this::banner);
        routes.put("rapi.service.example/data/banner/app_json_xinguiti_xgt2022.json",
                r -> envelope("success", 200, "", obj("xgt2022", held.get("xgt2022"))));
        routes.put("rapi.service.example/data/app_control_config.json", this::controlConfig);
        routes.put("ac.exam-app.example/vod_v1.php", this::video);

        routes.put("developer-api.vivo.com.cn/gateway/developer/app/publish/v1/get-online-version",
                r -> obj("code", 0, "msg", "success",
                        "data", obj("versionCode", String.valueOf(((Map<?, ?>) held.get("release")).get("versionCode")))));
        routes.put("api.jpush.cn/v3/push", this::push);
        routes.put("api.weixin.qq.com/sns/oauth2/access_token", r -> obj("errcode", 40029, "errmsg", "invalid code"));
        routes.put("api.weixin.qq.com/sns/userinfo", r -> obj("errcode", 40014, "errmsg", "invalid access_token"));

        prefixRoutes.put("files/", this::file);
        prefixRoutes.put("v1/", this::bosObject);
        prefixRoutes.put("_stub/", this::admin);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
            Route route = routes.get(key);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (key.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            Object out;
            synchronized (this) {
                out = route == null ? Resp.of(404, "application/json; charset=utf-8",
                        json(envelope("fail", 404, "no such route: " + r.path, null)).getBytes(StandardCharsets.UTF_8))
                        : route.handle(r);
            }
            if (out instanceof Resp) {
                resp = (Resp) out;
            } else {
                resp = new Resp();
                resp.body = json(out).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            resp = Resp.of(500, "application/json; charset=utf-8",
                    json(envelope("fail", 500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean noBody = resp.body.length == 0;
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String host = r.headers.getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String ct = r.headers.getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.text(), r.params);
        } else if (ct != null && ct.startsWith("multipart/")) {
            parseMultipart(r, ct);
        }
        return r;
    }

    // ------------------------------------------------------------------ config, version, hot update

    private Object dbVersion(Req r) {
        if (!"getver".equals(r.p("act"))) {
            return fail(400, "unknown act");
        }
        String have = r.p("version");
        int best = -1;
        List<?> packages = (List<?>) held.get("tiku");
        for (int i = 0; i < packages.size(); i++) {
            Map<?, ?> pk = (Map<?, ?>) packages.get(i);
            if (!matches(pk, "tikuId", r.p("tikuId")) || !matches(pk, "driveType", r.p("driveType"))
                    || !matches(pk, "pca", r.p("pca"))) {
                continue;
            }
            String v = str(pk.get("version"));
            if (compareVersions(v, have) > 0
                    && (best < 0 || compareVersions(v, str(((Map<?, ?>) packages.get(best)).get("version"))) > 0)) {
                best = i;
            }
        }
        if (best < 0) {
            return envelope("success", 200, "题库已是最新", obj("version", "", "downUrl", ""));
        }
        String v = str(((Map<?, ?>) packages.get(best)).get("version"));
        return envelope("success", 200, "", obj("version", v, "downUrl", r.base + "/tkupdate?id=" + best));
    }

    private static boolean matches(Map<?, ?> pk, String field, String value) {
        String want = str(pk.get(field));
        return want.isEmpty() || want.equals(value);
    }

    private static int compareVersions(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
        } catch (NumberFormatException e) {
            return a.isEmpty() ? -1 : a.compareTo(b);
        }
    }

    private Object tikuPackage(Req r) {
        List<?> packages = (List<?>) held.get("tiku");
        int id = parseInt(r.p("id"), -1);
        if (id < 0 || id >= packages.size()) {
            return fail(404, "no such update package");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : new String[]{"version", "note", "type", "sql", "upgrade", "operate"}) {
            data.put(f, str(((Map<?, ?>) packages.get(id)).get(f)));
        }
        for (String f : new String[]{"img", "updateimg"}) {
            Object v = ((Map<?, ?>) packages.get(id)).get(f);
            data.put(f, v == null ? new ArrayList<>() : v);
        }
        return envelope("success", 200, "", data);
    }

    private Object controlConfig(Req r) {
        Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) held.get("control"));
        Object code = ((Map<?, ?>) held.get("release")).get("versionCode");
        data.put("onlineVersion", obj("android", String.valueOf(code), "ios", ""));
        return envelope("success", 200, "", data);
    }

    // ------------------------------------------------------------------ feedback, uploads, files

    private Object feedback(Req r) {
        feedback.add(obj("id", ++seq, "time", now(), "sqh", r.sqh(), "contact", r.p("contact"),
                "content", r.p("content"), "type", r.p("type"), "imgs", r.p("imgs"), "extra", r.p("extra")));
        return obj("result", "success", "ecode", "200", "state", "200", "msg", "提交成功", "resume", "提交成功");
    }

    private Object upload(Req r, String folder) {
        byte[] data = r.fileParts.get("file");
        if (data == null) {
            return fail(400, "no file");
        }
        String name = folder + "/" + (++seq) + "_" + safe(r.fileNames.getOrDefault("file", "file"));
        files.put(name, new Blob(data, "application/octet-stream"));
        Map<String, Object> fields = new LinkedHashMap<>(r.params);
        uploads.add(obj("time", now(), "sqh", r.sqh(), "name", name, "size", data.length, "fields", fields));
        return envelope("success", 200, "上传成功", obj("url", r.base + "/files/" + name, "name", name, "size", data.length));
    }

    private Object file(Req r) {
        String name = r.path.substring("/files/".length());
        if ("PUT".equals(r.method)) {
            files.put(name, new Blob(r.body, r.headers.getFirst("Content-Type")));
            return envelope("success", 200, "", obj("url", r.base + "/files/" + name));
        }
        Blob b = files.get(name);
        return b == null ? Resp.of(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                : Resp.of(200, b.type, b.bytes);
    }

    private Object video(Req r) {
        String name = "vod/" + safe(r.p("dcode")) + ".mp4";
        if (!files.containsKey(name)) {
            return Resp.of(404, "text/plain", "no video held".getBytes(StandardCharsets.UTF_8));
        }
        Resp resp = Resp.of(302, "text/plain", new byte[0]);
        resp.headers.put("Location", r.base + "/files/" + name);
        return resp;
    }

    // ------------------------------------------------------------------ VIP (always unpaid)

    private Object vipVerify(Req r) {
        // cod1/cod2 name the subject and car type; no product is ever owned here.
        return envelope("success", 200, "未开通VIP", obj("product", new ArrayList<>(), "deviceList", new ArrayList<>(),
                "deviceLimit", obj("status", "n", "resume", "")));
    }

    private Object vipProducts(Req r) {
        if (!"getproducts".equals(r.p("act"))) {
            return fail(400, "unknown act");
        }
        return envelope("success", 200, "未开通VIP", new ArrayList<>());
    }

    private Object vipMain(Req r) {
        String sqh = r.sqh();
        if ("0".equals(sqh)) {
            return fail(401, "请先登录");
        }
        Map<String, Map<String, Object>> mine = vipData.computeIfAbsent(sqh, k -> new LinkedHashMap<>());
        switch (r.p("act")) {
            case "updata": {
                Map<String, Object> type = mine.computeIfAbsent(r.p("type"), k -> new LinkedHashMap<>());
                for (Object o : list(parse(r.p("content")))) {
                    Map<?, ?> kv = (Map<?, ?>) o;
                    type.put(str(kv.get("key")), str(kv.get("value")));
                }
                return envelope("success", 200, "保存成功", null);
            }
            case "list": {
                Map<String, Object> data = new LinkedHashMap<>();
                mine.forEach((type, kvs) -> {
                    List<Object> l = new ArrayList<>();
                    kvs.forEach((k, v) -> l.add(obj("key", k, "value", v)));
                    data.put(type, l);
                });
                return envelope("success", 200, "", data);
            }
            default:
                return fail(400, "unknown act");
        }
    }

    // ------------------------------------------------------------------ sign-in stand-in

    private Map<String, Object> userByPhone(String phone, boolean fresh) {
        String sqh = phoneToSqh.get(phone);
        if (sqh != null && !fresh) {
            return users.get(sqh);
        }
        sqh = String.valueOf(nextSqh++);
        String masked = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        String key = hex(16);
        Map<String, Object> u = obj("SQH", sqh, "SQHKEY", key, "SQHTOKEN", hex(16), "UserName", phone,
                "UserNameKEY", key, "NickName", masked, "RealName", "", "Photo", "", "Sex", "", "BirthDay", "",
                "MobileTel", phone, "MobileTelKEY", hex(16), "Email", "", "QQ", "", "CreateDT", now(),
                "EditionDT", now(), "LastLoginDT", now(), "PCA", "", "PCAURL", "", "PCAName", "", "JXCode", "",
                "JXName", "", "StudyStep", "", "IntegralLevel", 0, "DataFrom", "android", "VipClassExpire", "",
                "userAppLinks", "");
        users.put(sqh, u);
        phoneToSqh.put(phone, sqh);
        return u;
    }

    private Object loggedIn(Map<String, Object> u, String resume) {
        u.put("LastLoginDT", now());
        return envelope("success", 200, resume, u);
    }

    private void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS to " + phone + ": verification code " + code);
    }

    private boolean checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private Object quickLogin(Req r) {
        String phone = r.p("username");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "手机号码格式不正确");
        }
        if (r.p("verifyCode").isEmpty()) {
            sendSms(phone);
            return envelope("success", 200, "验证码已发送", null);
        }
        if (!checkSms(phone, r.p("verifyCode"))) {
            return fail(400, "验证码错误");
        }
        return loggedIn(userByPhone(phone, false), "登录成功");
    }

    private Object appLink(Req r) {
        String applink = r.p("applink");
        String act = r.p("act");
        if ("delete".equals(act) || "add".equals(act)) {
            Map<String, Object> u = users.get(r.sqh());
            if (u == null) {
                return fail(401, "请先登录");
            }
            List<String> links = new ArrayList<>(Arrays.asList(str(u.get("userAppLinks")).split(",")));
            links.removeIf(s -> s.isEmpty() || s.equals(applink));
            if ("add".equals(act)) {
                String owner = openidToSqh.get(applink + ":" + r.p("openid"));
                if (owner != null && !owner.equals(r.sqh())) {
                    return fail(400, "该账号已绑定其他用户");
                }
                openidToSqh.put(applink + ":" + r.p("openid"), r.sqh());
                links.add(applink);
            } else {
                openidToSqh.entrySet().removeIf(e -> e.getKey().startsWith(applink + ":") && e.getValue().equals(r.sqh()));
            }
            u.put("userAppLinks", String.join(",", links));
            u.put("EditionDT", now());
            return envelope("success", 200, "add".equals(act) ? "绑定成功" : "解除成功", u);
        }
        String bound = openidToSqh.get(applink + ":" + r.p("openid"));
        if (bound != null && users.containsKey(bound)) {
            return loggedIn(users.get(bound), "登录成功");
        }
        String phone = r.p("mobileTel");
        if (phone.isEmpty()) {
            return fail(201, "请绑定手机号");
        }
        if (r.p("verifyCode").isEmpty()) {
            sendSms(phone);
            return envelope("success", 200, "验证码已发送", null);
        }
        if (!checkSms(phone, r.p("verifyCode"))) {
            return fail(400, "验证码错误");
        }
        Map<String, Object> u = userByPhone(phone, false);
        openidToSqh.put(applink + ":" + r.p("openid"), str(u.get("SQH")));
        if (str(u.get("NickName")).contains("****") && !r.p("nickName").isEmpty()) {
            u.put("NickName", r.p("nickName"));
        }
        u.put("userAppLinks", (str(u.get("userAppLinks")).isEmpty() ? "" : u.get("userAppLinks") + ",") + applink);
        return loggedIn(u, "登录成功");
    }

    private Object reregister(Req r) {
        if (!"reregister".equals(r.p("act")) || r.p("username").isEmpty()) {
            return fail(400, "unknown act");
        }
        return loggedIn(userByPhone(r.p("username"), true), "注册成功");
    }

    private Object checkAccount(Req r) {
        Map<String, Object> u = users.get(r.p("username"));
        if (u == null || !str(u.get("SQHKEY")).equals(r.p("usernamekey"))) {
            return fail(401, "登录已失效，请重新登录");
        }
        return envelope("success", 200, "", u);
    }

    private Object changeUserInfo(Req r) {
        Map<String, Object> u = users.get(r.p("SQH"));
        if (u == null) {
            return fail(401, "用户不存在");
        }
        for (String f : EDITABLE) {
            if (r.params.containsKey(f)) {
                u.put(f, r.p(f));
            }
        }
        u.put("EditionDT", now());
        return envelope("success", 200, "修改成功", u);
    }

    private Object uploadAvatar(Req r) {
        Map<String, Object> u = users.get(r.p("SQH"));
        byte[] data = r.fileParts.get("file");
        if (u == null || data == null) {
            return fail(400, u == null ? "用户不存在" : "no file");
        }
        String name = "avatar/" + u.get("SQH") + "/" + (++seq) + "_" + safe(r.fileNames.getOrDefault("file", "avatar"));
        files.put(name, new Blob(data, "image/*"));
        u.put("Photo", r.base + "/files/" + name);
        u.put("EditionDT", now());
        return envelope("success", 200, "上传成功", u);
    }

    private Object captcha(Req r) {
        if ("get".equals(r.p("act"))) {
            // No images are drawn: the description names the right item.
            String id = hex(8);
            int right = random.nextInt(4);
            List<Object> detail = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                String code = hex(6);
                detail.add(obj("code", code, "url", ""));
                if (i == right) {
                    captchas.put(id, code);
                }
            }
            return envelope("success", 200, "", obj("desc", "请选择第" + (right + 1) + "项",
                    "main", obj("code", id, "url", ""), "detail", detail));
        }
        if ("verify".equals(r.p("act"))) {
            String want = captchas.remove(r.p("code"));
            return want != null && want.equals(r.p("vcode")) ? envelope("success", 200, "验证通过", null)
                    : fail(400, "验证失败");
        }
        return fail(400, "unknown act");
    }

    // ------------------------------------------------------------------ record sync

    private Map<String, Object> store(String kind, String sqh, String t, String c) {
        return records.computeIfAbsent(kind + "/" + sqh + "/" + t + "/" + c, k -> new LinkedHashMap<>());
    }

    /** "X-BaseID" (SortID-BaseID, or a count) gives BaseID; a bare id is kept as it is. */
    private static String baseIdOf(String item) {
        int dash = item.indexOf('-');
        return dash < 0 ? item : item.substring(dash + 1);
    }

    private Object syncHandle(String kind, Req r) {
        String sqh = r.sqh();
        if ("0".equals(sqh)) {
            return fail(401, "请先登录");
        }
        Map<String, Object> s = store(kind, sqh, r.p("t"), r.p("c"));
        String erase = r.p("e");
        if ("all".equals(erase)) {
            s.clear();
        }
        if ("exm".equals(kind)) {
            // A mock exam kept from save_v2017.php is the same exam as an uploaded one with the
            // same score and end time: uploading or deleting one settles the other too.
            Map<String, Object> saved = store("save", sqh, r.p("t"), r.p("c"));
            if ("all".equals(erase)) {
                saved.clear();
            }
            for (Object o : r.p("a").isEmpty() ? new ArrayList<>() : list(parse(r.p("a")))) {
                Map<?, ?> exam = (Map<?, ?>) o;
                if (!str(exam.get("tag")).isEmpty()) {
                    s.put(str(exam.get("tag")), exam);
                    saved.values().removeIf(e -> sameExam(e, exam));
                }
            }
            for (String tag : items(r.p("d") + "," + ("all".equals(erase) ? "" : erase))) {
                Object gone = s.remove(tag);
                saved.remove(tag);
                saved.values().removeIf(e -> gone != null && sameExam(e, gone));
            }
            return envelope("success", 200, "", null);
        }
        for (String item : items(r.p("a"))) {
            if ("xxjl".equals(kind)) {
                // SortID-BaseID-UserDa-RC-EC-RCC-TotalTime; the latest upload of a question wins.
                String[] p = item.split("-", -1);
                if (p.length >= 7) {
                    s.put(p[1], obj("sortId", p[0], "record", String.join("-", Arrays.copyOfRange(p, 1, 7))));
                }
            } else if (item.contains("-")) {
                String id = baseIdOf(item);
                Map<String, Object> old = (Map<String, Object>) s.get(id);
                int count = old == null ? 0 : ((Number) old.get("count")).intValue();
                s.put(id, obj("sortId", item.substring(0, item.indexOf('-')), "count", count + 1));
            }
        }
        for (String item : items(r.p("d") + "," + ("all".equals(erase) ? "" : erase))) {
            s.remove(baseIdOf(item));
        }
        return envelope("success", 200, "", null);
    }

    private Object syncList(String kind, Req r) {
        String sqh = r.sqh();
        if ("0".equals(sqh)) {
            return fail(401, "请先登录");
        }
        Map<String, Object> s = store(kind, sqh, r.p("t"), r.p("c"));
        if ("exm".equals(kind)) {
            List<Object> exams = new ArrayList<>(s.values());
            for (Object saved : store("save", sqh, r.p("t"), r.p("c")).values()) {
                if (exams.stream().noneMatch(e -> sameExam(e, saved))) {
                    exams.add(saved);
                }
            }
            return envelope("success", 200, "", exams);
        }
        Map<String, List<Object>> bySort = new LinkedHashMap<>();
        s.forEach((id, v) -> {
            Map<?, ?> e = (Map<?, ?>) v;
            String value = "ctj".equals(kind) ? id + "-" + e.get("count") : "xxjl".equals(kind) ? str(e.get("record")) : id;
            bySort.computeIfAbsent(str(e.get("sortId")), k -> new ArrayList<>()).add(value);
        });
        List<Object> data = new ArrayList<>();
        bySort.forEach((sort, ids) -> data.add(obj("sortId", sort, "baseId", ids)));
        return envelope("success", 200, "", data);
    }

    private static boolean sameExam(Object a, Object b) {
        Map<?, ?> x = (Map<?, ?>) a;
        Map<?, ?> y = (Map<?, ?>) b;
        return str(x.get("point")).equals(str(y.get("point"))) && str(x.get("edt")).equals(str(y.get("edt")));
    }

    /** save_v2017.php: the mock-exam result, kept as an exam record that exm/list.php returns. */
    private Object saveExam(Req r) {
        Map<?, ?> data = (Map<?, ?>) parse(r.p("ExamData"));
        String tag = r.p("ExamTag").toLowerCase();
        List<String> ids = new ArrayList<>();
        List<String> given = new ArrayList<>();
        List<String> right = new ArrayList<>();
        for (String d : str(data.get("details")).split("\\|")) {
            String[] p = d.split(",", -1);
            if (p.length >= 3) {
                ids.add(p[0]);
                given.add(p[1]);
                right.add("Y".equals(p[2]) ? p[1] : "");
            }
        }
        Map<String, Object> exam = obj("tag", tag, "point", str(data.get("point")), "eid", String.join(",", ids),
                "sid", "", "eda", String.join(",", right), "uda", String.join(",", given),
                "bdt", fromSeconds(str(data.get("beginTime"))), "edt", fromSeconds(str(data.get("endTime"))));
        store("save", r.sqh(), r.p("ExamTiku"), r.p("ExamDrive")).put(tag, exam);
        return envelope("success", 200, "保存成功", obj("tag", tag));
    }

    // ------------------------------------------------------------------ headlines, banners, push

    private Object headlines(Req r, String model) {
        List<Object> all = new ArrayList<>();
        if (model != null) {
            Object l = held.get("headlines/" + model);
            if (l != null) {
                all.addAll(list(l));
            }
        } else {
            held.forEach((k, v) -> {
                if (k.startsWith("headlines/")) {
                    all.addAll(list(v));
                }
            });
            if ("push".equals(r.p("sort"))) {
                all.sort((a, b) -> str(((Map<?, ?>) b).get("pdt")).compareTo(str(((Map<?, ?>) a).get("pdt"))));
            }
        }
        int size = Math.max(1, parseInt(r.p("pageSize"), 20));
        int page = Math.max(1, parseInt(r.p("pageNum"), 1));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        List<Object> slice = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return obj("result", "success", "resume", "", "datetime", now(), "pageNum", String.valueOf(page),
                "pageSize", String.valueOf(size), "count", String.valueOf(pages), "pageCount", String.valueOf(pages),
                "rsCount", String.valueOf(all.size()), "data", new ArrayList<>(slice));
    }

    private Object banner(Req r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        String prefix = "app_banner_com.garmetro.mtbb_";
        if (!file.startsWith(prefix) || !file.endsWith(".json")) {
            return fail(404, "no such banner");
        }
        String name = file.substring(prefix.length(), file.length() - ".json".length());
        Object items = held.get("banner/" + name);
        return obj("result", "success", "resume", "", "datetime", now(), "bw", 346, "bh", 126,
                "data", items == null ? new ArrayList<>() : items);
    }

    private Object push(Req r) {
        Map<String, Object> msg = new LinkedHashMap<>((Map<String, Object>) parse(r.text()));
        msg.put("msg_id", String.valueOf(++seq));
        pushes.add(msg);
        return obj("sendno", "0", "msg_id", msg.get("msg_id"));
    }

    // ------------------------------------------------------------------ BOS object storage

    private Object bosObject(Req r) {
        String rest = r.path.substring("/v1/".length());
        String host = r.headers.getFirst("Host") == null ? "" : r.headers.getFirst("Host").replaceAll(":\\d+$", "");
        String bucket;
        String key;
        if (host.matches("[\\d.]+") || host.equals("localhost") || !rest.contains("/")) {
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        } else {
            bucket = host.substring(0, host.indexOf('.') < 0 ? host.length() : host.indexOf('.'));
            key = rest;
        }
        if (key.isEmpty()) {
            return bosError(400, "InvalidObjectName", "object key should not be empty");
        }
        String id = bucket + "/" + key;
        switch (r.method) {
            case "PUT": {
                String source = r.headers.getFirst("x-bce-copy-source");
                Blob b;
                if (source != null) {
                    String from = URLDecoder.decode(source.replace("+", "%2B"), StandardCharsets.UTF_8);
                    Blob src = bos.get(from.startsWith("/") ? from.substring(1) : from);
                    if (src == null) {
                        return bosError(404, "NoSuchKey", "The specified key does not exist.");
                    }
                    b = new Blob(src.bytes, src.type);
                    bos.put(id, b);
                    Resp resp = Resp.of(200, "application/json; charset=utf-8",
                            json(obj("lastModified", b.modified, "eTag", b.etag)).getBytes(StandardCharsets.UTF_8));
                    resp.headers.put("x-bce-request-id", hex(8));
                    return resp;
                }
                b = new Blob(r.body, r.headers.getFirst("Content-Type"));
                bos.put(id, b);
                Resp resp = Resp.of(200, "text/plain", new byte[0]);
                resp.headers.put("ETag", b.etag);
                resp.headers.put("x-bce-request-id", hex(8));
                return resp;
            }
            case "DELETE":
                if (bos.remove(id) == null) {
                    return bosError(404, "NoSuchKey", "The specified key does not exist.");
                }
                return Resp.of(200, "text/plain", new byte[0]);
            case "GET": {
                Blob b = bos.get(id);
                if (b == null) {
                    return bosError(404, "NoSuchKey", "The specified key does not exist.");
                }
                Resp resp = Resp.of(200, b.type, b.bytes);
                resp.headers.put("ETag", b.etag);
                return resp;
            }
            default:
                return bosError(405, "MethodNotAllowed", r.method);
        }
    }

    private Resp bosError(int status, String code, String message) {
        return Resp.of(status, "application/json; charset=utf-8",
                json(obj("code", code, "message", message, "requestId", hex(8))).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ admin (standalone use)

    private Object admin(Req r) {
        String what = r.path.substring("/_stub/".length());
        if (what.equals("env_list")) {
            return Resp.of(200, "application/json; charset=utf-8", envList().getBytes(StandardCharsets.UTF_8));
        }
        if (what.equals("state")) {
            return Resp.of(200, "application/json; charset=utf-8", state().getBytes(StandardCharsets.UTF_8));
        }
        if (what.equals("sms")) {
            return obj("phone", r.p("phone"), "code", smsCodes.get(r.p("phone")));
        }
        if (what.startsWith("hold/")) {
            String key = what.substring("hold/".length());
            if ("PUT".equals(r.method) || "POST".equals(r.method)) {
                held.put(key, parse(r.text()));
            }
            return held.get(key);
        }
        return fail(404, "no such admin route");
    }

    // ------------------------------------------------------------------ helpers

    /** The envelope every own endpoint answers with: result, ecode, resume, datetime, data. */
    private static Map<String, Object> envelope(String result, int ecode, String resume, Object data) {
        Map<String, Object> m = obj("result", result, "ecode", ecode, "resume", resume, "datetime", now());
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(int ecode, String resume) {
        return envelope("fail", ecode, resume, null);
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    private static String fromSeconds(String seconds) {
        try {
            return LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(seconds)), ZoneId.systemDefault()).format(DT);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String safe(String name) {
        String s = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return s.isEmpty() || s.startsWith(".") ? "_" + s : s;
    }

    private static List<String> items(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.isBlank()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o)
                ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
    }

    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                r.fileParts.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String attr) {
        for (String piece : head.split(";|\r\n")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                sb.append(first ? "" : ",");
                first = false;
                writeJson(x, sb);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o instanceof Double ? str(o) : String.valueOf(o));
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }

    static Object parse(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        JsonReader p = new JsonReader(text);
        Object v = p.value();
        p.ws();
        if (p.i != text.length()) {
            throw new IllegalArgumentException("trailing text in JSON at " + p.i);
        }
        return v;
    }

    static final class JsonReader {
        final String s;
        int i;

        JsonReader(String s) {
            this.s = s;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        Object value() {
            ws();
            if (i >= s.length()) {
                throw new IllegalArgumentException("unexpected end of JSON");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i) || s.startsWith("null", i)) {
                i += 4;
                return s.startsWith("true", i - 4) ? Boolean.TRUE : null;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.isEmpty()) {
                throw new IllegalArgumentException("bad JSON at " + start);
            }
            return num.matches("-?\\d{1,18}") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }
    }
}
