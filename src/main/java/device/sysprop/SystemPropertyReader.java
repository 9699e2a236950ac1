/*
 * Reads Android system properties through one lazily created shared instance. The constructor
 * tries to load build.prop from the system root directory into a Properties table; if that fails,
 * the table is set to null and the reflective SystemProperties.get method is looked up instead.
 * Each instance lookup then uses the table when present, otherwise getSystemProperty, which falls
 * back to running getprop in a shell when the reflective method could not be found.
 */
package device.sysprop;

import android.os.Environment;

import app.util.ShellUtils;
import app.util.StringUtils;
import app.push.util.IoUtils;
import app.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

final public class SystemPropertyReader {

    public static volatile SystemPropertyReader instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly
     * constructed reader.
     */
    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    public Properties properties;


    public SystemPropertyReader() {
        FileInputStream stream = null;
        boolean readRomProFile = false;
        try {
            properties = new Properties();
            File buildFile = new File(Environment.getRootDirectory(), "build.prop");
            stream = new FileInputStream(buildFile);
            properties.load(stream);
            // Set only after load returns, so any failure in opening or parsing the file leaves it
            // false.
            readRomProFile = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(stream);
        }
        // if read the system prop file error then use reflection
        if (!readRomProFile) {
            // A null table is the signal every lookup below checks to switch to the live property
            // path.
            properties = null;
            initReflection();
        }
    }

    public static Class sysPropsClass;
    public static Method getMethod;

    public static boolean initReflection() {
        try {
            sysPropsClass = Class.forName("android.os.SystemProperties");
            getMethod = sysPropsClass.getMethod("get", String.class, String.class);
            return true;
        } catch (Throwable e) {
            Logger.log("getSystemProperty", "error = " + e.getMessage());
        }
        return false;
    }

    public static String getPropViaShell(Object key, String def) {
        try {
            ShellUtils.CommandResult result = ShellUtils.execCommand("getprop " + key, false);
            if (result != null && result.output != null) {
                String value = result.output.trim();
                // Output that is blank after trimming returns def.
                if (!StringUtils.isEmpty(value.trim())) {
                    return value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return def;
    }

    public static String getSystemProperty(Object key, String def) {
        String value;
        if (getMethod != null) {
            try {
                value = (String) getMethod.invoke(sysPropsClass, key, def);
            } catch (Exception ex) {
                Logger.log("getSystemProperty", "key = " + key + ", error = " + ex.getMessage());
                value = def;
            }
        } else {
            value = getPropViaShell(key, def);
        }
        // Empty results collapse to def, so with a null default an empty-valued property reads as
        // null and hasProperty reports it missing.
        if (StringUtils.isEmpty(value)) {
            return def;
        }
        return value;
    }

    public String getProperty(String key) {
        if (null == properties) {
            return getSystemProperty(key, "");
        }
        // Returns null for an absent key here, while the live path returns an empty string.
        return properties.getProperty(key);
    }

    public boolean hasProperty(String key) {
        if (null == properties) {
            return getSystemProperty(key, null) != null;
        }
        return properties.containsKey(key);
    }

    public String getPropertyOrDefault(String key, String defaultVal) {
        if (null == properties) {
            return getSystemProperty(key, defaultVal);
        }
        // The table returns a stored empty value as is, whereas the live path replaces it with
        // defaultVal.
        return properties.getProperty(key, defaultVal);
    }
}
