// Stand-in for Cardslib (card with header and item list): not the real library, written for this app.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;
import java.util.List;

public abstract class a_2 extends b_2 {
	public interface c { d getListener(); }
	public interface d { void a(c item); }

	public static class a_3 implements c {
		protected final b_2 parentCard;
		private d listener;
		public a_3(b_2 parentCard) { this.parentCard = parentCard; }
		public void a(d listener) { this.listener = listener; }
		public d getListener() { return listener; }
	}

	private i header;
	private List<c> items;

	public a_2(Context context) { super(context); }

	public void A() { header = a(); b(); items = c(); }

	protected abstract i a();
	protected abstract void b();
	protected abstract List<c> c();
	public abstract View a(c item, View row);
	public abstract int d();

	@Override
	public void render(ViewGroup parent) {
		LayoutInflater inf = LayoutInflater.from(m());
		if (header != null && header.layoutId != 0) {
			View h = inf.inflate(header.layoutId, parent, false);
			header.a(h);
			parent.addView(h);
		}
		if (items == null) return;
		for (c item : items) {
			View row = a(item, inf.inflate(d(), parent, false));
			if (row == null) continue;
			d l = item.getListener();
			if (l != null) row.setOnClickListener(v -> l.a(item));
			parent.addView(row);
		}
	}
}
