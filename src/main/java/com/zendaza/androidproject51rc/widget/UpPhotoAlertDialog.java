/*
 * Creating an instance shows the choice at once; the picked item starts either the camera or a
 * picker, whose answer returns to the host Activity, not to this object. Both the dialog's actions
 * and the later setPicToView share context and iv_photo, so the host must keep this instance and
 * call setImagePhoto before a picture comes back. Uploading runs on a SavePhotoThread, which posts
 * its result toast back to the main looper.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendaza.androidproject51rc.base.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传头像: the constructor shows the choice of camera or gallery. The host's onActivityResult hands
 * the result back: a camera shot (request 3023, saved as temp.jpg on the external storage) to
 * doCropPhoto, a picked or cropped picture (request 3021) to setPicToView, which shows it in the
 * ImageView set by setImagePhoto and uploads it.
 */
public class UpPhotoAlertDialog {
	/** 请求Gallery程序 (also the crop result) */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 使用照相机拍照获取图片 */
	public static final int CAMERA_WITH_DATA = 3023;

	/**
	 * Every start is made through a cast to Activity, so this must be an Activity, and its
	 * onActivityResult receives the results.
	 */
	private Context context;
	private AlertDialog alertDialog;
	private ImageView iv_photo;

	public UpPhotoAlertDialog(Context context) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择照片");
		// Item 0 starts the camera; any other item opens the gallery.
		builder.setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							doTakePhoto();
						} else {
							doPickPhotoFromGallery();
						}
						// The dialog closes after the chosen action has been started.
						dialog.dismiss();
					}
				});
		alertDialog = builder.create();
		alertDialog.show();
	}

	// 设置显示头像的ImageView
	public void setImagePhoto(ImageView imageView) {
		this.iv_photo = imageView;
	}

	private Uri getUri(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context,
					"com.zendaza.androidproject51rc.fileProvider", file);
		}
		return Uri.fromFile(file);
	}

	private void doTakePhoto() {
		try {
			// The camera writes the full picture to this file; the host later hands the same file
			// to doCropPhoto.
			File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// These grants let the camera app write through the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
			((Activity) context).startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "连接相机程序失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// The crop extras ask the picker to crop as well; its answer uses the same request
			// code as a crop, so both reach setPicToView.
			putCropExtras(intent);
			((Activity) context).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请求图库程序失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 裁剪指定文件的照片; the cropped picture comes back under PHOTO_PICKED_WITH_DATA.
	 */
	public void doCropPhoto(File f) {
		try {
			// Crop action of the camera and gallery apps; any exception thrown while starting it
			// ends in the toast.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(getUri(f), "image/*");
			putCropExtras(intent);
			((Activity) context).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(context, "连接图库程序失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		// An 80:100 frame, returned as an 80 x 100 px bitmap in the "data" extra because
		// return-data is true.
		intent.putExtra("aspectX", 80);
		intent.putExtra("aspectY", 100);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
	}

	/**
	 * 显示并上传裁剪之后的图片: the picture the result carries ("data"), else the one its address
	 * points at.
	 */
	public void setPicToView(Intent picdata) {
		Bitmap photo = null;
		if (picdata.getExtras() != null)
			photo = picdata.getExtras().getParcelable("data");
		// When the app returns no bitmap in "data", the picture is read from the URI the result
		// carries.
		if (photo == null && picdata.getData() != null) {
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(picdata.getData());
				// decodeStream returns null for data it cannot decode, which leads to the toast
				// below.
				photo = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally whether decoding worked or threw.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Without a picture nothing is shown or uploaded.
		if (photo == null) {
			Toast.makeText(context, "读取照片失败，请重新选择！", Toast.LENGTH_SHORT).show();
			return;
		}
		iv_photo.setImageBitmap(photo);
		// The upload is a network call, so it runs off the main thread.
		new SavePhotoThread(photo).start();
	}

	/**
	 * 上传头像 (PNG, Base64) for the signed-in user.
	 */
	private class SavePhotoThread extends Thread {
		private Bitmap photo;

		SavePhotoThread(Bitmap photo) {
			this.photo = photo;
		}

		@Override
		public void run() {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// NO_WRAP leaves out line breaks, sending the Base64 as a single line.
			String stream = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
			// UserID falls back to 0 and Code to "" when they are not stored.
			SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			int state = new WebService().UploadPhoto(settings.getInt("UserID", 0), stream,
					settings.getString("Code", ""));
			final String message;
			// -1 is reported as a network error, 0 as an unknown error, and any other value as
			// success.
			if (state == -1) {
				message = "上传失败，网络连接错误，请稍候重试！";
			} else if (state == 0) {
				message = "上传失败，发生未知错误，请稍候重试！";
			} else {
				message = "照片上传成功！";
			}
			// A toast must be shown from the main thread, so the message is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
