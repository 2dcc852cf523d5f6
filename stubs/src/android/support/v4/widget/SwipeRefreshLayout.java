// Stand-in for Android Support Library (SwipeRefreshLayout): not the real library, written for this app.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener { void onRefresh(); }

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int slop;
	private OnRefreshListener listener;
	private boolean refreshing;
	private int end;
	private float downY = Float.NaN;

	public SwipeRefreshLayout(Context c) { this(c, null); }
	public SwipeRefreshLayout(Context c, AttributeSet a) {
		super(c, a);
		slop = ViewConfiguration.get(c).getScaledTouchSlop();
		end = dp(64);
		paint.setColor(0xFF2196F3);
	}

	public void setOnRefreshListener(OnRefreshListener l) { listener = l; }
	public boolean isRefreshing() { return refreshing; }
	public void setRefreshing(boolean r) { refreshing = r; invalidate(); }
	/**
	 * Only the first color is used, for a static filled dot; the real SwipeRefreshLayout cycles
	 * its animated spinner through every given color.
	 */
	public void setColorSchemeResources(int... colorResIds) {
		if (colorResIds.length > 0) paint.setColor(getContext().getColor(colorResIds[0]));
		invalidate();
	}
	/**
	 * Scale and start are ignored here; the real class uses them to scale the indicator and set
	 * its start position.
	 */
	public void setProgressViewOffset(boolean scale, int start, int end) { this.end = end; invalidate(); }

	public boolean canChildScrollUp() { return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1); }

	private boolean canPull() { return isEnabled() && !refreshing && !canChildScrollUp(); }
	private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) downY = canPull() ? e.getY() : Float.NaN;
		return a == MotionEvent.ACTION_MOVE && canPull() && e.getY() - downY > slop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) downY = canPull() ? e.getY() : Float.NaN;
		boolean pulling = !Float.isNaN(downY);
		if (a == MotionEvent.ACTION_UP && canPull() && e.getY() - downY > dp(64)) {
			setRefreshing(true);
			if (listener != null) listener.onRefresh();
		}
		if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) downY = Float.NaN;
		return pulling || super.onTouchEvent(e);
	}

	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);
		if (refreshing) c.drawCircle(getWidth() / 2f, end, dp(20), paint);
	}
}
