/*
 * Drives the hall list and the search page against the server's data and checks rows, taps and
 * which page each tap opens. halls waits for the adapter, checks three halls with their exhibit
 * counts, then taps the second exhibit of the first hall with a raw touch sequence. search filters
 * four exhibits by keyword and checks that a query with no match shows a toast and keeps the list;
 * serverDown runs with no server reachable.
 */
package com.cyrerex.activity;

import static com.cyrerex.TestSupport.offline;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.custom.HorizontalListView;
import com.cyrerex.thridactivity.ExhibitsonActivity;
import com.cyrerex.thridactivity.SearchActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 展区列表 (ExhibitActivity)，搜索 (SearchActivity)
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitTest {

	/**
	 * setup runs create, start and resume, so the list request starts while the activity is built.
	 */
	private ExhibitActivity open() {
		return Robolectric.buildActivity(ExhibitActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitActivity.class)).setup().get();
	}

	@Test
	public void halls() {
		ExhibitActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv_exhibit);
		// The adapter is only set once the server's answer reaches the main thread.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		String[] halls = { "天文探索厅", "宇宙剧场厅", "临时展厅" };
		int[] counts = { 3, 1, 0 };
		for (int i = 0; i < 3; i++) {
			View row = lv.getChildAt(i);
			assertEquals(halls[i], ((TextView) row.findViewById(R.id.tv_exhibit_name)).getText().toString());
			// Counts are per hall, e.g. the third hall has 0 exhibits, so its horizontal list has
			// no children.
			assertEquals(counts[i], ((ViewGroup) row.findViewById(R.id.lv2)).getChildCount());
			// The iv_exh image shows only for a hall with no exhibits and is hidden otherwise.
			assertEquals(counts[i] == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_exh).getVisibility());
		}
		// 点第二个展项
		HorizontalListView hlv = (HorizontalListView) lv.getChildAt(0).findViewById(R.id.lv2);
		View second = hlv.getChildAt(1);
		assertEquals("太阳系模型", ((TextView) second.findViewById(R.id.tv_exname_1)).getText().toString());
		ImageView thumb = (ImageView) second.findViewById(R.id.iv_exhibit_1);
		// Waits until the thumbnail holds a bitmap 8 pixels wide, the loaded image the test
		// expects, before tapping.
		waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 8);
		// x is the centre of the second child in the horizontal list's coordinates (its left edge
		// plus half its width); y is half its height.
		float x = second.getLeft() + second.getWidth() / 2f, y = second.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart are sent to the list itself, so the
		// list's own touch handling picks the item under the point.
		hlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		hlv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Read right after the touch with no wait, so the page must be started during dispatch.
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(ExhibitsonActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("returl"));
		assertEquals("1", page.getStringExtra("res"));
	}

	@Test
	public void serverDown() throws Exception {
		offline(() -> {
			ExhibitActivity a = open();
			// With the server unreachable the hint layout ll_tish22 must appear, and the progress
			// layout is checked to be hidden.
			waitFor(() -> a.findViewById(R.id.ll_tish22).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, a.findViewById(R.id.ll_pb_1).getVisibility());
		});
	}

	@Test
	public void search() {
		ExhibitActivity from = open();
		from.findViewById(R.id.iv_exhibit_search).performClick();
		// The search page is built from the Intent the search icon's click queued.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_sear);
		waitFor(() -> lv.getAdapter() != null);
		// Before any query the list holds all four exhibits.
		assertEquals(4, lv.getAdapter().getCount());
		// 名称里含 "太阳" 的
		ListAdapter all = lv.getAdapter();
		((EditText) a.findViewById(R.id.ed_sear)).setText("太阳");
		a.findViewById(R.id.img_sear).performClick();
		// Waiting for a different adapter object means the search result replaces the adapter
		// rather than updating it.
		waitFor(() -> lv.getAdapter() != all);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("太阳系模型", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_sear_name)).getText().toString());
		shadowOf(lv).performItemClick(0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(ExhibitsonActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("returl"));
		assertEquals("1", page.getStringExtra("res"));
		// 没有匹配: 提示，列表不变
		ListAdapter found = lv.getAdapter();
		((EditText) a.findViewById(R.id.ed_sear)).setText("土星");
		a.findViewById(R.id.img_sear).performClick();
		// The no-match toast arrives after the server answers, so the test waits for it.
		waitFor(() -> "没有找到满足查询条件的展项，请重新输入查询条件".equals(ShadowToast.getTextOfLatestToast()));
		// Confirms the matching search swapped the adapter, so the next check can tell whether the
		// failed search swapped it again.
		assertNotSame(all, found);
		assertEquals(found, lv.getAdapter());
	}
}
