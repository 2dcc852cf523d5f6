// Stand-in for Fresco (controller builder base): not the real library, written for this app.
package com.facebook.drawee.c;

public class b_2 {
	public boolean d_3;
}
