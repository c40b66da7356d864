/*
 * Holds shared constants for the push code, including the SharedPreferences file name, together
 * with a leveled logger and a toast helper. writeLogs always logs to logcat for known levels and
 * appends to a file only when both switches below allow it.
 */
package com.valvator.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

public class CommonUtils {

	// CONSTANTS
	public static final String ApplicationName = "ThanksGiving";
	/**
	 * The SharedPreferences file name that GCMIntentService uses for its notification counters and
	 * status flags.
	 */
	public static final String sharedPrefName = "fota_helper";
    public static final String CountryName = "India";
    public static final String BrandName = "SampleBrand";

    // MEMBERS
	public static Boolean testing = false;
    public static String myDir;
	
	// LOGGING related constants
	static boolean toasts = false;
	/**
	 * While this stays false, writeLogs never touches the file, whatever log_level is set to.
	 */
	static boolean log_to_drive = false;
	/**
	 * Computed once, when the class is initialised, from the external storage directory.
	 */
	public static String log_dir = Environment.getExternalStorageDirectory()
			+ "/" + ApplicationName;
	public static String log_filename = log_dir + "/" + "logs.txt";
	public static int ERROR = 0;
	public static int INFO = 1;
	public static int DEBUG = 2;
	public static int VERBOS = 3;

	/**
	 * With VERBOS (3), the highest level, every level from 0 to 3 passes the level check below.
	 */
	public static int log_level = VERBOS;

	public static Context context;

	public static SharedPreferences sh_pref;

	static String tag = "CommonUtils";

	// UTILITY methods
    public static void writeLogs(
			String ctnx, String log_txt, int level) {
		String levelStr = "Info";
		switch (level) {
		case 0:
			levelStr = "Error";
			Log.e(ctnx, log_txt);
			break;
		case 1:
			levelStr = "Info";
			Log.i(ctnx, log_txt);
			break;
		case 2:
			levelStr = "Debug";
			Log.d(ctnx, log_txt);
			break;
		case 3:
			levelStr = "Verbos";
			Log.v(ctnx, log_txt);
			break;
		default:
			break;
		}

		// The filter applies only to the file; the logcat call above has already happened, even
		// for filtered levels.
		if (level > log_level){ // do not write log lower priority logs,
			// than this...
			return;
		}

		if (!log_to_drive){ // wthout this we can not proceed...
			return;
		}
		if (log_filename == null || log_dir == null) {
			return;
		}
		FileOutputStream log_fos = null;
		File log_file = new File(log_filename);
		
		try {
			// open file & write on it...
			if (!log_file.exists()) {
				log_file.createNewFile();
			}
			// The second argument, true, opens the file in append mode, so earlier log lines are
			// kept.
			log_fos = new FileOutputStream(log_file,
					true);
			Calendar log_calendar = Calendar.getInstance();
			String log_date_time = DateFormat.getDateTimeInstance().format(
					log_calendar.getTime());
			// One tab-separated line per call: date-time, level name, tag, message.
			String s = log_date_time + "\t" + levelStr + "\t" + ctnx + "\t" + log_txt
					+ "\n";
			log_fos.write(s.getBytes());
		} catch (Exception e) {
			// failures while writing the log file are ignored
		} finally {
			try {
				if (log_fos != null)
					log_fos.close();
				log_fos = null;
			} catch (Exception e) {
				Log.e(tag, "file close failed");
			}
		}
	}

	public static void showToast(Context cnt, String msg) {
		if (!toasts)
			return;
		// The message is appended straight after ApplicationName, with no separator added.
		Toast.makeText(cnt, ApplicationName + msg, Toast.LENGTH_LONG).show();
	}
}
