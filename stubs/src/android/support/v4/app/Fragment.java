// Stand-in for Android Support Library (Fragment): not the real library, written for this app.
package android.support.v4.app;

/**
 * Extends the platform Fragment here, unlike the support library's Fragment.
 */
public class Fragment extends android.app.Fragment {}
