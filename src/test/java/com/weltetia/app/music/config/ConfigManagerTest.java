package com.weltetia.app.music.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void configFileOverridesBuiltInDefaults() {
        assertEquals("127.0.0.1:8790", ConfigManager.getString("host"));
        assertEquals("2", ConfigManager.getString("attempts"));
        assertFalse(ConfigManager.getBoolean("testMode"));
        assertNull(ConfigManager.getString("cpsUnionId"));
        assertEquals("x", ConfigManager.getStringWithDefault("noSuchKey", "x"));
        assertEquals(Boolean.TRUE, ConfigManager.getBooleanWithDefault("noSuchKey", Boolean.TRUE));
    }
}
