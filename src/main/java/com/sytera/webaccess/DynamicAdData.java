package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One cross-promotion ad: its slot, store link and image. The image is kept in the app's files
 * under the slot's name.
 */
public class DynamicAdData {

	public String slotid;
	public String adurl;
	public String imgurl;
	public int updatetime;
	public boolean hd;
	public float x, y;
	public volatile Bitmap bm;

	private final Context context;
	private boolean active = true;
	private volatile boolean updated = false;

	public DynamicAdData(Activity activity) {
		context = activity.getApplicationContext();
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** An updated ad fetches its image again instead of using the local copy. */
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	/**
	 * Loads the image from the local copy; when there is none or the ad was updated, fetches it
	 * on a background thread.
	 */
	public void loadImage() {
		if (imageFile().exists() && !updated) {
			bm = BitmapFactory.decodeFile(imageFile().getPath());
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				forceLoadImage();
			}
		}).start();
	}

	/** Loads the image now, fetching it first when needed. */
	public synchronized void forceLoadImage() {
		File file = imageFile();
		if ((!file.exists() || updated) && fetchImage(file))
			updated = false;
		if (file.exists())
			bm = BitmapFactory.decodeFile(file.getPath());
	}

	private File imageFile() {
		return new File(context.getFilesDir(), "ad_" + slotid + ".png");
	}

	private boolean fetchImage(File file) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(imgurl).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			byte[] image = WebAccess.readAll(con.getInputStream());
			FileOutputStream out = new FileOutputStream(file);
			out.write(image);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
