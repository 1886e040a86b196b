package p5;

import com.contrarywind.adapter.WheelAdapter;

/**
 * The whole numbers from min to max, each shown through the format (e.g. "%02d") when one is
 * given.
 */
public class NumericWheelAdapter implements WheelAdapter<String> {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }
}
