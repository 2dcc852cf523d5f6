/*
 * Forum counters decoded from the statistics reply. The boxed Longs stay null when the reply omits
 * a count.
 */
package com.wellaren.entity.forum;

public final class ForumStatistics {
	public Long totalThreads;
	public Long totalPosts;
	public Long totalMembers;
	public Long activeMembers;
	public Long totalOnline;
	public Long guestOnline;
}
