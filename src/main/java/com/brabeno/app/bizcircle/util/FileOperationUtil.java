/*
 * Writes a text message to a timestamped file under a fixed external-storage folder, then deletes
 * files there older than 90 days. writeLog names each file crash-, then a yyyy-MM-dd-HH-mm-ss
 * stamp, a hyphen, the milliseconds and .log; deleteUselessFileLog relies on that prefix and on
 * the date after the first hyphen to judge a file's age. Neither touches the disk when external
 * storage is not mounted.
 */
package com.brabeno.app.bizcircle.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将相关日志文件写到/sdcard/crash/merchant/目录下
 * 
 */
public class FileOperationUtil {
	public static final String path = "/sdcard/crash/merchant/";


	/**
	 * 记录文本到到本地
	 * @param msg 待记录的文本
	 * @param logcat 出错时使用的日志标签
	 * @return
	 */
	public static String writeLog(String msg, String logcat) {
		try {
			Date current = new Date();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			long currentTime = System.currentTimeMillis();
			// The millisecond suffix keeps names distinct when two logs are written within the
			// same second.
			String csvName = "crash-" + formatter.format(current) +  "-" + currentTime +".log";
			// When storage is not mounted nothing is written, yet the file name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = null;
				dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();// 创建文件夹
				}
				// 写入本地日志文件
				FileOutputStream cfos = new FileOutputStream(path + csvName);
				// finally closes the stream even when write fails; that failure then reaches the
				// outer catch.
				try {
					// Bytes use the platform default charset.
					cfos.write(msg.toString().getBytes());
				} finally {
					cfos.close();
				}
			}
			// Pruning runs after every write attempt, mounted or not.
			deleteUselessFileLog();
			return csvName;
		} catch (Exception e) {
			// Any failure, including opening the stream, is logged under the caller's tag and
			// reported as null.
			Log.e(logcat, "an error occured while writing file...", e);
			return null;
		}

	}

	/**
	 * 删除无用的文件日志（三个月持久化）
	 */
	public static void deleteUselessFileLog(){

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = null;
			dir = new File(path);
			if(!dir.exists()){
				return;
			}
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for(int i=0;i<files.length;i++){
				File file = files[i];
				String name = file.getName();
				int crashIndex = name.indexOf("crash-");
				// For names from writeLog the first hyphen is the one right after crash, so the
				// next ten characters are the yyyy-MM-dd part of the stamp.
				int yearIndex = name.indexOf("-");
				if(crashIndex!=-1){
					// Requires at least one character after those ten date characters; shorter
					// names are skipped.
					if(yearIndex+1+10 < name.length()){
						String dateStr = name.substring(yearIndex+1,yearIndex+1+10);
						DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Date dateTmp;
						try {
							dateTmp = formatter.parse(dateStr);
							// Whole days between now and that day's midnight, truncated; a file is
							// deleted only once more than 90 full days have passed.
							long gap = (new Date().getTime() - dateTmp.getTime())/(1000*3600*24);
							if(gap > 90){//90天以上的文件删除掉
								file.delete();
							}
						} catch (ParseException e) {
							// Files whose date part fails to parse are kept.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


}
