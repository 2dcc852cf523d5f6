package com.wellaren.data;

// A module of the app, as the data file in the assets lists it.
public final class Module {
	/**
	 * The type value that makes the main screen show the forum account screen.
	 */
	public static final String FORUM = "FORUM";

	public long id;
	public String name;
	public String type;
	public String layout;
	public String url;

	public String getName() {
		return name;
	}

	public String getLayout() {
		return layout;
	}
}
