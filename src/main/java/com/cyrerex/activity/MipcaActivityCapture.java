/*
 * Scans QR codes from the live camera preview and hands the first decoded text to Rqresult. The
 * surface callbacks and the activity lifecycle share hasSurface and camera. The camera is opened
 * only once the preview surface exists, either in surfaceCreated or in onResume when the surface
 * survived a pause, and it is released in onPause. Each preview frame goes from onPreviewFrame to
 * the static decode. The decoded flag stops later frames from opening a second result screen after
 * the first success.
 */
package com.cyrerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrerex.qrcode.Rqresult;
import com.cyrerex.view.SysApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sec.nav.R;

/**
 *
 * 扫描二维码页面
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private LinearLayout iv_capture_fanhui;
	private SurfaceView preview_view;
	private Camera camera;
	private Camera.Size size;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it because
	 * setPreviewDisplay needs a surface that already exists.
	 */
	private boolean hasSurface = false;
	/**
	 * Preview frames can keep arriving after startActivity and before finish releases the camera,
	 * so this flag stops repeat launches.
	 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
		//返回按钮
		iv_capture_fanhui = (LinearLayout) findViewById(R.id.iv_capture_fanhui);
		iv_capture_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	/*打开相机并开始预览*/
	private void openCamera(SurfaceHolder holder) {
		// surfaceCreated and onResume can both call this during one resume, and this early return
		// keeps a second camera from being opened.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// The preview size is read once here. onPreviewFrame passes it to decode as the
			// frame's width and height.
			size = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a camera that opened but failed at a later step, such as setPreviewDisplay.
			// Because camera is reset to null, a later openCamera call can try again.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/*释放相机*/
	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopPreview and release so that no frame is delivered
			// for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/*每一帧预览图(NV21)*/
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// size stays null until openCamera has read the preview parameters.
		if (decoded || size == null) {
			return;
		}
		String result = decode(data, size.width, size.height);
		if (result != null) {
			decoded = true;
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.setClass(this, Rqresult.class);
			startActivity(intent);
			finish();
		}
	}

	/*解码一帧，没有二维码时返回null*/
	public static String decode(byte[] data, int width, int height) {
		// The whole frame is used as the crop window (offset 0,0, full width and height) with no
		// mirroring. Only the leading luminance plane of the NV21 data is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			// Frames without a readable code are expected, so a ReaderException becomes null
			// instead of an error.
			return null;
		}
	}
}
