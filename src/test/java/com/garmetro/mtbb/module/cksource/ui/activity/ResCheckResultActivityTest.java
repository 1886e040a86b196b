package com.garmetro.mtbb.module.cksource.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig2;

/**
 * The support route mtbb://cksource: the question images the bank names are compared with the
 * bundled ones and the report opens on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResCheckResultActivityTest {

    @Test
    public void theRouteOpensTheReportOfTheBundledImages() {
        AppConfig2.setPca("31");
        Screens.clear();
        Activity front = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("scheme", "mtbb://cksource"));

        assertTrue(front instanceof ResCheckResultActivity);
        String report = ((TextView) front.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(report, report.contains("存在项目中但不存在数据库中的文件"));
        for (String image : new String[]{"exam_blue.webp", "exam_green.webp", "exam_red.webp", "exam_yellow.webp"}) {
            assertTrue(report, report.contains(image));
        }
    }
}
