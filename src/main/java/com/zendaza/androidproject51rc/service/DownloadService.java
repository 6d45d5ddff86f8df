/*
 * Downloads an app package into the app's external files directory and, when done, optionally
 * opens the system installer. It works either through a start intent or through the binder, which
 * can first turn installing off. Download results are posted to the main thread, where the toasts
 * and the installer launch run.
 */
package com.zendaza.androidproject51rc.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendaza.androidproject51rc.utils.FileDownloadUtil;

import java.io.File;

/**
 * Downloads a new version of the app (.apk) and, unless told otherwise, opens its installer when
 * done. Started with the address in the "url" extra, or bound (DownloadBinder) and told to start.
 */
public class DownloadService extends Service {
	/**
	 * Defaults to true, so a plain start intent always installs; only a bound client can turn it
	 * off.
	 */
	private boolean installOnComplete = true;
	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Main-thread handler, so toasts and the installer launch run there whichever thread
	 * FileDownloadUtil calls the listener on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public class DownloadBinder extends Binder {
		public void setInstallOnComplete(boolean install) {
			installOnComplete = install;
		}

		public void startDownload(String url) {
			DownloadService.this.startDownload(url);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing "url" extra starts nothing.
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url != null)
			startDownload(url);
		// The system will not restart the service after it is killed, so an interrupted download
		// is not resumed.
		return START_NOT_STICKY;
	}

	private void startDownload(String url) {
		// The file name comes from the last path segment. A path ending "/dl/app.apk" keeps
		// "app.apk", while one ending "/download?id=3" yields "download", which falls back to
		// "update.apk".
		String fileName = Uri.parse(url).getLastPathSegment();
		if (fileName == null || !fileName.endsWith(".apk"))
			fileName = "update.apk";
		new FileDownloadUtil().download(url, getExternalFilesDir(null).getPath(), fileName,
				new FileDownloadUtil.OnDownloadListener() {
					@Override
					public void onDownloadSuccess(final File file) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DownloadService.this, "下载完成！", Toast.LENGTH_SHORT).show();
								// Read when the download finishes, so a setInstallOnComplete call
								// made during the download still takes effect.
								if (installOnComplete)
									install(file);
							}
						});
					}

					@Override
					public void onDownloading(int progress) {
					}

					@Override
					public void onDownloadFailed(Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DownloadService.this, "下载失败，请稍候重试！", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	private void install(File apk) {
		// The authority string has to match a FileProvider declared in the manifest for the
		// content URI to be built.
		Uri uri = FileProvider.getUriForFile(this, "com.zendaza.androidproject51rc.fileProvider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a Service context; the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
