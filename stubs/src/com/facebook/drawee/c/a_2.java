// Stand-in for Fresco (drawee controller): not the real library, written for this app.
package com.facebook.drawee.c;

public class a_2 {
	public final com.facebook.imagepipeline.request.a_2[] requests;
	public final boolean d3;
	public a_2(com.facebook.imagepipeline.request.a_2[] requests, boolean d3) { this.requests = requests; this.d3 = d3; }
}
