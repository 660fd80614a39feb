/*
 * Saves, reads and deletes files under the "formats" folder at the external storage root, which
 * SDPATH holds. It also reports a file's size and turns a bitmap into PNG bytes. Most methods
 * append a caller-given name to SDPATH, so those names are relative to that folder; fileIsExists
 * and getFileSize take full paths instead. Most I/O failures are printed and swallowed, so callers
 * see an empty string or no file rather than an exception.
 */
package com.brabeno.app.bizcircle.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * Ends with a slash so that SDPATH plus a bare name forms a valid path. It is public and
     * mutable, so changing it redirects every method here that builds paths from it.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * Makes sure the folder exists through isFileExist("") and createSDDir(""). It then removes
     * any same-named file and writes picName plus ".JPEG" at JPEG quality 90. Errors are printed,
     * not rethrown.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        Log.e("", "保存图片");
        try {
            if (!isFileExist("")) {
                createSDDir("");
            }
            File f = new File(SDPATH, picName + ".JPEG");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * mkdir runs only while external storage is mounted, and it creates only the last path level.
     * The File is returned either way, so the return value does not show whether the folder now
     * exists.
     */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            System.out.println("createSDDir:" + dir.getAbsolutePath());
            System.out.println("createSDDir:" + dir.mkdir());
        }
        return dir;
    }

    /**
     * Only exists() decides the result, so a directory with that name also counts as existing.
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        file.isFile();
        return file.exists();
    }

    /**
     * Only a regular file is removed; a directory with that name is left in place.
     */
    public static void delFile(String fileName) {
        File file = new File(SDPATH + fileName);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    public static void deleteDir() {
        deleteDir(new File(SDPATH));
    }

    /**
     * Children are removed before the folder itself, because File.delete succeeds on a directory
     * only once it is empty. A null, missing or non-directory argument returns without doing
     * anything.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDir(file); // 递规的方式删除文件夹
                }
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Takes a full path, not one relative to SDPATH. Any exception while checking counts as not
     * existing.
     */
    public static boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists())
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * The byte count is the stream's available() value, divided by 1024 to get KB. Above 1000 KB
     * the size is reported in MB, with at most two decimals. For example, 512000 bytes gives 500
     * KB, shown as "500KB", while 2097152 bytes gives 2048 KB, which is over 1000, so it shows
     * "2MB". Any error, such as a missing file, yields "".
     */
    public static  String getFileSize(String path) {
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            DecimalFormat df=new DecimalFormat("#.##");
            double vlue =1024.0;
            if ((double) fis.available()/vlue >1000) {
                return df.format((double)fis.available()/vlue/vlue) + "MB";
            }else {
                return df.format((double)fis.available()/vlue) + "KB";
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * The path is taken relative to SDPATH. Lines are joined with no line breaks between them. A
     * missing file yields whatever was read so far, which is an empty string, and a null path
     * returns "".
     */
    public static String readJsonFromDisk(String path){
        if(path != null){
            File file = new File(SDPATH + File.separator + path);
            BufferedReader br = null;
            StringBuffer buffer = new StringBuffer();
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null){
                    buffer.append(line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * Writes object.toString(). Because FileWriter opens without append, existing content is
     * replaced. A failure in createNewFile is only printed, and the write is still attempted.
     */
    public static void writeJsonToDisk(Object object,String path){
        File file = new File(SDPATH + File.separator + path);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(object.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bw != null)
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 is ignored by the compressor.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
