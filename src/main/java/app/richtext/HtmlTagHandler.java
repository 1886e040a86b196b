/*
 * Handles custom tags while HTML is converted to an Editable. An opening span records the current
 * text length and reads its attributes by reflection, and both are pushed on two parallel stacks.
 * The matching closing span pops them and lays color, size and inline-style spans over the text in
 * between. An img tag takes the ImageSpan at the end of the text, turns its source into an http or
 * asset file URL and stores it in imageUrls. It then adds an ImageClickSpan whose index opens that
 * URL in ImageDetailActivity. styleAttributes is shared scratch state that opening and closing
 * span calls refill and clear.
 */
package app.richtext;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;

import com.garmetro.mtbb.module.common.ImageDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.DensityUtils;
import util.FileUtils;
import app.util.MainHandler;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {


    public Context context;
    /**
     * Read only by applyFallbackColor; the one-argument constructor leaves it null, which selects
     * the fixed fallback color.
     */
    public ColorStateList linkColors;


    /**
     * Start offset of the span being applied: set by openSpan on opening and restored from
     * openSpanStarts on closing.
     */
    public int spanStart = 0;
    public int spanEnd = 0;

    // 未关闭的span的开始位置和属性
    private final ArrayList<Integer> openSpanStarts = new ArrayList<>();
    /**
     * Kept the same length as openSpanStarts; index i in both belongs to one unclosed span,
     * innermost last. Example: <span a>x<span b>y</span>z</span> pushes a at 0 and b at 1; the
     * first close pops b and styles 1..2, the second pops a and styles 0..3.
     */
    private final ArrayList<HashMap<String, String>> openSpanAttributes = new ArrayList<>();

    // 保存图片的url地址
    public ArrayList<String> imageUrls;
    /**
     * Index of the most recently stored url; each ImageClickSpan keeps its own copy.
     */
    public int imageIndex = 0;

    // context用于点击图片时跳转
    public HtmlTagHandler(Context context, ColorStateList linkColors) {
        this.context = context;
        this.linkColors = linkColors;
        imageUrls = new ArrayList<>();
    }

    public HtmlTagHandler(Context context) {
        this.context = context;
        imageUrls = new ArrayList<>();
    }

    public class ImageClickSpan extends ClickableSpan {
        public int index;
        public Context context;

        public ImageClickSpan(Context context, int index) {
            this.context = context;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // 点击后打开图片详情
            MainHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The url is looked up in the enclosing handler's list at click time, on the
                    // main thread through MainHandler.
                    String imageUrl = imageUrls.get(ImageClickSpan.this.index);
                    // asset地址需要三个斜杠
                    if (imageUrl.startsWith("file://android_asset")) {
                        imageUrl = imageUrl.replace("file://android_asset", "file:///android_asset");
                    }

                    Intent intent = new Intent(ImageClickSpan.this.context, ImageDetailActivity.class);
                    intent.putExtra("image_url", imageUrl);
                    ImageClickSpan.this.context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equalsIgnoreCase("span")) {
            if (opening) {
                // Each opening span reads only its own attributes, and its start and attributes
                // are kept until its matching closing span.
                this.styleAttributes.clear();
                readAttributes(xmlReader);
                openSpan(tag, output, xmlReader);
                openSpanStarts.add(spanStart);
                openSpanAttributes.add(new HashMap<>(styleAttributes));
            } else {
                // With no open span, nothing is popped. The map is then empty, because every
                // earlier close cleared it and every opening pushes onto the stack, so
                // applySpanAttributes adds no style.
                if (!openSpanStarts.isEmpty()) {
                    int last = openSpanStarts.size() - 1;
                    spanStart = openSpanStarts.remove(last);
                    this.styleAttributes.clear();
                    this.styleAttributes.putAll(openSpanAttributes.remove(last));
                }
                applySpanAttributes(tag, output, xmlReader);
                // 清空一次，表示刚操作完一个span，等待下一个可以操作的span到来
                this.styleAttributes.clear();
            }
        }

        // 通过img元素，获取里面的信息
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            int len2 = output.length();
            // The image's replacement character is the last one in output, so ImageSpans are
            // looked up on that character alone; at least one must cover it or spans[0] throws.
            ImageSpan[] spans = output.getSpans(len2 - 1, len2, ImageSpan.class);
            String imageSource = spans[0].getSource();

            // 解决图片路径问题
            if (imageSource.startsWith("kmy/") || imageSource.startsWith("kms/") || imageSource.startsWith("zgz/")) {
                // Same mapping as HtmlImageGetter.loadDrawable, so a click opens the file that was
                // shown: "kmy/a.png" becomes "images/exam/a.png", or "images/exam/a.webp" when
                // that asset is missing.
                imageSource = "images/" + imageSource.replace("kmy/", "exam/").replace("kms/", "exam/").replace("zgz/", "exam/");
                // assets中不存在时改用webp格式
                boolean exits = FileUtils.assetExists(context, imageSource);
                if (!exits) {
                    imageSource = imageSource.replace(".jpg", ".webp").replace(".png", ".webp");
                }
            }
            if (!imageSource.startsWith("http")) {
                // Any non-http source gets the asset URL prefix, including sources the mapping
                // above left unchanged.
                imageSource = "file://android_asset/" + imageSource;
            }
            // 将图片的url地址保存起来，后面点击的时候加载显示
            imageUrls.add(imageSource);
            // The click span covers the image's character, and its index is the position just
            // appended to imageUrls.
            imageIndex = imageUrls.size() - 1;
            // 添加点击事件
            output.setSpan(new ImageClickSpan(context, imageIndex), len2 - 1, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * The start is the text length when the opening tag is seen, i.e. the offset of the first
     * character the span will cover.
     */
    public void openSpan(String tag, Editable output, XMLReader xmlReader) {
        // 记录开始的位置
        spanStart = output.length();
    }

    // 当前标签的属性值
    public final HashMap<String, String> styleAttributes = new HashMap<>();

    /**
     * Uses spanStart from the matching opening span, with the attributes read for it. The
     * caller clears the map afterwards.
     */
    public void applySpanAttributes(String tag, Editable output, XMLReader xmlReader) {

        // 记录结束的位置
        spanEnd = output.length();
        // 获取到的
        String color = styleAttributes.get("color");
        String size = styleAttributes.get("size");
        // The inline style is applied first, then the color and size attributes, each setting its
        // own span over spanStart..spanEnd.
        String point2 = styleAttributes.get("style");

        if (!TextUtils.isEmpty(point2)) {
            // 处理style属性
            applyStyle(spanStart, spanEnd, output, point2);
        }
        if (!TextUtils.isEmpty(size)) {
            // "14px" becomes "14"; a value without px stays whole.
            String[] splInt = size.split("px");
            size = splInt[0];
        }
        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                // "@name" is looked up among android's system color resources; an id of 0 means no
                // such color, and no span is added.
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    // 设置字体的具体颜色
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int colorInt;
                // parseColor accepts #RRGGBB, #AARRGGBB and a set of color names; anything else
                // throws and the fallback color is used instead.
                try {
                    // 设置字体的具体颜色
                    colorInt = Color.parseColor(color);
                    output.setSpan(new ForegroundColorSpan(colorInt), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                    applyFallbackColor(spanStart, spanEnd, output);
                }
            }
        }

        if (!TextUtils.isEmpty(size)) {
            // 16 is used as raw pixels only when context is null; otherwise size is read as an
            // integer and converted by DensityUtils.dp2px. A non-integer such as "14.5" returns
            // early, so no size span is added, while any color span already set stays.
            int mSize = 16;
            if (context != null) {
                try {
                    mSize = DensityUtils.dp2px(context, Integer.parseInt(size));
                } catch (NumberFormatException e) {
                    return;
                }
            }
            output.setSpan(new AbsoluteSizeSpan(mSize), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Parses a CSS-like declaration list: "color: #f00; font-size: 14px" gives {color=#f00,
     * font-size=14px}. Entries without exactly one colon are skipped, so an empty entry or a value
     * that contains a colon is ignored. Only color and font-size are used, with the same rules as
     * applySpanAttributes; the parameters hide the fields of the same names.
     */
    public final void applyStyle(int spanStart, int spanEnd, Editable output, String styleSysbol) {

        Log.e("CustomTagHandler", "style：" + styleSysbol);

        String[] split = styleSysbol.split(";");

        Map<String, String> attrMap = new HashMap<>();

        if (split != null) {
            for (String kvPiar : split) {
                String[] kv = kvPiar.split(":");
                if (kv != null && kv.length == 2) {
                    // 中间有空格所以去除空格，避免后面去map中取值的时候取不到
                    attrMap.put(kv[0].trim(), kv[1].trim());
                }
            }
        }
        Log.e("CustomTagHandler", "attrMap：" + attrMap.toString());

        // 获取属性列表
        String color = attrMap.get("color");
        String size = attrMap.get("font-size");

        if (!TextUtils.isEmpty(size)) {
            String[] splInt = size.split("px");
            size = splInt[0];
        }

        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    // 设置字体的具体颜色
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int colorInt;
                try {
                    // 设置字体的具体颜色
                    colorInt = Color.parseColor(color);
                    output.setSpan(new ForegroundColorSpan(colorInt), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                    applyFallbackColor(spanStart, spanEnd, output);
                }
            }
        }

        if (!TextUtils.isEmpty(size)) {
            int mSize = 16;
            if (context != null) {
                try {
                    mSize = DensityUtils.dp2px(context, Integer.parseInt(size));
                } catch (NumberFormatException e) {
                    return;
                }
            }
            output.setSpan(new AbsoluteSizeSpan(mSize), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Reads the attributes of the tag being opened through reflection on the reader's private
     * fields: theNewElement, its theAtts, and that object's data array and length. The array holds
     * five strings per attribute; index 1 is the local name and index 4 the value. It adds to
     * styleAttributes without clearing it, and any exception is swallowed.
     */
    public final void readAttributes(XMLReader xmlReader) {
        // 通过反射读取当前标签的属性
        try {
            // 反射，获取theNewElement的字段,是private来的
            Field theNewElementField = xmlReader.getClass().getDeclaredField("theNewElement");
            theNewElementField.setAccessible(true);
            Field elementField = theNewElementField.get(xmlReader).getClass().getDeclaredField("theAtts");
            // 通过调用setAccessible(true)来启用对非公用变量、方法和构造函数的访问
            elementField.setAccessible(true);

            // 通过reader获取类的属性变量
            Object attributes = elementField.get(theNewElementField.get(xmlReader));

            Field dataField = attributes.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            // 获取属性值
            String[] data = (String[]) dataField.get(attributes);

            Field lenField = attributes.getClass().getDeclaredField("length");
            lenField.setAccessible(true);
            // 获取属性个数
            int len = (int) lenField.get(attributes);
            // 保存标签的所有属性(名称, 值)
            for (int i = 0; i < len; i++) {
                // Example: with two attributes, the names sit at data[1] and data[6] and the
                // values at data[4] and data[9].
                styleAttributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {

        }
    }


    /**
     * With linkColors, a TextAppearanceSpan takes its color from that list; otherwise a fixed
     * color int is used.
     */
    public final void applyFallbackColor(int start, int end, Editable editable) {
        // 颜色解析失败时使用默认颜色
        if (linkColors != null) {
            editable.setSpan(new TextAppearanceSpan(
                            null, Typeface.NORMAL, 0, linkColors, null),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            editable.setSpan(new ForegroundColorSpan(-0xd4d4d5),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
