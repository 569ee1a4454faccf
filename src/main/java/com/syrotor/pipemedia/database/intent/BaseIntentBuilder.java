/*
 * Holds the context and target class and makes an explicit Intent from them. Each build call
 * returns a new Intent.
 */
package com.syrotor.pipemedia.database.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit intent for the given class.
 */
public class BaseIntentBuilder<T extends BaseIntentBuilder<?>> {

	private final Context context;
	private final Class<?> cls;

	public BaseIntentBuilder(Context context, Class<?> cls) {
		this.context = context;
		this.cls = cls;
	}

	public Intent build() {
		return new Intent(context, cls);
	}
}
