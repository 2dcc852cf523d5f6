// Stand-in for Fresco (controller builder): not the real library, written for this app.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.request.a_2;

public class d extends com.facebook.drawee.c.b_2 {
	private a_2[] requests = new a_2[0];
	public d a(a_2 request) { return a(new a_2[] {request}); }
	public d a(a_2[] requests) { this.requests = requests.clone(); return this; }
	public d a(com.facebook.drawee.c.a_2 oldController) { return this; }
	public com.facebook.drawee.c.a_2 c() { return new com.facebook.drawee.c.a_2(requests.clone(), d_3); }
}
