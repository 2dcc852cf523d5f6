// Stand-in for AppCompat (SearchView): not the real library, written for this app.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform SearchView here, unlike the AppCompat one, a separate LinearLayoutCompat.
 */
public class SearchView extends android.widget.SearchView {
	public SearchView(Context c) { super(c); }
	public SearchView(Context c, AttributeSet a) { super(c, a); }
}
