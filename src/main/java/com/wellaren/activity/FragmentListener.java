/*
 * A one-method contract that reports whether a header is currently hidden.
 */
package com.wellaren.activity;

public interface FragmentListener {
	boolean isHeaderHidden();
}
