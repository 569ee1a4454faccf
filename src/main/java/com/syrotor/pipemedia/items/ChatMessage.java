package com.syrotor.pipemedia.items;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

/*****************************************
 * This is a class that will represent a chat message in our application.  We'll
 * store sufficient data that we'll be able to place this message in the UI
 * correctly.
 *
 *
 * The design of this is such that we can simply copy it to/from a content
 * provider if we want.  There are convenience methods to convert to/from a
 * ContentValues.
 *
 *
 */

public class ChatMessage {
	public static final int     STATUS_NONE  = -1;
	// All fields contained in this class

	public static final String  MESSAGES_TABLE_NAME = "messages";

	/**
	 * Column keys shared by getContentValues and createFromContentValue; renaming one changes both
	 * directions.
	 */
	public static final String  FIELD_APPTYPE = "_apptype";          //mime type string
	public static final String  FIELD_TYPE = "_type";
	public static final String  FIELD_FULLFROM = "_fullfrom";
	public static final String  FIELD_FROM = "_from";
	public static final String  FIELD_TO = "_to";
	public static final String  FIELD_BODY = "_body";
	public static final String  FIELD_DATE = "_date";
	/**
	 * getContentValues never writes FIELD_ID, so the row id comes only from the provider.
	 */
	public static final String  FIELD_ID = "_id";
	public static final String  FIELD_GOING = "_going";
	
	
	final public static String    SELF = "SELF";
	

	// ContentProvider items
	public static final String AUTHORITY = "com.syrotor.pipemedia.db";
	private static final String MESSAGES_TABLE = "messages";
	/**
	 * THREADS_TABLE and THREAD_ALIAS hold the same string.
	 */
	private static final String THREADS_TABLE = "thread";
	public static final String THREAD_ALIAS = "thread";

	public static final Uri MESSAGE_URI = Uri.parse("content://"+AUTHORITY+"/"+MESSAGES_TABLE);
	public static final Uri MESSAGE_ID_URI_BASE = Uri.parse("content://"+AUTHORITY+"/"+MESSAGES_TABLE+"/");
	public static final String BASE_DIR_TYPE = "vnd.android.cursor.dir/vnd.pipemedia";
	public static final String BASE_ITEM_TYPE = "vnd.android.cursor.item/vnd.pipemedia";

	public static final Uri THREAD_URI = Uri.parse("content://"+AUTHORITY+"/"+THREADS_TABLE);
	public static final Uri THREAD_ID_URI_BASE = Uri.parse("content://"+AUTHORITY+"/"+THREADS_TABLE+"/");

	public static final String MESSAGE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.pipemedia.message";
	public static final String MESSAGE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.pipemedia.message";


	private String                   from;   
	private String                   to;     
	private String                   body;   
	private long                     date;
	private String                        fullFrom;
	private String                        appType;
	private String                        isGoing;
	private String                        type;

	
	/*****************************************
	 * ChatMessage
	 *
	 * @param {String aFrom : from address} address of the sender.
	 * @param {String aBody : message body} the message itself.
	 *****************************************/
	public ChatMessage( String aFrom, String aFullFrom, String aTo, String aBody, String aMimeType, long aDate, String aType, String aisGoing  ){
		// Parameter order differs from field order: from, fullFrom, to, body, mime type, date,
		// type, isGoing. All but date are strings, so a swap still compiles.
		Log.i("ChatMEssage","isGoing == "+aisGoing);
		Log.i("ChatMEssage","aMimeType == "+aMimeType);
		from = aFrom;
		to = aTo;
		body = aBody;
		appType = aMimeType;
		date = aDate;
		type = aType;
		fullFrom = aFullFrom;
		isGoing = aisGoing;
	}

	/*****************************************
	 * ChatMessage
	 *
	 * @param {Cursor  aRow : cursor row to create object from} 
	 *****************************************/
	public ChatMessage(Cursor aRow) {
		//convert to content Values
		ContentValues cv = new ContentValues();
		// Copies only the row the cursor is positioned on; the cursor must already be on a row.
		DatabaseUtils.cursorRowToContentValues(aRow, cv);
		// createFromContentValue is final, so a subclass cannot override it while this constructor
		// runs.
		createFromContentValue(cv);
	}

	
	/*****************************************
	 * getContentValues
	 *
	 * @return {ContentValues}
	 *****************************************/
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(FIELD_APPTYPE, appType);
		cv.put(FIELD_TYPE, type);
		cv.put(FIELD_FULLFROM, fullFrom);
		cv.put(FIELD_FROM, from);
		cv.put(FIELD_TO, to);
		cv.put(FIELD_BODY, body);
		// Date is stored as a long and read back with getAsLong.
		cv.put(FIELD_DATE, date);
		cv.put(FIELD_GOING, isGoing);
		return cv;
	}
	
	/*****************************************
	 * 
	 * createFromContentValue
	 *
	 * @param {ContentValues aCv : row to create message from}
	 *****************************************/
	public final void createFromContentValue(ContentValues aCv) {
		//initialise the items from the content values

		//note a null value in the CV will produce a null string -> some data checking may be needed during a different stage of the process
		String tmp_s;
		Long tmp_l;
		
		// A missing or null value leaves the field unchanged, so on a new object it stays null.
		tmp_s = aCv.getAsString( FIELD_GOING );
		if( tmp_s != null )      isGoing = tmp_s;
		
		tmp_s = aCv.getAsString( FIELD_FROM );
		if( tmp_s != null )	from = tmp_s;

		tmp_s = aCv.getAsString( FIELD_TO );
		if( tmp_s != null )	to = tmp_s;

		tmp_s = aCv.getAsString( FIELD_BODY );
		if( tmp_s != null )	body = tmp_s;

		tmp_s = aCv.getAsString( FIELD_APPTYPE );
		if( tmp_s != null )	appType = tmp_s;
		
		tmp_s = aCv.getAsString( FIELD_TYPE );
		if( tmp_s != null )	type = tmp_s;
		
		tmp_s = aCv.getAsString( FIELD_FULLFROM );
		if( tmp_s != null )	fullFrom = tmp_s;
		
		// Without FIELD_DATE, date keeps its default of 0.
		tmp_l = aCv.getAsLong( FIELD_DATE );
		if( tmp_l != null )	date = tmp_l;
		
	}

	

	

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}

	public String getTo() {
		return to;
	}
	
	public String getBodyContent() {
		// Returns the text before the first " // ", so "hi // x" gives "hi"; without the marker
		// the whole body is returned.
		int splitIndex = body.indexOf(" // ");
		if (splitIndex != -1) {
			return body.substring(0, splitIndex);
		} else {		
			return body;
		}
	}
	
	public long getDate() {
		return date;
	}
	
	public String getFullFrom() {
		return fullFrom;
	}

	public String getMimeType() {
		return appType;
	}
	
	public String getIsGoing() {
		return isGoing;
	}

	public String getType() {
		return type;
	}
}
