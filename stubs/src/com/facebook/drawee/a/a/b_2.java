// Stand-in for Fresco (controller builder factory): not the real library, written for this app.
package com.facebook.drawee.a.a;

public class b_2 {
	public static d a() { return new d(); }
}
