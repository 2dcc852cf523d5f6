// Stand-in for Cardslib (CardViewNative): not the real library, written for this app.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import it.gmariotti.cardslib.library.a.b_2;

/**
 * Plain LinearLayout here; the library's version is a CardView.
 */
public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context c) { this(c, null); }
	public CardViewNative(Context c, AttributeSet a) { super(c, a); setOrientation(VERTICAL); }

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		if (card != null) card.render(this);
	}
	public void a(b_2 card) { setCard(card); }
	public b_2 getCard() { return card; }
}
