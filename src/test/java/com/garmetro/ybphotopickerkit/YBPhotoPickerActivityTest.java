package com.garmetro.ybphotopickerkit;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.mtbb.module.mine.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The photo picker, opened from feedback's "add a picture" (at most 3). */
@RunWith(RobolectricTestRunner.class)
public class YBPhotoPickerActivityTest {

    static Activity openFromFeedback() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it read first, and each test has other folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Activity feedback = tap(Account.openMine(), "function_text_feedback");
        tap(feedback, "imageView");
        Account.tapRow(feedback, "我的相册");
        ViewAnimations.finish(Screens.front(feedback));
        Activity picker = Screens.follow(feedback);
        assertTrue(picker instanceof YBPhotoPickerActivity);
        return picker;
    }

    static void select(Activity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.v_selected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksUpToThreePhotosNewestFirst() throws Exception {
        List<String> photos = Album.withPhotos("a.png", "b.png", "c.png", "d.png");
        Activity picker = openFromFeedback();
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        TextView save = picker.findViewById(R.id.tv_save);
        assertEquals("完成", save.getText().toString());

        select(picker, 0);
        select(picker, 1);
        select(picker, 2);
        assertEquals("完成(3)", save.getText().toString());
        select(picker, 3);
        assertEquals("最多只能选择3张照片", Account.toast());
        assertEquals("完成(3)", save.getText().toString());

        save.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(photos.get(3), photos.get(2), photos.get(1)),
                result.getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void aTappedPhotoOpensThePreviewThatPagesThroughThePhotos() throws Exception {
        Album.withPhotos("a.png", "b.png", "c.png");
        Activity picker = openFromFeedback();
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        select(picker, 0);
        select(picker, 1);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        YBPhotoPickerPreviewActivity preview = (YBPhotoPickerPreviewActivity) Screens.follow(picker);
        waitUntil(() -> preview.viewPager.findViewById(R.id.photo_view) != null);
        TextView index = preview.findViewById(R.id.tv_index);
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals("2", index.getText().toString());
        preview.viewPager.setCurrentItem(0, false);
        assertEquals("1", index.getText().toString());
        preview.viewPager.setCurrentItem(2, false);
        assertEquals("", index.getText().toString());
    }
}
