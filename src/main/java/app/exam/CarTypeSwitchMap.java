package app.exam;

import com.garmetro.mtbb.bean.CarType;

// Maps CarType ordinals to switch branch numbers.
public final class CarTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[CarType.values().length];

    static {
        // Other entries stay 0, which selects the default branch.
        $EnumSwitchMapping$0[CarType.MOTOR.ordinal()] = 1;
    }
}
