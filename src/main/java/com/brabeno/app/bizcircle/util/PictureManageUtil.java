/*
 * Writes a bitmap as a JPEG into a new file in the app's cache directory and returns that file, or
 * null if writing fails; the file is named after the current time in milliseconds.
 */
package com.brabeno.app.bizcircle.util;

import android.graphics.Bitmap;

import com.brabeno.app.bizcircle.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class PictureManageUtil {

    /**
     * 把图片以JPEG（质量100）存到应用缓存目录下的新文件并返回它，供上传用；写入失败返回null。
     */
    public static File saveBitmap2file(Bitmap bmp) {
        File file = new File(App.getInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The stream is flushed before the file is returned, and the finally block still
            // closes it after the return value is fixed.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
