// Stand-in for an obfuscated Gson facade (toJson): not the real library, written for this app.
package com.google.gson;

public class f {
	public String a(Object o) { return new Gson().toJson(o); }
}
