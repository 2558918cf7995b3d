/*
 * Lays out every adapter item side by side in one row, scrolls the row horizontally by drag, and
 * reports taps as item clicks. setAdapter and the data observer both call resetViews, which builds
 * one child per item at once. onMeasure sums the child widths, onLayout places the children left
 * to right and records the total in mContentWidth, and the gesture listener clamps scrolling to
 * that total. Taps are matched to a child by hit-testing in content coordinates.
 */
package com.cyrerex.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排成一行，可左右拖动，点击某项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Total laid-out width of all children, set by onLayout. It is zero until the first layout
	 * pass, so dragging has no effect before then.
	 */
	private int mContentWidth;
	private GestureDetector mGesture;

	// 数据变化时重建各项
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here makes onTouchEvent return true on the down event, so the
				// view keeps receiving the rest of the gesture for scroll and tap detection.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Stops a parent from intercepting the touch stream once a scroll is detected.
				getParent().requestDisallowInterceptTouchEvent(true);
				// Example: content 900 px wide in a 400 px view gives max 500, so scrollX stays
				// within 0..500. Content narrower than the view gives max 0, so nothing scrolls.
				// dx is the distance since the last event and is positive when the finger moves
				// left.
				int max = Math.max(0, mContentWidth - getWidth());
				scrollTo(Math.min(max, Math.max(0, getScrollX() + (int) dx)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding scrollX converts the touch point into content coordinates, which is what
				// the children's bounds use.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()
							&& y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position because resetViews adds
						// exactly one child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering the old adapter stops its data changes from rebuilding this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		resetViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void resetViews() {
		// On every data change all children are discarded and rebuilt, and the scroll position
		// goes back to the start.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Default params are wrap_content in both directions, so these items are
					// measured with unconstrained width in onMeasure.
					params = generateDefaultLayoutParams();
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed width is measured exactly. match_parent and wrap_content are negative
			// values, so they get an unspecified spec and the item takes its natural width.
			int childWidthSpec = lp.width >= 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize limits the summed width to what the parent allows. Content beyond that width
		// is reached by scrolling.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is placed at top 0 at its own measured height, and padding is ignored.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		mContentWidth = left;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
