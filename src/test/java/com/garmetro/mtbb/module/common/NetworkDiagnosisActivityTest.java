package com.garmetro.mtbb.module.common;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.mine.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Network diagnosis from Settings. The checked hosts are reserved ".example" names that never
 * resolve, so the report records failed lookups and no host the code names is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisActivityTest {

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checksTheHostsAndUploadsTheReport() throws Exception {
        Activity check = tap(tap(Account.openMine(), "function_text_setting"), "ll_networkDiagnosis");
        assertTrue(check instanceof NetworkDiagnosisActivity);
        tap(check, "actvt_common_network_diagnosis_start_button");
        View progress = check.findViewById(R.id.actvt_common_network_diagnosis_result_layout);
        assertEquals(View.GONE, check.findViewById(R.id.actvt_common_network_diagnosis_start_layout).getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);

        File[] logs = new File(check.getCacheDir(), "YBNetDetection").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("[api.alpha.example]") && log.contains("[c0.gamma.example]")
                && log.contains("DNS:\tfailed") && log.contains("Generated in"));

        tap(check, "actvt_common_network_diagnosis_result_upload");
        waitUntil(check::isFinishing);
        assertEquals("上传成功", Account.toast());
        waitUntil(() -> server.state().contains("网络诊断报告: {network:"));
        String state = server.state();
        assertTrue(state, state.contains(".zip\""));
        assertEquals(0, new File(check.getCacheDir(), "YBNetDetection").listFiles().length);
    }
}
