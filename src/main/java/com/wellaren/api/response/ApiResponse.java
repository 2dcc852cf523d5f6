/*
 * The envelope that ForumSession.call parses every forum reply into: a success flag, a message,
 * and data of type T.
 */
package com.wellaren.api.response;

public final class ApiResponse<T> {
	public boolean success;
	public String message;
	public T data;
}
