package com.xiaomi.helper;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    private static final String EX_DATA = "exdata";

    /**
     * Copies every file under the assets folder "exdata" into the app's external files directory,
     * at the same path relative to that folder.
     */
    public static void copyExData(Application app) throws IOException {
        copyAssets(app.getAssets(), EX_DATA, app.getExternalFilesDir(null));
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        // AssetManager.list gives no children for a file.
        if (children == null || children.length == 0) {
            target.getParentFile().mkdirs();
            InputStream in = assets.open(path);
            FileOutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            return;
        }
        for (String child : children) {
            copyAssets(assets, path + "/" + child, new File(target, child));
        }
    }
}
