/*
 * Per-module forum state that ForumSession fills in: forumConfig from the config call, session
 * from the session call, and user from a successful sign-in. The feature checks are true only when
 * the config string is exactly "1". They stay false until a config is loaded.
 */
package com.wellaren.entity.forum;

import com.wellaren.data.Module;

// One forum module's account: its config, the signed-in user and the open session.
public final class ForumAccount {
	public final Module module;
	public ForumConfig forumConfig;
	public ForumUser user;
	public String session;

	public ForumAccount(Module module) {
		this.module = module;
	}

	/**
	 * Signed in means a user object is present; signOut sets it back to null.
	 */
	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchEnabled() {
		return forumConfig != null && "1".equals(forumConfig.guestSearchEnabled);
	}

	public boolean isMessageEnabled() {
		return forumConfig != null && "1".equals(forumConfig.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return forumConfig != null && "1".equals(forumConfig.conversationEnabled);
	}

	/**
	 * Only a signed-in user can be restricted; a guest never is.
	 */
	public boolean isRestricted() {
		return user != null && user.restricted;
	}

	public static final class ForumConfig {
		public String signUpEnabled;
		public String guestMemberListEnabled;
		public String guestSearchEnabled;
		public String messageEnabled;
		public String conversationEnabled;
	}

	public static final class ForumUser {
		public long userId;
		public String userName;
		public String avatarUrl;
		public boolean restricted;
	}
}
