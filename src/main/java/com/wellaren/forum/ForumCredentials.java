/*
 * Stores each forum account's user name and password in the private SharedPreferences file
 * forum_credentials. The keys are userName.<id> and password.<id>, so module 5 uses userName.5 and
 * password.5. The getters return null until a value has been saved.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.entity.forum.ForumAccount;

// The stored user name and password of each forum account.
public final class ForumCredentials {
	private final SharedPreferences preferences;

	public ForumCredentials(Context context) {
		preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public String getUserName(ForumAccount account) {
		return preferences.getString("userName." + account.module.id, null);
	}

	public String getPassword(ForumAccount account) {
		return preferences.getString("password." + account.module.id, null);
	}

	public void setUserName(ForumAccount account, String userName) {
		// apply writes to disk asynchronously, but the in-memory preferences return the new value
		// at once.
		preferences.edit().putString("userName." + account.module.id, userName).apply();
	}

	public void setPassword(ForumAccount account, String password) {
		preferences.edit().putString("password." + account.module.id, password).apply();
	}
}
