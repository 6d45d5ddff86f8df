/*
 * Shows the image from the launching intent's data Uri in a crop view, lets the user turn it in
 * quarter steps or reset it, and on confirm crops it, saves it as a JPEG in the app cache and
 * returns that file's Uri as the activity result. Cancel finishes with no result set. The angle
 * field tracks the total rotation applied to the crop view.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.XStatusBarHelper;
import com.zendaza.androidproject51rc.view.photo.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener{

	private ClipViewLayout mClipViewLayout;
	private TextView btnCancel,btnOk,clip_whirl_tv,clip_reset_tv;
	private ImageView clip_iv;
	private float mAngle = 0f;//图片旋转度数  默认0度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XStatusBarHelper.forceFitsSystemWindows(this);
		XStatusBarHelper.immersiveStatusBar(this, 0f);
		setContentView(R.layout.activity_clip_image_new_view);
		initView();
	}
	public void initView()
	{
		mClipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout);
		btnCancel = (TextView) findViewById(R.id.btn_cancel);
		btnOk = (TextView) findViewById(R.id.btn_ok);
		clip_whirl_tv = (TextView) findViewById(R.id.clip_whirl_tv);
		clip_reset_tv = (TextView) findViewById(R.id.clip_reset_tv);
		//设置点击事件监听器
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		clip_whirl_tv.setOnClickListener(this);
		clip_reset_tv.setOnClickListener(this);
	}
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Uri uri=intent.getData();
		// The image source is set again on every resume, not only on creation.
		mClipViewLayout.setImageSrc(uri);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.btn_cancel:
			finish();
			break;
		case R. id.btn_ok:
			generateUriAndReturn();
			break;
			case R. id.clip_whirl_tv:
				// Each tap turns a further 90 degrees, giving 0, -90, -180, -270; the fifth tap
				// reaches -360 and wraps to 0, so the value stays within one turn.
				mAngle -= 90f;
				if (mAngle == -360) {
					mAngle = 0f;
				}
				// The total angle is passed each time, not the 90-degree step.
				mClipViewLayout.rotateBitmap(mAngle);
				break;
			case R. id.clip_reset_tv:
				mAngle = 0f;
				mClipViewLayout.rotateBitmap(mAngle);
				break;
			default:
			break;
		}
	}

	/**
	 * 对图片进行裁切生成Bitmap
	 * 并将裁切后的Bitmap生成Uri返回
	 */
	private void generateUriAndReturn()
	{
		Bitmap bitmap = mClipViewLayout.clip();
		// If cropping yields nothing, the activity stays open with no result.
		if(bitmap==null){
			return;
		}
		/* 将Bitmap保存到cache中 */
		Uri uriTarget  = Uri.fromFile(new File(getCacheDir(),SharePreferenceManager.getInstance().getCpMain().getCpMain().getId()+".jpg"));
		if(uriTarget !=null)
		{
			OutputStream outStream = null;
			try
			{
				outStream = getContentResolver().openOutputStream(uriTarget);
				if(outStream!=null){
					bitmap.compress(Bitmap.CompressFormat. JPEG, 100, outStream);
				}
			}
			catch (IOException e)
			{
				LogUtil.logE("======", "Cannot open file: " + uriTarget + e);
				// On failure no result is set and the activity stays open.
				return;
			}
			finally
			{
				try
				{
					if(outStream!=null){
						outStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// The result is sent only after the stream has been closed by the finally block.
			Intent intent = new Intent();
			intent.setData(uriTarget );
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
