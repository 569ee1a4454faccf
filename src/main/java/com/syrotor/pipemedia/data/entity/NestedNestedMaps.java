/*
 * Adds a third key level under the account and user levels of NestedMap, keeping one HashMap per
 * account and user pair. Inner maps are created on the first put and are dropped when remove
 * empties them.
 */
package com.syrotor.pipemedia.data.entity;

import java.util.HashMap;
import java.util.Map;

public class NestedNestedMaps<Key, Value> extends NestedMap<Map<Key, Value>> {

	/**
	 * Returns null both for a missing account and user pair and for a missing key.
	 */
	public Value get(final String account, final String user, final Key key) {
		final Map<Key, Value> map = this.get(account, user);
		return map == null ? null : map.get(key);
	}

	public synchronized void put(final String account, final String user,
			final Key key, final Value value) {
		Map<Key, Value> map = this.get(account, user);
		if (map == null) {
			map = new HashMap<Key, Value>();
			this.put(account, user, map);
		}
		map.put(key, value);
	}

	public synchronized Value remove(final String account, final String user,
			final Key key) {
		final Map<Key, Value> map = this.get(account, user);
		final Value value;
		if (map == null) {
			value = null;
		} else {
			value = map.remove(key);
			if (map.isEmpty()) {
				this.remove(account, user);
			}
		}
		return value;
	}

}
