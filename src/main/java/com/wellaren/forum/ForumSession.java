/*
 * Talks to each forum module's server and lazily keeps one ForumAccount per module id. One user
 * name and password are held for the whole session and shared by every module's signIn. Each
 * request goes through call: it appends a path to the module url, sends a GET or a form-encoded
 * POST, and parses the JSON reply as an ApiResponse of the requested type. signIn needs
 * credentials set first and opens a session when the account has none. signOut clears the user and
 * session.
 */
package com.wellaren.forum;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaren.api.response.ApiResponse;
import com.wellaren.data.DataManager;
import com.wellaren.entity.forum.ForumAccount;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// The forum client: one account per forum module, talking JSON over HTTP to the module's url.
public final class ForumSession {
	public String userName;
	public String password;

	private final DataManager dataManager;
	private final Map<Long, ForumAccount> accounts = new HashMap<Long, ForumAccount>();
	private final Gson gson = new Gson();

	public ForumSession(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Synchronized because accounts is a plain HashMap and is reached from both background tasks
	 * and the main thread. For an id that matches no module, the new account holds a null module.
	 */
	public synchronized ForumAccount getAccount(long moduleId) {
		ForumAccount account = accounts.get(moduleId);
		if (account == null) {
			account = new ForumAccount(dataManager.getModuleById(moduleId));
			accounts.put(moduleId, account);
		}
		return account;
	}

	/**
	 * Both values must be non-empty; TextUtils.isEmpty treats null and "" alike.
	 */
	public boolean hasCredentials() {
		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
	}

	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void loadConfig(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		// A null body makes this a GET. A failed reply leaves any earlier config in place.
		ApiResponse<ForumAccount.ForumConfig> response = call(account, "config", null, ForumAccount.ForumConfig.class);
		if (response.success) {
			account.forumConfig = response.data;
		}
	}

	public void openSession(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		// An empty body, not null, makes this a POST with no form fields.
		ApiResponse<String> response = call(account, "session", "", String.class);
		if (response.success) {
			account.session = response.data;
		}
	}

	// Signs in with the session's credentials; without them the account stays a guest.
	public ApiResponse<ForumAccount.ForumUser> signIn(long moduleId) throws IOException {
		if (!hasCredentials()) {
			// A fresh ApiResponse has success false and a null message and data, so missing
			// credentials read as a failed sign-in and no request is sent.
			return new ApiResponse<ForumAccount.ForumUser>();
		}
		ForumAccount account = getAccount(moduleId);
		// A session from an earlier call is reused. If openSession is refused, session stays null
		// and form sends it as an empty value.
		if (account.session == null) {
			openSession(moduleId);
		}
		ApiResponse<ForumAccount.ForumUser> response = call(account, "signin",
				form("session", account.session, "userName", userName, "password", password), ForumAccount.ForumUser.class);
		if (response.success) {
			account.user = response.data;
		}
		return response;
	}

	public boolean signOut(long moduleId) {
		ForumAccount account = getAccount(moduleId);
		try {
			// Once the server answers, user and session are cleared whether or not it reports
			// success; an IOException leaves both as they were.
			ApiResponse<Object> response = call(account, "signout", form("session", account.session), Object.class);
			account.user = null;
			account.session = null;
			return response.success;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	public ApiResponse<ForumStatistics> getStatistics(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		// A GET carries no body, so the session goes in the query string; a null session is sent
		// as "session=".
		return call(account, "statistics?" + form("session", account.session), null, ForumStatistics.class);
	}

	// GET without a body, POST with a form body; the answer is an ApiResponse of the data type.
	private <T> ApiResponse<T> call(ForumAccount account, String path, String body, Type dataType) throws IOException {
		// The module url and the path are joined as is, with no separator added.
		HttpURLConnection connection = (HttpURLConnection) new URL(account.module.url + path).openConnection();
		try {
			// setDoOutput(true) makes HttpURLConnection send a POST.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// getInputStream throws IOException on an HTTP error status, so such replies reach the
			// caller as exceptions and are never parsed.
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				// TypeToken builds the type ApiResponse<dataType> at run time, so Gson decodes
				// data into the requested class.
				return gson.fromJson(reader, TypeToken.getParameterized(ApiResponse.class, dataType).getType());
			}
		} finally {
			// Runs on success and on failure, releasing the connection either way.
			connection.disconnect();
		}
	}

	/**
	 * Joins name, value pairs into a url-encoded form. For example, form("session", "a b",
	 * "userName", null) gives session=a+b&userName=. The arguments must come in pairs, and only
	 * the values are encoded.
	 */
	private static String form(String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
		}
		return form.toString();
	}
}
