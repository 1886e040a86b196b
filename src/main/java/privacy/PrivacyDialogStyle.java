package privacy;

/**
 * Layout styles of com.garmetro.ybprivacy.YBPrivacyDialog: CENTER is the centred layout, any
 * other value the full-width bottom one.
 */
public final class PrivacyDialogStyle {

    public static final int CENTER = 0;

    private PrivacyDialogStyle() {
    }
}
