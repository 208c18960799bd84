/*
 * A register report is made before the monitor client starts. Once the module is up, it appears in
 * the log after the client's init line.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertTrue;

import example.Example;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The register report, made before the monitor starts, reaches the monitor client once it
 * has started.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void queuedReportReachesTheStartedClient() throws Exception {
        Host.start("{}", Host.CONFIG);
        // Exactly one register report, with status 1, reaches the log.
        assertTrue(Example.await(() -> Host.logged("MonitorClient", "report ug_deeplink_register status=1") == 1));
        List<String> logs = ShadowLog.getLogsForTag("MonitorClient").stream().map(log -> log.msg).collect(Collectors.toList());
        // The client's init is the first line under its tag, so the report was held until the
        // client had started.
        assertTrue(logs.get(0).startsWith("3358 init"));
    }
}
