/*
 * Records an account and a user and, in preBuild, turns them into path segments: account first,
 * then user. A value left unset adds no segment, so the path can hold both, one or neither.
 */
package com.syrotor.pipemedia.database.intent;

import android.content.Context;

/**
 * Intent whose data path is the account, then the user.
 */
public class EntityIntentBuilder extends SegmentIntentBuilder<EntityIntentBuilder> {

	private String account;
	private String user;

	public EntityIntentBuilder(Context context, Class<?> cls) {
		super(context, cls);
	}

	public EntityIntentBuilder setAccount(String account) {
		this.account = account;
		return this;
	}

	public EntityIntentBuilder setUser(String user) {
		this.user = user;
		return this;
	}

	@Override
	void preBuild() {
		// Order matters: account before user.
		if (account != null)
			addSegment(account);
		if (user != null)
			addSegment(user);
	}
}
