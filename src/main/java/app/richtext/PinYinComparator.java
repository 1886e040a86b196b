package app.richtext;

import com.garmetro.mtbb.bean.PCA;

import java.util.Comparator;

/**
 * 按拼音排序，"#"排在最前
 **/
public class PinYinComparator implements Comparator<PCA> {



    @Override
    public int compare(PCA lhs, PCA rhs) {
        String a = lhs.getPinYin();
        String b = rhs.getPinYin();
        if (a != null && b != null) {
            // "#" goes first. lhs is checked before rhs, so lhs wins when both are "#".
            if (a.equals("#")) {
                return -1;
            } else if (b.equals("#")) {
                return 1;
            } else {
                // 按拼音字符串比较
                return a.compareTo(b);
            }
        } else {
            // If either pinyin is null, lhs is always placed after rhs.
            return 1;
        }
    }

}
