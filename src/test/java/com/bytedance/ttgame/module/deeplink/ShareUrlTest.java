/*
 * processUrl adds a zlink_data query parameter to a share URL, holding the code as ug_code and the
 * extra JSON under extra, and keeps the existing query. It also records the code as the player's
 * own.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import app.optional.deeplink.PrefsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share URL carries the player's code and extra in zlink_data.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUrlTest {

    @Test
    public void shareUrlCarriesCodeAndExtra() throws Exception {
        Host host = Host.start("{}", Host.CONFIG);

        // The existing from=menu parameter is kept beside the added zlink_data.
        Uri url = Uri.parse(host.service.processUrl("https://game.example/share?from=menu", "INV1000", new JSONObject().put("level", 7)));
        assertEquals("menu", url.getQueryParameter("from"));
        // zlink_data is JSON carrying ug_code and the given extra object.
        JSONObject zlinkData = new JSONObject(url.getQueryParameter("zlink_data"));
        assertEquals("INV1000", zlinkData.getString("ug_code"));
        assertEquals(7, zlinkData.getJSONObject("extra").getInt("level"));
        assertEquals("INV1000", PrefsStore.getInstance(DeepLinkApi.getApplication()).getString("self_invitation_code", null));
    }
}
