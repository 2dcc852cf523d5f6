// Stand-in for Cardslib (card header): not the real library, written for this app.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) { this.layoutId = layoutId; }
	public void a(String title) { A = title; }
	public void a(View view) {}
}
