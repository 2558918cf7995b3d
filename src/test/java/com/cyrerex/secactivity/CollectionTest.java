/*
 * Runs with RealSleep so loop threads on the exhibit page really sleep. Collections for user id 1
 * are set up on the server through collection.do, then the list is checked, one item opened on its
 * exhibit page, another removed after confirming, and the list reopened from the Intent the
 * removal starts. row builds a fresh row view from the adapter, so any row can be read whatever
 * the list has laid out.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.post;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.TestSupport;
import com.cyrerex.thridactivity.ExhibitsonActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 (CollectionActivity): 列表，打开，移除；用 zhangsan
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RealSleep.class)
public class CollectionTest {

	private static CollectionActivity open(Intent intent) {
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
		ListView lv = a.findViewById(R.id.lv_collection);
		waitFor(() -> lv.getAdapter() != null);
		return a;
	}

	private static List<String> names(CollectionActivity a) {
		ListView lv = a.findViewById(R.id.lv_collection);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((TextView) row(a, i).findViewById(R.id.tv_collection_name)).getText().toString());
		}
		return names;
	}

	private static View row(CollectionActivity a, int pos) {
		ListView lv = a.findViewById(R.id.lv_collection);
		// A null convertView makes the adapter produce a new row view for that position.
		return lv.getAdapter().getView(pos, null, lv);
	}

	@Test
	public void listOpenRemove() throws Exception {
		// Both are posted before the page loads; the assertions below expect both names in the
		// list.
		post("collection.do", "id=2&userid=1&operate=1");
		post("collection.do", "id=3&userid=1&operate=1");
		TestSupport.signIn("1", "zhangsan");
		CollectionActivity a = open(new Intent());
		List<String> names = names(a);
		assertTrue(names.contains("名称：太阳系模型"));
		// pos is the telescope row, used both for the summary check and for the removal later.
		int pos = names.indexOf("名称：天文望远镜");
		assertTrue(((TextView) row(a, pos).findViewById(R.id.tv_collection_text)).getText().toString().startsWith("简介 :"));
		// 打开：展品页，显示已收藏
		row(a, names.indexOf("名称：太阳系模型")).findViewById(R.id.btn_xiangqing).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("returl"));
		// The exhibit page is built from the Intent the details button started.
		ActivityController<ExhibitsonActivity> ex = Robolectric.buildActivity(ExhibitsonActivity.class, intent).setup();
		TextView name = ex.get().findViewById(R.id.tv_exname);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("太阳系模型", name.getText().toString());
		// The exhibit page is taken through pause, stop and destroy before the list is used again.
		ex.pause().stop().destroy();
		// 移除：确认后重开列表，不再有该展品
		row(a, pos).findViewById(R.id.btn_delete).performClick();
		// Confirming the dialog's positive button carries out the removal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirm, so the list's restart Intent is queued before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals("3", again.getStringExtra("returl"));
		List<String> left = names(open(again));
		assertFalse(left.contains("名称：天文望远镜"));
		// Exactly one item fewer than before the removal.
		assertEquals(names.size() - 1, left.size());
	}
}
