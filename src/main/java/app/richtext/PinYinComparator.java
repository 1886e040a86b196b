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
            // "#" goes first. Two "#" entries are equal.
            if (a.equals("#")) {
                return b.equals("#") ? 0 : -1;
            } else if (b.equals("#")) {
                return 1;
            } else {
                // 按拼音字符串比较
                return a.compareTo(b);
            }
        } else {
            // Entries with null pinyin are placed last; two null entries are equal.
            if (a == null && b == null) {
                return 0;
            }
            return a == null ? 1 : -1;
        }
    }

}
