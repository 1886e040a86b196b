/*
 * Feeds a ListView with headline items in three layouts. A "nomore" footer row is used for an item
 * whose title is "nomore" in any letter case. A three-image row is used when the item's imgs
 * string splits into at least three entries, and a single-image row is used otherwise. getView
 * picks the layout through getItemViewType and reuses recycled views through holders stored in
 * each view's tag. It then fills in a tag, the images and a plain-text title.
 */
package headlines

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.util.HtmlUtils
import app.util.ImageLoader2
import com.garmetro.mtbb.R
import com.garmetro.mtbb.module.appointmentguide.bean.HeadLinesData
import java.util.Random

class HeadlinesAdapter(
    val context: Context, var dataList: ArrayList<HeadLinesData.DataBean>?
) :
    BaseAdapter() {
    /**
     * Returns null when dataList is null; an index outside the list throws from ArrayList.get.
     */
    override fun getItem(position: Int): HeadLinesData.DataBean? {
        return dataList?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * ListView requires every type from getItemViewType to be below this count. The largest type
     * returned is 3, so the count must be 4.
     */
    override fun getViewTypeCount(): Int {
        return 4
    }

    /**
     * Types are 3 for the footer, 1 for three or more images and 0 otherwise. For example, an imgs
     * string splitting into 2 entries gives 0. A null item also gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item != null) {
            if ("nomore".equals(item.title,true)) {
                return 3
            } else {
                val imgs = item.imgs
                val imgsList: List<String> = HtmlUtils.splitToList(imgs, "\\|")
                if (imgsList.size >= 3) {
                    return 1
                }
            }
        }
        return 0
    }

    /**
     * ListView hands back only a convertView that was created for the same view type, which is why
     * casting its tag to the matching holder class holds.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)
        val item = getItem(position)

        // Shadows the parameter so that a freshly inflated view can be assigned and returned.
        var convertView: View? = convertView
        var holder: HeadlinesHolder? = null
        var noMoreHolder: NoMoreHolder? = null
        var imgsHolder: HeadlinesImgsHolder? = null
        // 没有更多
        if (3 == viewType) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_nomore_layout, null)
                noMoreHolder = NoMoreHolder(convertView)
                convertView.tag = noMoreHolder
            } else {
                noMoreHolder = convertView.tag as NoMoreHolder
            }
        } else {
            if (convertView != null) {
                if (viewType == 0) {
                    holder = convertView.tag as HeadlinesHolder
                } else if (viewType == 1) {
                    imgsHolder = convertView.tag as HeadlinesImgsHolder
                }
            } else {
                if (viewType == 0) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_haedliners, null)
                    holder = HeadlinesHolder(convertView)
                    convertView.tag = holder
                } else if (viewType == 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_imgs_haedliners, null)
                    imgsHolder = HeadlinesImgsHolder(convertView)
                    convertView.tag = imgsHolder
                }

            }
            // When the item is null nothing is bound, so a recycled view keeps its previous
            // contents.
            if (item != null) {
                if (holder != null) {
                    if (!HtmlUtils.isBlank(item.tags)) {
                        // Each bind picks one comma-separated tag at random, so "a,b,c" may show
                        // "b" now and "c" after the row scrolls back.
                        val split = item.tags.split(",")
                        holder.tags.text = split[Random().nextInt(split.size)]
                    } else {
                        holder.tags.text = ""
                    }
                    // GONE rather than INVISIBLE removes the image space entirely; it also clears
                    // a recycled row's image.
                    if ( !HtmlUtils.isBlank(item.img)) {
                        holder.image.visibility = View.VISIBLE
                        ImageLoader2.loadImage(context, item.img, holder.image)
                    } else {
                        holder.image.visibility = View.GONE
                    }
                    // fromHtml(...).toString() keeps only the text, so "<b>News</b>" shows as
                    // "News".
                    holder.title.text = Html.fromHtml(item.title).toString()
                } else if (imgsHolder != null) {
                    if (!HtmlUtils.isBlank(item.tags)) {
                        val split = item.tags.split(",")
                        imgsHolder.tags.text = split[Random().nextInt(split.size)]
                    } else {
                        imgsHolder.tags.text = ""
                    }

                    val imgs = item.imgs
                    val imgsList: List<String>? = HtmlUtils.splitToList(imgs, "\\|")

                    // Slot i is shown only when the list has more than i entries. A 2-entry list
                    // shows image1 and image2 and hides image3.
                    if (imgsList != null && imgsList.size > 0) {
                        imgsHolder.image1.visibility = View.VISIBLE
                        ImageLoader2.loadImage(context, imgsList[0], imgsHolder.image1)
                    } else {
                        imgsHolder.image1.visibility = View.GONE
                    }
                    if (imgsList != null && imgsList.size > 1) {
                        imgsHolder.image2.visibility = View.VISIBLE
                        ImageLoader2.loadImage(context, imgsList[1], imgsHolder.image2)
                    } else {
                        imgsHolder.image2.visibility = View.GONE
                    }
                    if (imgsList != null && imgsList.size > 2) {
                        imgsHolder.image3.visibility = View.VISIBLE
                        ImageLoader2.loadImage(context, imgsList[2], imgsHolder.image3)
                    } else {
                        imgsHolder.image3.visibility = View.GONE
                    }
                    imgsHolder.title.text = Html.fromHtml(item.title).toString()
                }

            }
        }

        // Types 0, 1 and 3 each either inflate or reuse a view, so convertView is set by this
        // point.
        return convertView!!
    }

    /**
     * Being inner, each holder keeps a reference to its adapter.
     */
    inner class NoMoreHolder(convertView: View) {
        val tvNoMore: TextView = convertView.findViewById(R.id.item_nomore)
    }

    /**
     * Caches the row's view lookups so that recycled rows skip findViewById on every bind.
     */
    class HeadlinesHolder(convertView: View) {
        val image = convertView.findViewById<View>(R.id.iv_image) as ImageView
        val title = convertView.findViewById<View>(R.id.tv_title) as TextView
        val tags = convertView.findViewById<View>(R.id.tv_tags) as TextView
    }

    class HeadlinesImgsHolder(convertView: View) {
        val image1 = convertView.findViewById<View>(R.id.iv_image_first) as ImageView
        val image2 = convertView.findViewById<View>(R.id.iv_image_second) as ImageView
        val image3 = convertView.findViewById<View>(R.id.iv_image_third) as ImageView
        val title = convertView.findViewById<View>(R.id.tv_title) as TextView
        val tags = convertView.findViewById<View>(R.id.tv_tags) as TextView
    }


}
