/*
 * A plain pair of a name string and a value string.
 */
package com.wellaren.entity;

public final class NameValue {
	public String name;
	public String value;
}
