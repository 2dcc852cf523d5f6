// Stand-in for Cardslib (card): not the real library, written for this app.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.ViewGroup;

public class b_2 {
	private final Context context;
	public boolean flag;

	public b_2(Context context) { this.context = context; }
	public Context m() { return context; }
	public void a(boolean flag) { this.flag = flag; }
	public void render(ViewGroup parent) {}
}
