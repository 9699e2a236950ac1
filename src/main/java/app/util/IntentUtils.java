/*
 * Static helpers around Android intents and bundles. The safeGet readers return the extra or a
 * default and swallow any exception thrown while reading, such as a null intent or an extra that
 * cannot be unparcelled. The launch helpers build intents for dialing, picking or capturing
 * images, media scanning and browsing, and they report success as a boolean instead of throwing.
 * Dial and browser launches funnel through startActivitySafely, which supplies the new-task flag
 * when the context is not an Activity.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import app.util.log.Logger;

import java.io.File;
import java.io.Serializable;
import java.net.URI;

public final class IntentUtils {

    /**
     * Returns defValue both when the key is missing and when reading fails, so a failure cannot be
     * told apart from an absent extra.
     */
    public static final boolean safeGetBoolean(Intent bundle, String key, boolean defValue) {
        try {
            defValue = bundle.getBooleanExtra(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * A null bundle or a failed read yields null, the same as a missing key.
     */
    public static final String safeGetString(Bundle bundle, String key) {
        String value = null;
        try {
            value = bundle.getString(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static final Serializable safeGetSerializable(Intent data, String key) {
        Serializable value = null;
        try {
            value = data.getSerializableExtra(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static final String safeGetStringExtra(Intent data, String key) {
        String value = null;
        try {
            value = data.getStringExtra(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getStringExtra(Intent data, String key) {
        return safeGetStringExtra(data, key);
    }

    /**
     * Unlike the Intent form, a missing value reads as "".
     */
    public static String getStringExtra(Bundle bundle, String key) {
        String value = safeGetString(bundle, key);
        return value == null ? "" : value;
    }

    public static final int safeGetIntExtra(Intent data, String key, int defValue) {
        try {
            defValue = data.getIntExtra(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static Parcelable safeGetParcelable(Intent data, String key) {
        Parcelable value = null;
        try {
            value = data.getParcelableExtra(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static final int safeGetInt(Bundle bundle, String key, int defValue) {
        try {
            defValue = bundle.getInt(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static void scanMediaFile(Context context, String path) {
        Logger.log("IntentUtils", "sendMediaScanFile : " + path);
        Uri uri = Uri.parse("file://" + path);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    public static final Bundle safeGetBundleExtra(Intent data, String key) {
        Bundle value = null;
        try {
            value = data.getBundleExtra(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static final Bundle safeGetBundle(Bundle data, String key) {
        Bundle value = null;
        try {
            value = data.getBundle(key);
        } catch (Exception e) {
            // Unlike the other readers, this one prints the failure before returning null.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Swallows every Throwable, including the IllegalArgumentException Android raises for a
     * receiver that is not registered, so it can be called more than once.
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Throwable throwable) {
            /**ignore*/
        }
    }

    /**
     * Returns false for null arguments or for any throwable from launching, e.g. when no activity
     * matches the intent; true means startActivity returned, not that the target ran.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger.log("locks", e.toString());
        }
        return false;
    }

    public static boolean dial(Context context, Uri phoneUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
        return startActivitySafely(context, intent);
    }

    /**
     * Opens any app that can return an openable image; the result arrives in the fragment's
     * onActivityResult under requestCode.
     */
    public static boolean pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean captureImage(Fragment fragment, Uri uri, int requestCode, String authority) {
        if (fragment == null || fragment.getContext() == null) {
            return false;
        }

        if (uri == null) {
            return false;
        }

        // An empty authority falls back to the package name plus .fileprovider, which must match a
        // FileProvider declared in the manifest.
        if (TextUtils.isEmpty(authority)) {
            authority = fragment.getContext().getPackageName() + ".fileprovider";
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Below API 24 the camera app gets the file URI directly; from API 24 a file URI
            // handed to another app is rejected, so it is converted to a FileProvider content URI
            // with read permission granted.
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // uri must be a file URI that java.net.URI and File accept; otherwise this throws
                // and the method returns false.
                Uri authorityUri = FileProvider.getUriForFile(fragment.getContext(), authority, new File(new URI(uri.toString())));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, authorityUri);
            }
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Views the URL as text/html in the browsable category; a malformed URL shows up only as a
     * failed launch.
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "text/html");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return IntentUtils.startActivitySafely(context, intent);
    }

}
