/*
 * Holds the table of type-to-class-name entries and the presenters built from it, and builds a
 * presenter by reflection when asked. Building a type first asks PushClient.enablePush, then,
 * under a class-wide lock, loads the named class, creates it with its no-arg constructor, stores
 * it and calls its init; a type already built is left alone. The no-type init walks mConfig2 in
 * order and builds each type except 4 and 8.
 */
package com.lanveto.push;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    /**
     * 推送实现
     */
    public SparseArray<IMsgPresenter> mPushImpls = new SparseArray<>();

    /**
     * 可实现的配置
     */
    public Map<Integer, String> mConfig = new HashMap<>();
    /**
     * 依次初始化的推送类型
     */
    public Integer[] mConfig2 = {1,
            3,
            4,
            8,
            100,
            11,
            13,
            12};

    public void init(Context context, int type) {
        //开启推送
        if (!PushClient.shared().enablePush(type)) {
            if (L.isDebug()) {
                L.e("Push", "disenablePush:" + type);
            }
            return;
        }

        // The lock is class-wide, so two threads cannot both see a type as missing and build it
        // twice.
        synchronized (PushConfig.class) {
            IMsgPresenter mPushImpl = mPushImpls.get(type);
            if (mPushImpl == null) {
                try {
                    String clsName = mConfig.get(type);
                    if (clsName != null) {
                        // The thread's context class loader is preferred; Class.forName is the
                        // fallback when there is none.
                        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                        // 检测有否定义
                        Object imlClas = null;
                        Class cls;
                        if (classLoader != null) {
                            cls = classLoader.loadClass(clsName);
                        } else {
                            cls = Class.forName(clsName);
                        }

                        if (cls != null) {
                            imlClas = cls.newInstance();
                            // The presenter is stored before its init runs, so one whose init
                            // throws stays stored and is not loaded again; a class that is not an
                            // IMsgPresenter is discarded, and the next call tries it again.
                            if (imlClas != null && imlClas instanceof IMsgPresenter) {
                                mPushImpl = (IMsgPresenter) imlClas;
                                mPushImpls.put(type, mPushImpl);
                                mPushImpl.init(context);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A missing class or failed constructor is only logged, leaving the type
                    // unbuilt.
                    Log.d("Push", "init:" + t.toString());
                }
            }
        }
    }

    /**
     * 初始化除 4 和 8 以外的推送
     */
    public void init(Context context) {
        int len = mConfig2.length;
        for (int i = 0; i < len; i++) {
            Integer type = mConfig2[i];
            if (L.isDebug()) {
                L.e("Push", "start init:" + type);
            }

            if (type == 4
                    || type == 8) {
                continue;
            }

            init(context, type);
        }
    }
}
