/*
 * Names a cache folder ACache inside the app cache directory and can empty it.
 */
package com.zennomex.hrms.utils.cache;

import android.content.Context;

import java.io.File;

/** 应用缓存目录下的小文件缓存 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Runs on every get, creating the folder when absent.
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Deletes only direct entries; a subfolder with files is not removed.
                f.delete();
            }
        }
    }
}
