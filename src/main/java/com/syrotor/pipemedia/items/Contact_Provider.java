/*
 * Holds one contact row together with the constants that name its content-provider table, URIs,
 * MIME types and column keys. A contact is built either from seven strings or from a Cursor's
 * current row; the row is copied into a ContentValues and passed through createFromContentValue.
 * getContentValues goes the other way and produces a map keyed by the same CON_* names, ready for
 * an insert or update. Every URI is built on AUTHORITY, so changing that one constant moves all of
 * the paths.
 */
package com.syrotor.pipemedia.items;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

public class Contact_Provider {
	private String aName;
	private String aUserId;
	private String aAccName;
	private String aImage;
	private String aType;
	private String aUserName;
	private String aStatusMsg;
	
	public static final int STATUS_NONE= -1;
	public static final String SELF="SELF";
	
	
	final static public String AUTHORITY = "com.syrotor.pipemedia.db";
	
	final static public String BASE_DIR_TYPE = "vnd.android.cursor.dir/vnd.pipemedia";

	final static public String BASE_ITEM_TYPE = "vnd.android.cursor.item/vnd.pipemedia";

	
	final static public String CONTACTS_TABLE_NAME = "contacts";

	final static public Uri CONTACTS_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + CONTACTS_TABLE_NAME);

	final static public Uri CONTACTS_ID_URI_BASE = Uri.parse("content://"
			+ AUTHORITY + "/" + CONTACTS_TABLE_NAME + "/");

	/**
	 * Both MIME types join the platform's cursor dir or item base type to the same vendor suffix,
	 * so they differ only in that base.
	 */
	final static public String CONTACTS_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			 + "/vnd.pipemedia.contacts";

	final static public String CONTACTS_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.pipemedia.contacts";
	
	final static public String CON_ID = "_id";
	
	
	/**
	 * Only the string values appear as ContentValues keys and cursor column names.
	 * getContentValues and createFromContentValue use the same constants, so a contact can be
	 * written out and read back.
	 */
	final static public String CON_NAME = "_name";
	final static public String CON_JID = "_jid";
	final static public String CON_ACC_NAME = "_accname";
	final static public String CON_IMAGE = "_apptype";
	final static public String CON_TYPE = "_body";
	final static public String CON_UNAME="_uname";
	final static public String CON_STATUS_MSG="_status_msg";
	
	
	final static public String CON_THREAD_ALIAS = "thread";
	
	/**
	 * Thread path under the same authority; the ID base that follows ends in a slash so a row id
	 * can be appended.
	 */
	final static public Uri CON_THREAD_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + CON_THREAD_ALIAS);
	
	
	final static public Uri CON_THREAD_ID_URI_BASE = Uri.parse("content://"
			+ AUTHORITY + "/" + CON_THREAD_ALIAS + "/");
	

	
	public Contact_Provider(String _name, String _jid, String _acc_name,String _img,String _aType,String _aUserName,String status) {
		this.aName = _name;
		this.aUserId = _jid;
		this.aAccName = _acc_name;
		this.aImage = _img;
		this.aType = _aType;
		this.aUserName=_aUserName;
		this.aStatusMsg=status;
	}
	
	

	/**
	 * The caller must move the cursor onto a row first. The cursor's _id and any other extra
	 * columns are copied but ignored, and any CON_* column that is absent leaves its field null.
	 */
	public Contact_Provider(Cursor c){
		ContentValues args = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(c, args);
		createFromContentValue(args);
		
	}
	

	
	/**
	 * All seven fields are put, nulls included, so the map always has exactly these seven keys and
	 * never _id.
	 */
	public ContentValues getContentValues(){
		
		ContentValues cv=new ContentValues();		
		cv.put(CON_NAME, aName);
		cv.put(CON_JID, aUserId);
		cv.put(CON_ACC_NAME, aAccName);
		cv.put(CON_IMAGE, aImage);
		cv.put(CON_TYPE, aType);
		cv.put(CON_UNAME, aUserName);
		cv.put(CON_STATUS_MSG, aStatusMsg);
		
		return cv;
	}
	
	
	/**
	 * A field is set only when its key holds a non-null value, so on an existing object this
	 * merges: missing or null columns keep the old value. getAsString turns other types into text,
	 * so an integer 5 becomes "5". The method is final, so the constructor's call to it cannot
	 * reach an override.
	 */
	public final void createFromContentValue(
			ContentValues args) {					
		String tmp_s;
		
		tmp_s = args.getAsString(CON_NAME);
		if (tmp_s != null)
			aName = tmp_s;
		tmp_s = args.getAsString(CON_JID);
		if (tmp_s != null)
			aUserId = tmp_s;
		tmp_s = args.getAsString(CON_ACC_NAME);
		if (tmp_s != null)
			aAccName = tmp_s;
		tmp_s = args.getAsString(CON_IMAGE);
		if (tmp_s != null)
			aImage = tmp_s;
		tmp_s = args.getAsString(CON_TYPE);
		if (tmp_s != null)
			aType = tmp_s;
		tmp_s = args.getAsString(CON_UNAME);
		if (tmp_s != null)
			aUserName = tmp_s;
		tmp_s = args.getAsString(CON_STATUS_MSG);
		if (tmp_s != null)
			aStatusMsg = tmp_s;
		
	}
	
	
	
	public String getConName(){		
		return aName;
	}
	
	public String getConId(){
		
		return aUserId;
	}
	public String getConImage(){
		
		return aImage;
	}
	public String getConAccName(){
		
		return aAccName;
	}
	public String getConType(){		
		return aType;
		
	}
	
	public String getConUserName(){
		
		return aUserName;
	}
	
	public String getConStatusMsg(){
		return aStatusMsg;
		
	}

}
