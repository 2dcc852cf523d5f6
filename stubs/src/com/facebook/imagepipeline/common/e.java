// Stand-in for Fresco (resize options): not the real library, written for this app.
package com.facebook.imagepipeline.common;

public class e {
	public final int width, height;
	public e(int width, int height) { this.width = width; this.height = height; }
}
