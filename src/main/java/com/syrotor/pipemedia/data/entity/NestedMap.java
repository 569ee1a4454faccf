/*
 * A map from account to a map from user to value. All three methods lock the same instance, so
 * each one sees and changes both levels as one step.
 */
package com.syrotor.pipemedia.data.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-level lookup: account, then user.
 */
public class NestedMap<T> {

	private final Map<String, Map<String, T>> map = new HashMap<String, Map<String, T>>();

	public synchronized T get(final String account, final String user) {
		final Map<String, T> users = map.get(account);
		// A missing account, a missing user and a stored null all give null.
		return users == null ? null : users.get(user);
	}

	public synchronized void put(final String account, final String user, final T value) {
		Map<String, T> users = map.get(account);
		if (users == null) {
			// The inner map for an account is created on its first put.
			users = new HashMap<String, T>();
			map.put(account, users);
		}
		users.put(user, value);
	}

	public synchronized T remove(final String account, final String user) {
		final Map<String, T> users = map.get(account);
		if (users == null)
			return null;
		final T value = users.remove(user);
		// An account with no users left is dropped, so no empty inner maps pile up.
		if (users.isEmpty())
			map.remove(account);
		return value;
	}
}
