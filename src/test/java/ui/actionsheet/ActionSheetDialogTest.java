package ui.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetro.ybactionsheet.ActionSheetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void showsTheItemsAndReportsTheTappedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> reported = new ArrayList<>();
        ActionSheetDialog.SheetItem cancel = new ActionSheetDialog.SheetItem().styleCancel().setText("Cancel");
        ActionSheetDialog dialog = new ActionSheetDialog.SheetConfig()
                .setItems(ActionSheetDialog.SheetUtils.toItems(new String[]{"Camera", "Album"}))
                .setCancelItem(cancel)
                .setListener(new ActionSheetDialog.OnSheetActionListener() {
                    @Override
                    public void onItemClick(int position, ActionSheetView sheetView) {
                        reported.add("item " + position);
                    }

                    @Override
                    public void onCancel(ActionSheetView sheetView) {
                        reported.add("cancel");
                    }
                })
                .build(activity)
                .show();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = dialog.sheetView.itemsList;
        assertEquals(2, list.getAdapter().getCount());
        View album = list.getAdapter().getView(1, null, list);
        assertEquals("Album", ((TextView) album).getText().toString());
        assertEquals("Cancel", dialog.sheetView.bottomView.getText().toString());

        list.performItemClick(album, 1, 1);
        dialog.sheetView.bottomContainer.performClick();
        assertEquals(List.of("item 1", "cancel"), reported);
    }

    @Test
    public void needsAnAppCompatActivity() {
        ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
        assertThrows(RuntimeException.class, () -> config.build(RuntimeEnvironment.getApplication()));
    }
}
