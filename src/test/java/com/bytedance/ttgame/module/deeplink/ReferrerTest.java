package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MarketReferrerProvider;

/**
 * The store referrer is read from the market's provider and uploaded once per install.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    @Test
    public void referrerIsUploadedOnce() throws Exception {
        Host host = Host.start("{}", Host.CONFIG);
        Application application = RuntimeEnvironment.getApplication();

        // No provider is registered yet, so nothing is read and nothing is uploaded.
        DeepLinkApi.referrerAndUploadForHuaWei(application, true);
        assertTrue(host.server.referrerUploads.isEmpty());

        // Of the two times the provider is given, the second one is uploaded as install_time.
        MarketReferrerProvider.give(application.getPackageName(), "utm_source=friend", 1700000000L, 1700000100L);
        // Registers the provider under the authority the module queries.
        Robolectric.setupContentProvider(MarketReferrerProvider.class, "com.huawei.appmarket.commondata");
        DeepLinkApi.referrerAndUploadForHuaWei(application, true);
        assertEquals(1, host.server.referrerUploads.size());
        assertEquals("utm_source=friend", host.server.referrerUploads.get(0).getString("referrer"));
        assertEquals(1700000100L, host.server.referrerUploads.get(0).getLong("install_time"));
        // The upload's server answer, code 0 and success, is logged under AppLog.
        assertEquals(1, Host.logged("AppLog", "hw_referrer_upload {\"code\":0,\"message\":\"success\"}"));

        DeepLinkApi.referrerAndUploadForHuaWei(application, true);
        // After one successful upload, a further call does not upload again.
        assertEquals(1, host.server.referrerUploads.size());
    }
}
