package com.garmetro.mtbb.module.common;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.ExamHDImageBean;
import com.garmetro.mtbb.module.exam.ExamActivity;
import com.garmetro.mtbb.module.exam.ExamScreens;
import com.garmetro.mtbb.module.exam.widget.ExamView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ExamImageCache;

/** The image viewer as a question's picture opens it: the bundled image, full screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    /** The practice of 道路交通信号 on its fourth question, which has a picture. */
    private static Activity openPictureQuestion() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_E), "tv_zjlx"), "道路交通信号");
        ((GridView) exam.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        ExamScreens.frames(exam, 500);
        return exam;
    }

    @Test
    public void aQuestionPictureOpensFullScreenAndATapClosesIt() {
        Activity exam = openPictureQuestion();
        View picture = ExamScreens.page(exam).findViewById(R.id.ivQuestionPic);
        assertEquals(View.VISIBLE, picture.getVisibility());

        picture.performClick();
        Activity viewer = Screens.follow(exam);
        assertTrue(viewer instanceof ImageDetailActivity);
        assertEquals("file:///android_asset/images/exam/exam_red.webp", viewer.getIntent().getStringExtra("image_url"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.blur_download_icon).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.blur_download_text).getVisibility());

        viewer.findViewById(R.id.photoView).performClick();
        assertTrue(Screens.follow(viewer) instanceof ExamActivity);
    }

    @Test
    public void aPictureWithAnHdVersionHandsItToTheViewer() {
        Activity exam = openPictureQuestion();
        View picture = ExamScreens.page(exam).findViewById(R.id.ivQuestionPic);
        View view = picture;
        while (!(view instanceof ExamView)) {
            view = (View) view.getParent();
        }
        String tp = ((ExamView) view).mExamData.tp;
        ExamImageCache.getInstance();
        ExamImageCache.imageMap.put(tp, new ExamHDImageBean(tp, "https://images.example/hd/" + tp, ""));

        picture.performClick();
        Activity viewer = Screens.follow(exam);
        assertEquals(tp, ((ExamHDImageBean) viewer.getIntent().getSerializableExtra("exam_hd_image_bean")).getTp());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.blur_download_text).getVisibility());
        ExamImageCache.imageMap.remove(tp);
    }
}
