/*
 * Merges every config.properties on the system class path into one static map when the class
 * loads. load walks each resource URL, and queryDate reads that URL with Commons Configuration
 * into trimmed key and value strings. A later resource overwrites keys set by an earlier one.
 * getProperties returns the live shared map, so callers see and can change the same state.
 */
package com.valmedor.y.common.configuration;

import com.valmedor.y.common.string.StringUtl;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.FileBasedConfiguration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;

public class JvmConfigUtl {
    static Map<String, String> map = new HashMap<String, String>();

    //类加载时读取Properties文件
    static {
        load();
    }

    public static Map<String, String> getProperties() {
        if (map == null) {
            return new HashMap<String, String>();
        } else {
            return map;
        }
    }

    private static void load() {
        try {
            // Gives each match in the system class loader's search order. If no file matches, the
            // enumeration is empty and the map stays empty.
            Enumeration<URL> systemResources = ClassLoader.getSystemResources("config.properties");
            while (systemResources.hasMoreElements()) {
                URL nextElement = systemResources.nextElement();
                System.out.println("config load " + nextElement.toString());
                // queryDate is outside the inner try, so its RuntimeException reaches the outer
                // catch and stops the loop. Keys from files read before it are kept.
                Map<String, String> queryDate = queryDate(nextElement);
                try {
                    map.putAll(queryDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static Map<String, String> queryDate(URL url) throws RuntimeException {
        Map<String, String> result = new HashMap<String, String>();
        try {
            // getConfiguration parses the properties at the URL, and a ConfigurationException is
            // rethrown unchecked.
            final FileBasedConfigurationBuilder<FileBasedConfiguration> builder = new FileBasedConfigurationBuilder<FileBasedConfiguration>(
                    PropertiesConfiguration.class).configure(new Parameters().properties().setURL(url));
            Configuration config = builder.getConfiguration();
            for (final Iterator<String> keys = config.getKeys(); keys.hasNext(); ) {
                final String key = keys.next();
                String property = config.getString(key);
                String key1 = StringUtl.trim(key);
                if (key1 != null) {
                    // Windows line breaks inside keys and values become "\n", e.g. "a\r\nb"
                    // becomes "a\nb". The null checks keep the replace off a null trim result.
                    key1 = key1.replaceAll("\r\n", "\n");
                }
                property = StringUtl.trim(property);
                if (property != null) {
                    property = property.replaceAll("\r\n", "\n");
                }
                // Keys that are equal after trimming collapse into one entry, and the last one
                // read wins.
                result.put(key1, property);
            }
            return result;
        } catch (final ConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

}
