package com.wellaren.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

// A pull starts only when one of the swipeable children is shown and at its top.
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
	private View[] swipeableChildren = new View[0];

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children are looked up when this is called, so call it after they exist; an id not found is
	 * kept as null and skipped.
	 */
	public void setSwipeableChildren(int... ids) {
		swipeableChildren = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			swipeableChildren[i] = findViewById(ids[i]);
		}
	}

	@Override
	public boolean canChildScrollUp() {
		// Any one shown child at its top allows a pull; with no children set, no pull ever starts.
		for (View child : swipeableChildren) {
			if (child != null && child.isShown() && !child.canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}
}
