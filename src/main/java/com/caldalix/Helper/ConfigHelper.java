/*
 * Reads single values from SSOConfig.properties for the rest of the SSO client. Every lookup
 * builds a fresh PropertiesConfiguration and reloads the file, so an edit to the file is seen on
 * the next call, but each call pays for a full load.
 */
package com.caldalix.Helper;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ConfigHelper {

    public static String GetAppSettings(String key) {
        Log log = LogFactory.getLog(ConfigHelper.class);
        PropertiesConfiguration config = new PropertiesConfiguration();
        try {
            // Delimiter parsing is off so comma-separated values, such as the attribute list, come
            // back as one string for callers to split.
            config.setDelimiterParsingDisabled(true);
            config.load("SSOConfig.properties");
            log.debug("配置文件读取成功");
        } catch (Exception e) {
            log.error(new StringBuffer("配置文件未找到！").append(e.getMessage()).toString());
            // A missing or unreadable file gives null, the same result as an absent key, so
            // callers cannot tell the two apart.
            return null;
        }
        return config.getString(key);
    }
}
