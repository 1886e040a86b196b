/*
 * Holds one share-menu entry: a label, an icon resource id and the click listener to attach, all
 * set by the constructor.
 */
package app.share;

import android.view.View;

public class ShareItem {

    public String label;    //分享的名称
    public int iconRes;     //分享名称的图标
    public View.OnClickListener clickListener;  //分享的点击监听器的事件

    public ShareItem(String label, int iconRes, View.OnClickListener listener){
        this.label = label;
        this.iconRes = iconRes;
        this.clickListener = listener;
    }
}
