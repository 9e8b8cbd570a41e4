/*
 * Parses the settings file into a static cache on the first getConfig call, and the two named
 * getters read through that. getConfig is synchronized so that two first calls cannot both load.
 * ActivityManager's activity must be set before the first call.
 */
package com.almeza.channel;

import com.almeza.android.ActivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel settings shipped in the app's assets. The file is loaded once, through the
 * current activity; a key the file lacks gives "".
 */
public class ConfigHelper {

    private static final String CONFIG_FILE = "channel.properties";
    private static Properties config;

    public static synchronized String getConfig(String key) {
        if (config == null) {
            Properties loaded = new Properties();
            try (InputStream in = ActivityManager.getActivity().getAssets().open(CONFIG_FILE)) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
            // The cache is assigned only after a full load, so a failed read leaves it null and
            // the next call tries again.
            config = loaded;
        }
        return config.getProperty(key, "");
    }

    public static String getChannelID() {
        return getConfig("channel_id");
    }

    public static String getChannelInitUrl() {
        return getConfig("channel_init_url");
    }
}
