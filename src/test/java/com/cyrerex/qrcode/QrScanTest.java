/*
 * Covers the scan flow: the capture page opens the camera when its preview surface is created,
 * decodes a hand-built NV21 frame holding a QR code, and opens Rqresult with the text. Text
 * containing "|" goes on to the venue screen, which passes it to the engine through
 * transformQrCode. resultKinds and webWithoutScheme check how web addresses and plain text are
 * shown and opened.
 */
package com.cyrerex.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cyrerex.activity.InVenueActivity;
import com.cyrerex.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sec.nav.R;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * 扫一扫 (MipcaActivityCapture -> Rqresult)
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	// 扫描页 (Rqresult) 打开时带的 result
	private Rqresult result(String text) {
		// Builds Rqresult with the given text as its "result" extra.
		return Robolectric.buildActivity(Rqresult.class,
				new Intent(RuntimeEnvironment.getApplication(), Rqresult.class).putExtra("result", text)).setup().get();
	}

	@Test
	public void scanToEngine() throws Exception {
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
				new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class)).setup().get();
		// 预览的 Surface 建好，相机打开开始预览
		SurfaceView sv = (SurfaceView) capture.findViewById(R.id.preview_view);
		SurfaceHolder holder = sv.getHolder();
		// Robolectric creates no real surface, so every registered callback's surfaceCreated is
		// called by hand.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		// The camera is read from the activity's private field "camera".
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// 一帧 NV21: 亮度是白底上的二维码，色度取中值
		String text = "nav|2";
		// The shorter preview edge, so a square code fits; for a 640×480 preview, side would be
		// 480.
		int side = Math.min(size.width, size.height);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 is width×height luma bytes followed by half as many interleaved chroma bytes, e.g.
		// 640×480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma; the luma part is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules inside the square become black luma (0), everything else white
				// ((byte) 255); the bounds test comes first so qr.get is only called inside the
				// matrix.
				frame[y * size.width + x] = x < side && y < side && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Hands the frame to the preview callback as if the camera had produced it.
		shadowOf(camera).invokePreviewCallback(frame);
		// Read with no wait, so decoding and the page start happen during the callback.
		Intent shown = shadowOf(capture).getNextStartedActivity();
		assertEquals(text, shown.getStringExtra("result"));
		assertTrue(capture.isFinishing());

		// 含 "|": 交给入场导航，引擎来取 (transformQrCode)
		Rqresult r = Robolectric.buildActivity(Rqresult.class, shown).setup().get();
		assertEquals(text, ((TextView) r.findViewById(R.id.result)).getText().toString());
		Intent venue = shadowOf(r).getNextStartedActivity();
		assertEquals(InVenueActivity.class.getName(), venue.getComponent().getClassName());
		InVenueActivity v = Robolectric.buildActivity(InVenueActivity.class, venue).setup().get();
		UnityPlayer.messages.clear();
		v.transformQrCode("");
		// The first message must be exactly object "DataSave", method "GetQrCodeData", with the
		// scanned text as argument.
		assertEquals(Arrays.asList("DataSave", "GetQrCodeData", text), Arrays.asList(UnityPlayer.messages.get(0)));
	}

	@Test
	public void resultKinds() {
		// 网址: 显示打开按钮，点了交给浏览器
		String url = "http://www.example.com/planet";
		Rqresult web = result(url);
		assertEquals(url, ((TextView) web.findViewById(R.id.result)).getText().toString());
		// isShown is true only when the button and all its ancestors are visible.
		assertTrue(web.findViewById(R.id.btn_http).isShown());
		web.findViewById(R.id.btn_http).performClick();
		Intent browse = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(url, browse.getDataString());
		// 普通文字: 只显示
		String plain = "欢迎来到天文馆，请扫描展品旁的二维码";
		Rqresult text = result(plain);
		assertEquals(plain, ((TextView) text.findViewById(R.id.result)).getText().toString());
		assertTrue(!text.findViewById(R.id.btn_http).isShown());
		// Plain text starts no page.
		assertNull(shadowOf(text).getNextStartedActivity());
	}

	@Test
	public void webWithoutScheme() {
		// 没有 http:// 的网址: 补上再交给浏览器
		Rqresult web = result("www.example.com");
		web.findViewById(R.id.btn_http).performClick();
		assertEquals("http://www.example.com", shadowOf(web).getNextStartedActivity().getDataString());
	}
}
