/*
 * Static string helpers for a view layer: turning HTML into Spanned text for TextViews with image
 * getters and a custom tag handler, plus lenient parsing of colors and numbers, blank checks,
 * splitting, joining and trimming. Many helpers test emptiness through isBlank, which also treats
 * the literal text "null" as blank, so such input gives an empty result or zero instead of
 * throwing. HTML containing "http" is parsed off the main thread with RxJava and applied back on
 * the main thread; other HTML is parsed synchronously on the caller's thread.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import app.richtext.HtmlImageGetter;
import app.richtext.HtmlTagHandler;
import app.richtext.LocalImageGetter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    /**
     * Builds a Spanned from html with LocalImageGetter for images; when targetView is given, its
     * text colors go to the tag handler. Blank html, including the string "null", yields an empty
     * SpannableString rather than null. API 24 and later parse in compact mode, which separates
     * block elements with single newlines; older releases use the legacy mode.
     */
    public static Spanned toSpanned(Context context, String html, int maxImageWidth, TextView targetView, boolean forPreview) {
        Spanned sp;
        if (!isBlank(html)) {
            HtmlTagHandler htmlTagHandler;
            if (targetView != null) {
                htmlTagHandler = new HtmlTagHandler(context, targetView.getTextColors());
            } else {
                htmlTagHandler = new HtmlTagHandler(context);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sp = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, new LocalImageGetter(context, maxImageWidth, forPreview), htmlTagHandler);
            } else {
                sp = Html.fromHtml(html, new LocalImageGetter(context, maxImageWidth, forPreview), htmlTagHandler);
            }
        } else {
            sp = new SpannableString("");
        }
        return sp;
    }

    /**
     * Same as toSpanned without a view, so the tag handler gets no text colors.
     */
    public static Spanned toSpannedNoView(Context context, String html, int maxImageWidth, boolean forPreview) {
        return toSpanned(context, html, maxImageWidth, null, forPreview);
    }

    /**
     * 含网络图片的内容在后台线程解析，结果回到主线程设置
     */
    public static void setHtmlText(Context context, final TextView content, final String html, final int maxImageWidth, final boolean forPreview) {
        // Nothing is set when content is null or html is blank, so the view keeps its old text.
        if (!isBlank(html) && content != null) {
            // Any occurrence of "http", even in plain text, sends parsing to an io thread with
            // HtmlImageGetter, which receives the view, and the result is set on the main thread;
            // this path uses the legacy fromHtml mode and a tag handler without the view's colors,
            // unlike toSpanned.
            if (html.contains("http")) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
                        Spanned spanned = Html.fromHtml(html, new HtmlImageGetter(context, content, maxImageWidth, forPreview), new HtmlTagHandler(context));
                        emitter.onNext(spanned);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Callback<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // If parsing throws, img tags are stripped with a lazy regex, from "<img
                        // src=" to the first ">", and the remaining HTML is shown without images.
                        content.setText(Html.fromHtml(html.replaceAll("<img src=.+?>", "").replaceAll("<img src='.+?>'", "")));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only a Spanned result is applied; anything else is ignored.
                        if (o != null && o instanceof Spanned) {
                            content.setText((Spannable) o);
                        }
                    }
                });
            } else {
                // Without "http" the HTML is parsed at once on the caller's thread through
                // toSpanned.
                content.setText(toSpannedNoView(context, html, maxImageWidth, forPreview));
            }
        }
    }

    /**
     * 安全转换颜色值，失败则返回黑色
     *
     * @param clrHex #FFFFFF
     * @return
     */
    public static int parseColorOrBlack(String clrHex) {
        return parseColorOr(clrHex, "#000000");
    }

    /**
     * 安全转换颜色值，失败则返回else
     *
     * @param clrHex #FFFFFF
     * @return
     */
    public static int parseColorOr(String clrHex, String elseHex) {
        // clrHex and elseHex must be non-null; a missing "#" is prefixed, so "FF0000" becomes
        // "#FF0000". Only the first parse is guarded: if elseHex is invalid too, the second
        // parseColor throws to the caller.
        if (!clrHex.startsWith("#")) {
            clrHex = "#" + clrHex;
        }
        if (!elseHex.startsWith("#")) {
            elseHex = "#" + elseHex;
        }
        try {
            return Color.parseColor(clrHex);
        } catch (Exception ex) {
            return Color.parseColor(elseHex);
        }
    }

    public static boolean isNumeric(String chars) {
        // This accepts an optional sign followed by digits with at most one dot. "1.5" matches,
        // while "", "+" and "1.2.3" do not.
        return Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$").matcher(chars).matches();
    }

    /**
     * The literal string "null" counts as blank as well as null and "", but whitespace-only text
     * does not.
     */
    public static boolean isBlank(String value) {
        return value == null || "".equals(value) || "null".equals(value);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    /**
     * 转换行尾存在的特殊字符，\r\n等
     *
     * @param content
     * @return
     */
    public static String convertLineBreaks(String content) {
        // Replaces the two-character escapes backslash-r and backslash-n, their slash forms "/r"
        // and "/n", and three br tag spellings with a real newline; real carriage return
        // characters are left untouched. For example the text a, backslash, n, b becomes a and b
        // on separate lines. content must be non-null.
        content = content.replace("\\r", "\n")
                .replace("/r", "\n")
                .replace("\\n", "\n")
                .replace("/n", "\n")
                .replace("<br>", "\n")
                .replace("</br>", "\n")
                .replace("<br/>", "\n");
        return content;
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9: "13800000000"
        // gives head 13 and passes, while "12000000000" gives head 12 and fails.
        Pattern p = Pattern.compile("^1\\d{10}$");
        if (phone != null && !"".equals(phone)) {
            if (phone.length() == 11 && p.matcher(phone).matches()) {
                int head = Integer.valueOf(phone.substring(0, 2));
                if (head > 12 && head <= 19) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A separator precedes each non-null item after index 0, so ["a","b"] with "," gives "a,b" and
     * an empty list gives "". items must be non-null.
     */
    public static String join(List<String> items, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String s = items.get(i);
            if (s != null) {
                if (i > 0) {
                    sb.append(sep);
                }
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Builds a mixed form where digits stay Arabic and only the unit characters and 零 are Chinese.
     * Examples: 1005 gives 1千零5, 210 gives 2百1十, 15 gives 十5 because a leading ten drops its 1,
     * 12000 gives 12千 since thousands are not split further, and 0 or any negative value gives an
     * empty string.
     */
    public static String toChineseNumber(int num) {
        StringBuffer sb = new StringBuffer();
        if (num >= 1000) {
            sb.append(num / 1000 + "千");
            num = num % 1000;
        }
        if (num >= 100) {
            sb.append(num / 100 + "百");
            num = num % 100;
        } else if (!isBlank(sb.toString()) && num != 0) {
            sb.append("零");
        }
        if (num >= 10) {
            if (isBlank(sb.toString()) && num / 10 == 1) {
                sb.append("十");
            } else {
                sb.append(num / 10 + "十");
            }
            num = num % 10;
        } else if (!isBlank(sb.toString()) && num != 0 && !sb.toString().endsWith("零")) {
            sb.append("零");
        }
        if (num >= 1) {
            sb.append(num);
        }
        return sb.toString();
    }

    /**
     * @param html 重复内容
     * @param item 替换内容，如¬-
     * @return
     */
    public static String collapseRepeatedChars(String html, String item) {
        // Blank html gives "" and a blank item returns html unchanged.
        if (isBlank(html)) {
            return "";
        }
        if (isBlank(item)) {
            return html;
        }
        // Every character of item goes into a regex character class, so a run mixing any of them
        // is replaced by the whole item: with "-", "a---b" becomes "a-b"; with "¬-", "a¬-¬-b"
        // becomes "a¬-b".
        String pattern = "[" + item + "]+";
        Pattern p = Pattern.compile(pattern);
        Matcher hm = p.matcher(html);
        html = hm.replaceAll(item);
        return html;
    }

    /**
     * 删除BOM
     *
     * @param source
     * @param replacement
     * @return
     */
    public static String replaceBom(String source, String replacement) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        if (TextUtils.isEmpty(replacement)) {
            replacement = "";
        }

        // Matches U+FEFF, the byte order mark, anywhere in the text, not only at the start; a null
        // or empty replacement removes it.
        String innerReg = "(\\ufeff)";
        Pattern pattern = Pattern.compile(innerReg);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return matcher.replaceAll(replacement);
        }

        return source;
    }

    public static List<String> splitToList(String target, String separator) {
        List<String> result;

        // Blank target gives an empty mutable list and a blank separator a one-element list;
        // otherwise Arrays.asList over String.split returns a fixed-size list, treats separator as
        // a regex and drops trailing empty strings, so "a,b,," with "," gives [a, b].
        if (HtmlUtils.isBlank(target)) {
            result = new ArrayList<>();
        } else {
            if (HtmlUtils.isBlank(separator)) {
                result = new ArrayList<>();
                result.add(target);
            } else {
                result = Arrays.asList(target.split(separator));
            }
        }
        return result;
    }

    /**
     * 安全转换int型，防止类型不符报错
     *
     * @param source
     * @return
     */
    public static int toIntSafe(String source) {
        // Blank text, text that fails to parse and values outside the int range all give 0, so a
        // result of 0 does not show whether parsing failed.
        if (isBlank(source)) {
            return 0;
        }
        try {
            return Integer.valueOf(source);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 安全转换float型，防止类型不符报错
     *
     * @param source
     * @return
     */
    public static float toFloatSafe(String source) {
        // Same rules as toIntSafe for float: blank or unparsable text gives 0f.
        if (isBlank(source)) {
            return 0f;
        }
        try {
            return Float.valueOf(source);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 安全转换long型，防止类型不符报错
     *
     * @param source
     * @return
     */
    public static long toLongSafe(String source) {
        // Blank or unparsable text, or a value beyond the long range, gives 0L.
        if (isBlank(source)) {
            return 0L;
        }
        try {
            return Long.valueOf(source);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 安全转换int，转换失败返回0并输出堆栈
     *
     * @param source
     * @return
     */
    public static int parseIntOrPrint(String source) {
        // Behaves like toIntSafe but prints the stack trace on a parse failure; blank input
        // returns 0 without printing.
        if (HtmlUtils.isBlank(source)) {
            return 0;
        }
        try {
            return Integer.parseInt(source);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int toNumber(String source) {
        return parseIntOrPrint(source);
    }

    /**
     * 安全转换long，转换失败返回0，不输出堆栈
     *
     * @param value
     * @return
     */
    public static long parseLongQuiet(String value) {
        // Same result as toLongSafe, with the parse exception swallowed.
        if (HtmlUtils.isBlank(value)) {
            return 0L;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * 转换为字符串，null转换为""
     *
     * @param val
     * @return
     */
    public static String toStringSafe(Object val) {
        // Any non-null value goes through String.valueOf, so the result depends on that value's
        // toString.
        return val == null ? "" : String.valueOf(val);
    }

    public static String toStr(Object val) {
        return toStringSafe(val);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 去掉字符串首尾指定的字符
     *
     * @param methodStr 待处理的字符串
     * @param character 要去掉的字符
     * @return 返回处理后的字符串
     */
    public static String trimChar(String methodStr, char character) {
        // Starts as "" so a null methodStr, which throws inside the try, returns "" because the
        // catch only acts on non-empty input.
        String value = "";
        try {
            int begin = 0;
            int strLength = methodStr.length();
            int endFix = strLength - 1;
            // begin ends one past the last leading match: for "--ab-" with '-' it becomes 2.
            for (int i = 0, n = strLength; i < n; i++) {
                if (methodStr.charAt(i) == character) {
                    begin = i + 1;
                    continue;
                } else {
                    break;
                }
            }
            // Scans back only down to begin, so the two runs never overlap; "--ab-" gives endFix 3
            // and the result "ab", while "---" gives begin 3 and an empty substring.
            for (int i = endFix; i >= begin; i--) {
                if (methodStr.charAt(i) == character) {
                    endFix = i - 1;
                    continue;
                } else {
                    break;
                }
            }
            if (begin > 0 || endFix < methodStr.length()) {
                value = methodStr.substring(begin, endFix + 1);
            } else {
                value = methodStr;
            }
        } catch (Exception ex) {
            if (!TextUtils.isEmpty(methodStr)) {
                value = methodStr.replace(Character.toString(character), "");
            }
        }
        return value;
    }
}
