package ui.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.mine.FeedBackActivity;
import com.garmetro.ybphotopickerkit.YBPhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The action sheet as the feedback screen uses it: the image list's add cell posts an
 * AddImageEvent, the screen answers with a sheet of photo sources, and the chosen row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void feedbackOffersPhotoSourcesCancelClosesTheAlbumOpensThePicker() {
        Screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The "mine" tab's feedback item opens the screen with no extras.
        Activity feedback = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));

        Dialog sheet = tapAddPicture(feedback);
        ListView rows = (ListView) Screens.find(Screens.front(feedback), "lv_items");
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("拍照", text(rows, 0));
        assertEquals("我的相册", text(rows, 1));
        assertEquals("取消", ((TextView) Screens.find(Screens.front(feedback), "tv_bottom")).getText().toString());

        assertTrue(Screens.tap(feedback, "ll_bottom_container"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        sheet = tapAddPicture(feedback);
        rows = (ListView) Screens.find(Screens.front(feedback), "lv_items");
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(YBPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(233, picker.requestCode);
        assertEquals(3, picker.intent.getIntExtra("MAX_COUNT", 0));
    }

    /** The add cell of the image list posts AddImageEvent; the screen subscribed to it shows the sheet. */
    private static Dialog tapAddPicture(Activity feedback) {
        RecyclerView images = feedback.findViewById(R.id.rv_image_list);
        images.getChildAt(0).findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static String text(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows)).getText().toString();
    }
}
