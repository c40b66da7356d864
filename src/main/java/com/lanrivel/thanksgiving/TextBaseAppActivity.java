/*
 * Acts as a splash screen that shows a welcome image and then moves on to TextScreenTabView.
 * Either a 5-second timer started in onResume or a tap on the image triggers the move. In onCreate
 * it saves the display size into static fields of TextBaseFeatureActivity, and it starts a
 * background task that asks a server which ad source to use and stores the answer in shared
 * preferences. The is_live flag stops a timer that outlives a pause from launching the next
 * screen. The class also has a static helper that deletes the favourites folder on external
 * storage.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvonix.android.PAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextBaseAppActivity extends Activity {
	private ImageView welcome;
	private CountDownTimer timer_welcome;
	private static String tag = "SG";
	private AdCheckTask adCheckTask;
	private SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		Display display = getWindowManager().getDefaultDisplay();
		TextBaseFeatureActivity.display_width = display.getWidth();
		TextBaseFeatureActivity.display_height = display.getHeight();

		welcome = (ImageView) findViewById(R.id.welcome_image);
		PAgent.onEvent("ThanksGivingAppLaunched");
		PAgent.flush();

		// check ad response in background
		adCheckTask = new AdCheckTask();
		adCheckTask.execute();

		// Acts only once onResume has created the timer. Cancelling the timer first keeps its
		// onFinish from launching the next screen a second time.
		welcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("info", tag + "Welcome image clicked");
				if (timer_welcome != null) {
					timer_welcome.cancel();
					start_main_activity();
				}
			}
		});
	}

	/**
	 * Runs the blocking network check off the main thread.
	 */
	private class AdCheckTask extends AsyncTask<String, Integer, Void> {
		int count = 0;
		int myProgess = 0;
		ProgressBar progressBar;
		ProgressDialog dialog;

		@Override
		protected Void doInBackground(String... params) {
			check_response_for_Ad();
			return null;
		}

		protected void onPostExecute() {
			Log.v("info", tag + "onPostExecute");

		}

		@Override
		protected void onPreExecute() {
			Log.v("info", tag + "onPreExecute");
		}
	}

	/**
	 * Reads the whole response body one byte at a time and stores it under the
	 * Ad_show_response_status key. A 200 body of exactly "0" or "1" is stored as received, and any
	 * other 200 body leaves the preference unchanged. A non-200 code or any exception stores "1".
	 * For example, a 503 stores "1", and a body of "0" followed by a newline matches neither case,
	 * so nothing is written.
	 */
	public void check_response_for_Ad() {
		String url_str = "http://adcheck.example/addandroid/checkadd.php";
		try {
			URL url = new URL(url_str);
			HttpURLConnection ucon = (HttpURLConnection) url.openConnection();

			int responseCode = ucon.getResponseCode();

			ucon.connect();
			int lenghtOfFile = ucon.getContentLength();
			Log.v("info", tag + "output filename" + lenghtOfFile);

			InputStream inputStream = ucon.getInputStream();

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			int current = 0;

			while ((current = inputStream.read()) != -1) {
				byteArrayOutputStream.write(current);
			}
			inputStream.close();
			// Decodes the bytes with the platform default charset.
			String response_body = byteArrayOutputStream.toString();

			Log.i("info", tag + "check response" + Integer.toString(responseCode));

			if (responseCode == 200) {
				if (response_body.equalsIgnoreCase("0")) {
					Log.v("info", "mmt_Ad_show");

					Editor edit = pref.edit();
					edit.putString(TextBaseFeatureActivity.Ad_show_response_status, response_body);

					edit.commit();
				} else if (response_body.equalsIgnoreCase("1")) {
					Log.v("info", "Admob_Ad_show");

					Editor edit = pref.edit();
					edit.putString(TextBaseFeatureActivity.Ad_show_response_status, response_body);

					edit.commit();

				}
			} else {
				Editor edit = pref.edit();
				edit.putString(TextBaseFeatureActivity.Ad_show_response_status, "1");

				edit.commit();
			}

		} catch (Exception e) {
			Log.i("info", tag + "send_broker_request_to_server Request Failed");
			Editor edit = pref.edit();
			edit.putString(TextBaseFeatureActivity.Ad_show_response_status, "1");

			edit.commit();
		}
	}

	/**
	 * Deletes the favourites folder, whose path is favourite_folder_path appended to the external
	 * storage root.
	 */
	public static void delete_jokes_from_textbase_folder() {
		String path = TextBaseFeatureActivity.favourite_folder_path;
		File file = new File(Environment.getExternalStorageDirectory().toString() + path);
		TextBaseAppActivity.DeleteRecursive(file);
	}

	/**
	 * Deletes a directory tree depth-first, removing subdirectories and files before the directory
	 * itself, because a non-empty directory cannot be deleted. A plain-file argument, or a
	 * directory that cannot be listed, is left in place.
	 */
	public static void DeleteRecursive(File fileOrDirectory) {
		String path = fileOrDirectory.getPath();
		Log.v("DeleteRecursive", tag + " DELETEPREVIOUS TOP" + path);

		if (fileOrDirectory.isDirectory()) {

			String[] children = fileOrDirectory.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					File temp = new File(fileOrDirectory, children[i]);

					if (temp.isDirectory()) {
						Log.d("DeleteRecursive", "RDA: RDD: Recursive Call " + temp.getPath());
						DeleteRecursive(temp);
					} else {
						Log.d("DeleteRecursive", "RDA: RDD: Delete File" + temp.getPath());

						boolean b = temp.delete();
						if (b == false) {
							Log.d("DeleteRecursive", "RDA: RDD: DELETE FAIL");
						}
					}

				}
				// Runs after the loop, so it succeeds only if every entry was removed.
				fileOrDirectory.delete();

			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		PAgent.onResume(this);
		Log.v("info", tag + " onResume");
		is_live = true;
		start_timer();
	}

	/**
	 * Is true only between onResume and onPause, so a timer finishing while the activity is in the
	 * background does nothing.
	 */
	boolean is_live = false;

	@Override
	public void onPause() {
		super.onPause();
		PAgent.onPause(this);
		Log.v("info", tag + " onPause");
		is_live = false;
		if (timer_welcome != null) {

			timer_welcome.cancel();
		}
	}

	public void start_main_activity() {
		Intent startupIntent = new Intent(this, TextScreenTabView.class);
		// The splash activity then finishes, so it does not stay in the back stack behind the tab
		// screen.
		startupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startupIntent);
		finish();

	}

	/**
	 * Creates a new 5-second timer on each call. Each tick, about once a second, only logs, and
	 * onFinish launches the next screen if the activity is still resumed.
	 */
	public void start_timer() {
		timer_welcome = new CountDownTimer(5000, 1000) {

			public void onTick(long millisUntilFinished) {
				Log.v("info", tag + "start_timer ontick");
			}

			public void onFinish() {
				if (is_live) {
					Log.v("info", tag + " start_timer onfinish");
					start_main_activity();
				}
			}
		}.start();
	}
}
