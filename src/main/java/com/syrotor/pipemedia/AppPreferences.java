/*
 * Keeps the app's chat settings in the context's default SharedPreferences, each public accessor
 * reading or writing one fixed key through the private get and put helpers. Booleans read false
 * and strings read "" while their key has never been written, so callers such as
 * WebView_ForAllShare test a string against "" rather than null. Every setter commits before it
 * returns, so a screen that builds a new AppPreferences right afterwards sees the value. Each key
 * string is spelled like its accessor, and renaming one leaves values already saved under the old
 * key unread.
 */
package com.syrotor.pipemedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: chat account states and statuses, the chat contact and the tokens. String
 * values read "" until they are set.
 */
public class AppPreferences {

	/**
	 * The package's default preferences file, so instances built from any of the app's contexts
	 * share one store.
	 */
	private final SharedPreferences prefs;

	public AppPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The "" default means this helper never hands back null for a key that is absent.
	 */
	private String get(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Each call opens its own editor and commit writes synchronously; passing null removes the
	 * key, so the matching getter then reads "" again.
	 */
	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * GoogleAuthActivity.AddAccount sets this to true once a Google account has been stored.
	 */
	public boolean getGmail_Added_State() {
		return prefs.getBoolean("Gmail_Added_State", false);
	}

	public void setGmail_Added_State(boolean state) {
		put("Gmail_Added_State", state);
	}

	public boolean getFb_Added_State() {
		return prefs.getBoolean("Fb_Added_State", false);
	}

	public void setFb_Added_State(boolean state) {
		put("Fb_Added_State", state);
	}

	public boolean getSip_Added_State() {
		return prefs.getBoolean("Sip_Added_State", false);
	}

	public void setSip_Added_State(boolean state) {
		put("Sip_Added_State", state);
	}

	public boolean getGmail_LogState_State() {
		return prefs.getBoolean("Gmail_LogState_State", false);
	}

	public void setGmail_LogState_State(boolean state) {
		put("Gmail_LogState_State", state);
	}

	public boolean getFb_LogState_State() {
		return prefs.getBoolean("Fb_LogState_State", false);
	}

	public void setFb_LogState_State(boolean state) {
		put("Fb_LogState_State", state);
	}

	public boolean getSip_LogState_State() {
		return prefs.getBoolean("Sip_LogState_State", false);
	}

	public void setSip_LogState_State(boolean state) {
		put("Sip_LogState_State", state);
	}

	/**
	 * Read by WebView_ForAllShare to choose between uploading the article and sending a push
	 * notice.
	 */
	public boolean getContactOnlineStatus() {
		return prefs.getBoolean("ContactOnlineStatus", false);
	}

	public void setContactOnlineStatus(boolean status) {
		put("ContactOnlineStatus", status);
	}

	/**
	 * Holds a full jid such as "name@host"; readers split at "@" to get the part before it.
	 */
	public String getChatContact() {
		return get("ChatContact");
	}

	public void setChatContact(String jid) {
		put("ChatContact", jid);
	}

	public String getGtalkStatusState() {
		return get("GtalkStatusState");
	}

	public void setGtalkStatusState(String state) {
		put("GtalkStatusState", state);
	}

	public String getGtalkStatusMsg() {
		return get("GtalkStatusMsg");
	}

	public void setGtalkStatusMsg(String msg) {
		put("GtalkStatusMsg", msg);
	}

	public String getFbStatusState() {
		return get("FbStatusState");
	}

	public void setFbStatusState(String state) {
		put("FbStatusState", state);
	}

	public void setFbStatusMsg(String msg) {
		put("FbStatusMsg", msg);
	}

	public String getPmStatusState() {
		return get("PmStatusState");
	}

	public void setPmStatusState(String state) {
		put("PmStatusState", state);
	}

	public String getPmStatusMsg() {
		return get("PmStatusMsg");
	}

	public void setPmStatusMsg(String msg) {
		put("PmStatusMsg", msg);
	}

	public String getPmAccImage() {
		return get("PmAccImage");
	}

	public void setPmAccImage(String path) {
		put("PmAccImage", path);
	}

	public String getDeviceToken() {
		return get("DeviceToken");
	}

	public void setAuthToken(String token) {
		put("AuthToken", token);
	}

	public String getGoogleRefreshToken() {
		return get("GoogleRefreshToken");
	}

	public void setGoogleRefreshToken(String token) {
		put("GoogleRefreshToken", token);
	}

	public String getFbAccessToken() {
		return get("FbAccessToken");
	}

	public void setFbAccessToken(String token) {
		put("FbAccessToken", token);
	}

	public String getFbuserName() {
		return get("FbuserName");
	}

	public void setFbuserName(String name) {
		put("FbuserName", name);
	}
}
