/*
 * Owns one download for one activity. onGotoDown enqueues it once into the public Downloads folder
 * and starts a main-thread polling loop. m_query runs every step milliseconds for as long as
 * queryState returns true. onGotoBack removes the pending run and onGotoFront posts it again. The
 * loop ends on success (after starting the installer), on failure, or when the download row is
 * gone, and each end calls downAppByUrlFinish.
 */
package com.drarelin.base.down;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.drarelin.base.XXAndroidActivityBase;
import com.drarelin.base.plugin.XXUtils;

/**
 * Downloads one app (.apk) with the system DownloadManager for the activity. While the activity is
 * in front the download is queried every second and its percent reported; on success the file is
 * opened for install and the activity told the download is over.
 */
public class DownloadBack {
	private static String TAGNAME = "DownloadBack";

	private XXAndroidActivityBase m_activity = null;
	private String m_url = "";
	private String m_name = "";
	private DownloadManager m_downloadManager = null;
	/**
	 * -1 means nothing has been enqueued yet. It blocks a second enqueue and any polling before
	 * the download starts.
	 */
	private long m_downloadId = -1;
	private Handler m_handler = new Handler(Looper.getMainLooper());
	private int step = 1000;  // query interval in milliseconds

	private Runnable m_query = new Runnable() {
		@Override
		public void run() {
			if (queryState()) {
				// The runnable reposts itself only while queryState says to go on, so a finished
				// download stops the loop without removeCallbacks.
				m_handler.postDelayed(m_query, step);
			}
		}
	};

	public DownloadBack(XXAndroidActivityBase activity, String surl, String sname) {
		m_activity = activity;
		m_url = surl;
		m_name = sname;
	}

	/**
	 * Enqueues the url once and starts the progress query.
	 */
	public void onGotoDown() {
		if (m_downloadId != -1) {
			XXUtils.LogD(TAGNAME, "onGotoDown already downloading id=" + m_downloadId + ",url=" + m_url);
			return;
		}
		m_downloadManager = (DownloadManager) m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(m_url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false).setTitle(m_name)
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		m_downloadId = m_downloadManager.enqueue(request);
		XXUtils.LogD(TAGNAME, "onGotoDown id=" + m_downloadId + ",url=" + m_url + ",name=" + m_name);
		startQuery();
	}

	/**
	 * The activity came to the front: progress reports resume.
	 */
	public void onGotoFront() {
		startQuery();
	}

	/**
	 * The activity went to the back: progress reports pause.
	 */
	public void onGotoBack() {
		m_handler.removeCallbacks(m_query);
	}

	private void startQuery() {
		// Returns while there is no id, so onGotoFront does nothing before onGotoDown.
		if (m_downloadId == -1) return;
		// Removing first keeps at most one pending query, even when the enqueue and a return to
		// the front both call here.
		m_handler.removeCallbacks(m_query);
		m_handler.postDelayed(m_query, step);
	}

	/**
	 * Reports the percent done; returns whether to query again.
	 */
	private boolean queryState() {
		Cursor cursor = m_downloadManager.query(new DownloadManager.Query().setFilterById(m_downloadId));
		if (cursor == null) {
			// A null cursor counts as not known yet, and polling continues.
			return true;
		}
		// No row means the download was removed, e.g. cancelled from the system list.
		if (!cursor.moveToFirst()) {
			cursor.close();
			XXUtils.LogD(TAGNAME, "download id=" + m_downloadId + " is gone");
			m_activity.downAppByUrlFinish();
			return false;
		}
		long sofar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
		long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		cursor.close();
		// Total is -1 until the size is known, and no percent is sent then. For example, 2,500,000
		// of 10,000,000 bytes reports 25.0. The id is narrowed to int for the report.
		if (total > 0) {
			m_activity.noticeNativeDownloadPercent((int) m_downloadId, sofar * 100.0 / total);
		}
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			XXUtils.LogD(TAGNAME, "download finished id=" + m_downloadId);
			installApk();
			m_activity.downAppByUrlFinish();
			return false;
		}
		if (status == DownloadManager.STATUS_FAILED) {
			XXUtils.LogD(TAGNAME, "download failed id=" + m_downloadId + ",url=" + m_url);
			m_activity.downAppByUrlFinish();
			return false;
		}
		// Pending, running and paused downloads all keep polling.
		return true;
	}

	private void installApk() {
		Uri apkuri = m_downloadManager.getUriForDownloadedFile(m_downloadId);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
		// NEW_TASK and read permission on DownloadManager's content Uri let the package installer
		// open the file.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		m_activity.startActivity(intent);
	}
}
