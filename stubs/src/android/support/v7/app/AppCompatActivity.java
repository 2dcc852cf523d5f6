// Stand-in for AppCompat (AppCompatActivity): not the real library, written for this app.
package android.support.v7.app;

/**
 * getSupportActionBar returns the platform ActionBar here, not the support ActionBar the real
 * method returns.
 */
public class AppCompatActivity extends android.app.Activity {
	public android.app.ActionBar getSupportActionBar() { return getActionBar(); }
}
