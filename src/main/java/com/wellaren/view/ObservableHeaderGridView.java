/*
 * Once a header is set, setAdapter wraps the adapter in HeaderAdapter. That puts the header in the
 * first cell, fills the rest of its row with blank spacers, and shifts every item by the column
 * count. The count is recorded only through setNumColumns, so the shift is right only after that
 * call. Touch events feed the callbacks: a down resets the drag, each move reports the scroll
 * offset, and an up or cancel reports the drag direction.
 */
package com.wellaren.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.wellaren.view.observablescrollview.ObservableScrollViewCallbacks;
import com.wellaren.view.observablescrollview.ScrollState;

// A grid whose header fills the first row, so that the items' positions start after one row of
// cells, and which tells its callbacks which way the content was dragged.
public class ObservableHeaderGridView extends GridView {
	private View header;
	private int columns;
	private ObservableScrollViewCallbacks callbacks;
	private float downY;
	private boolean firstScroll;

	public ObservableHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the view; it takes effect at the next setAdapter, so call this before setting
	 * the adapter.
	 */
	public void addHeaderView(View view) {
		header = view;
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Kept here because HeaderAdapter needs the count to shift positions.
		columns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter, or one set while no header is present, is passed through unwrapped.
		super.setAdapter(adapter == null || header == null ? adapter : new HeaderAdapter(adapter));
	}

	// The header row holds no item: a click on it is not passed on.
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With 3 columns, positions 0 to 2 return false, and position 3 goes on to the grid as the
		// wrapped adapter's item 0.
		return header != null && position < columns ? false : super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// downY anchors the direction computed on release, and firstScroll marks the next
				// move as the start of a drag.
				downY = ev.getY();
				firstScroll = true;
				callbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move reports the current scroll offset, with firstScroll true only for the
				// first move after a down and the last flag always true.
				callbacks.onScrollChanged(computeVerticalScrollOffset(), firstScroll, true);
				firstScroll = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Compares the release point with the press point. Pressed at y 400 and released
				// at 250 gives dy -150, so UP; a positive dy gives DOWN and zero gives STOP.
				float dy = ev.getY() - downY;
				callbacks.onUpOrCancelMotionEvent(dy < 0 ? ScrollState.UP : dy > 0 ? ScrollState.DOWN : ScrollState.STOP);
				break;
			}
		}
		// The grid still handles every touch itself; the callbacks only observe.
		return super.onTouchEvent(ev);
	}

	private final class HeaderAdapter extends BaseAdapter {
		private final ListAdapter items;

		HeaderAdapter(ListAdapter items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// One full row of header cells comes before the items: with 2 columns and 5 items the
			// grid sees 7 cells.
			return columns + items.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Header cells have no item and report id -1.
			return position < columns ? null : items.getItem(position - columns);
		}

		@Override
		public long getItemId(int position) {
			return position < columns ? -1 : items.getItemId(position - columns);
		}

		@Override
		public int getViewTypeCount() {
			return items.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells use ITEM_VIEW_TYPE_IGNORE, so the grid never recycles them into item
			// positions.
			return position < columns ? ITEM_VIEW_TYPE_IGNORE : items.getItemViewType(position - columns);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// false because the header cells are disabled, which makes the grid ask isEnabled for
			// each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header cells are disabled, and items keep the wrapped adapter's enabled state.
			return position >= columns && items.isEnabled(position - columns);
		}

		// The first cell is the header, the rest of its row empty cells as high as the header.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= columns) {
				return items.getView(position - columns, convertView, parent);
			}
			if (position == 0) {
				return header;
			}
			// Each call creates a new spacer as tall as the header's layout height, so the first
			// row stays even; -1 is MATCH_PARENT width. The header must already have layout
			// params.
			View spacer = new View(getContext());
			spacer.setLayoutParams(new AbsListView.LayoutParams(-1, header.getLayoutParams().height));
			return spacer;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on both adapters, so a change in the wrapped adapter's data
			// reaches the grid directly.
			super.registerDataSetObserver(observer);
			items.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			items.unregisterDataSetObserver(observer);
		}
	}
}
