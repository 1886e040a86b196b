package com.garmetro.mtbb.module.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.deeplink.UriRouter;

/** The in-app browser, opened by a mtbb://url link; the test plays the page's part. */
@RunWith(RobolectricTestRunner.class)
public class LinkWebActivityTest {

    static final String PAGE = "https://hd.example/guide.html?_ait=easy";

    static LinkWebActivity open() {
        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://url?v=" + Uri.encode(PAGE) + "&title="
                + Uri.encode("考试指南")));
        return (LinkWebActivity) MediaScreens.settle(main);
    }

    static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.link_web_wv));
    }

    @Test
    public void loadsThePageWithAppHeadersAndAnswersItsScript() {
        LinkWebActivity activity = open();
        ShadowWebView web = web(activity);
        assertEquals(PAGE, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertFalse(headers.get("Garmetro-Appinfo").isEmpty());
        assertTrue(headers.containsKey("Garmetro-Appinfo-SQH"));
        assertTrue(headers.get("referer").startsWith("http://"));

        // The page has loaded and tells its title; it has no yb_vtitle meta, so the link's shows.
        WebView view = activity.findViewById(R.id.link_web_wv);
        web.getWebViewClient().onPageFinished(view, PAGE);
        LinkWebActivity page = (LinkWebActivity) web.getJavascriptInterface("success");
        page.setWebTitle("Guide page");
        shadowOf(Looper.getMainLooper()).idle();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("考试指南", MediaScreens.text(activity, "tvTitle"));

        // The page puts a button in the title bar that opens the scanner.
        page.getRightItem("{\"title\":\"扫一扫\",\"action\":\"mtbb://scan\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ivMore).getVisibility());
        activity.findViewById(R.id.tv_right1).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(20000, scan.requestCode);
        shadowOf(activity).getNextStartedActivity();

        // Links: web pages load here with fresh headers, other schemes go to the system.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://hd.example/next.html"));
        assertEquals("https://hd.example/next.html", web.getLastLoadedUrl());
        assertEquals(null, web.getLastAdditionalHttpHeaders().get("Garmetro-Appinfo"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // A download goes to the system browser.
        web.getDownloadListener().onDownloadStart("https://hd.example/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
        assertEquals("https://hd.example/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageOnAnotherSiteGetsNeitherTheSessionNorTheBridge() {
        LinkWebActivity activity = open();
        ShadowWebView web = web(activity);
        WebView view = activity.findViewById(R.id.link_web_wv);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/a.html"));
        assertFalse(web.getLastAdditionalHttpHeaders().containsKey("Garmetro-Appinfo-SQH"));

        web.getWebViewClient().onPageStarted(view, "http://other.example/a.html", null);
        ((LinkWebActivity) web.getJavascriptInterface("success")).yb_handleBackAction("close");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorPageAndReloadTriesAgain() {
        LinkWebActivity activity = open();
        ShadowWebView web = web(activity);
        WebView view = activity.findViewById(R.id.link_web_wv);
        web.getWebViewClient().onReceivedError(view, request(PAGE), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals("file:///android_asset/web/error.html", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_net).getVisibility());

        MediaScreens.tap(activity, "Reload");
        assertEquals(PAGE, web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(view, PAGE);
        assertEquals(View.GONE, activity.findViewById(R.id.no_net).getVisibility());
    }

    @Test
    public void backFollowsThePagesBackAction() {
        LinkWebActivity activity = open();
        LinkWebActivity page = (LinkWebActivity) web(activity).getJavascriptInterface("success");
        page.getBackAction("https://hd.example/home.html");
        activity.onBackPressed();
        assertEquals("https://hd.example/home.html", web(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        page.getBackAction("close");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
