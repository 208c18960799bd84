/*
 * Starts the module twice through the example. The first config has no deeplink key and must leave
 * the SDK uninitialised. The second has one, and the SDK then takes its schemes from schemaList.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import example.Example;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The module starts through Lifecycle.onInit only with a deeplink config.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {

    @Test
    public void startsWithADeeplinkConfigOnly() throws Exception {
        // Only a top-level deeplink key counts, so other config sections leave the SDK
        // uninitialised.
        Example.startModule(new JSONObject("{\"other\":{}}"), "player-token");
        assertFalse(DeepLinkApi.isInited());

        Host.start("{}", "{\"deeplink\":{\"schemaList\":{\"schema1\":\"gamedemo\",\"schema2\":\"gameother\"}}}");
        assertTrue(DeepLinkApi.isInited());
        // The values of schemaList become the scheme list in key order: schema1 then schema2.
        assertEquals(Arrays.asList("gamedemo", "gameother"), DeepLinkApi.getDeepLinkDepend().getSchemeList());
    }
}
