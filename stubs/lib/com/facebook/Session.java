/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): a session that
 * opens without a login screen, carrying the stand-in's own access token "standin-access-token",
 * and grants each permission it is asked for. State changes reach the callbacks on the main thread,
 * one post each, as the SDK hands them on.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static final String ACCESS_TOKEN = "standin-access-token";
	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** A stand-in session lives in memory only, so there is nothing to keep in the bundle. */
	public static void saveSession(Session session, Bundle bundle) {
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null)
			addCallback(openRequest.callback);
		setState(SessionState.OPENING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				accessToken = ACCESS_TOKEN;
				setState(SessionState.OPENED);
			}
		});
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		grant(request.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		grant(request.permissions);
	}

	private void grant(List<String> requested) {
		for (String permission : requested)
			if (!permissions.contains(permission))
				permissions.add(permission);
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	/** No login or permission screen is ever started, so no result belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/** A stand-in session is never closed. */
	public boolean isClosed() {
		return false;
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}
}
