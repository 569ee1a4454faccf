/*
 * Exposes the messages and contacts tables of AppDatabase through content URIs under the
 * com.syrotor.pipemedia.db authority. Each operation first maps the URI through sURIMatcher to one
 * of four codes, which picks a table. For the ID forms of query, update and delete, the work is
 * limited to the row whose _id is the last path segment. Inserts, updates and deletes notify the
 * content resolver, so cursors that query registered on the same URI can refresh. Unmatched URIs
 * throw IllegalArgumentException.
 */
package com.syrotor.pipemedia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.v4.database.DatabaseUtilsCompat;
import android.util.Log;

import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;

public class ChatProvider extends ContentProvider {

	private static final int MESSAGES = 1;
	private static final int MESSAGES_ID = 2;
	private static final int CONTACTS = 3; //contacts all call
	private static final int CONTACTS_ID = 4; //contacts single call

	private static final String UNKNOWN_URI_LOG = "Unknown URI "; //$NON-NLS-1$

	private static final String TAG = ChatProvider.class.getSimpleName();

	private static final UriMatcher sURIMatcher;

	static { // Assign the UriMatcher
		sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sURIMatcher.addURI("com.syrotor.pipemedia.db", "messages",
				MESSAGES);
		sURIMatcher.addURI("com.syrotor.pipemedia.db",
				"messages/#", MESSAGES_ID);
		sURIMatcher.addURI("com.syrotor.pipemedia.db", "contacts",
				CONTACTS);
		sURIMatcher.addURI("com.syrotor.pipemedia.db",
				"contacts/#", CONTACTS_ID);
	}
	private AppDatabase mDB;

	@Override
	public boolean onCreate() {
		// This only builds the helper; the database file is opened lazily on the first
		// getReadableDatabase or getWritableDatabase call.
		mDB = new AppDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		final SQLiteQueryBuilder QB = new SQLiteQueryBuilder();
		// messages is the default, so MESSAGES_ID keeps this table and only adds the id filter.
		QB.setTables("messages"); //$NON-NLS-1$

		String[] finalSelectionArgs = selectionArgs;
		String finalSortOrder = sortOrder;

		final int URI_TYPE = sURIMatcher.match(uri);
		switch (URI_TYPE) {
		case MESSAGES:
			QB.setTables("messages");
			// A caller-supplied sortOrder is used as given; only null falls back to newest _date
			// first.
			if (sortOrder == null) {
				finalSortOrder = "_date DESC"; //$NON-NLS-1$
			}
			break;
		case MESSAGES_ID:
			QB.appendWhere("_id=?");
			// The id from the URI is bound as a selection argument rather than written into the
			// SQL. appendWhere puts its placeholder before the caller's selection, so the id comes
			// first among the arguments.
			finalSelectionArgs = DatabaseUtilsCompat.appendSelectionArgs(
					new String[] { uri.getLastPathSegment() },
					selectionArgs == null ? new String[0] : selectionArgs);
			break;
		case CONTACTS:
			QB.setTables("contacts");
			if (sortOrder == null) {
				finalSortOrder = "_name DESC"; //$NON-NLS-1$
			}
			break;
		case CONTACTS_ID:
			QB.setTables("contacts");
			QB.appendWhere("_id=?");
			finalSelectionArgs = DatabaseUtilsCompat.appendSelectionArgs(
					new String[] { uri.getLastPathSegment() },
					selectionArgs == null ? new String[0] : selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		// Grouping and having are passed as null, so only projection, selection, arguments and
		// sort reach the query.
		final Cursor C = QB.query(mDB.getReadableDatabase(), projection,
				selection, finalSelectionArgs, null, null, finalSortOrder);

		// Make sure that potential listeners are getting notified
		C.setNotificationUri(getContext().getContentResolver(), uri);

		return C;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		final int uriType = sURIMatcher.match(uri);
		final SQLiteDatabase sqlDB;
		sqlDB = mDB.getWritableDatabase();

		int count;
		switch (uriType) {
		case MESSAGES:
			count = sqlDB.delete("messages", where, whereArgs);
			break;
		case MESSAGES_ID:
			// parseId reads the trailing digits, so messages/42 yields "_id = 42".
			// concatenateWhere then joins it with the caller's where as (_id = 42) AND (where), or
			// uses it alone when where is empty.
			String finalWhere = DatabaseUtilsCompat.concatenateWhere(
					"_id = " + ContentUris.parseId(uri), where);

			count = sqlDB.delete("messages", finalWhere, whereArgs);
			break;
		case CONTACTS:
			Log.i(TAG, "*******contact deleted**********where****" + where);
			Log.i(TAG, "*******contact deleted**********whereArgs****" + whereArgs);
			
			count = sqlDB.delete("contacts",
						where, whereArgs);
				
				break;
			case CONTACTS_ID:

				Log.i(TAG, "*******contact deleted*****id*****where****" + where);
				Log.i(TAG, "*******contact deleted*****id*****whereArgs****" + whereArgs);
				finalWhere = DatabaseUtilsCompat.concatenateWhere(
						"_id = " + ContentUris.parseId(uri),
						where);

				count = sqlDB.delete("contacts", finalWhere,
						whereArgs);
				break;

			default:
				throw new IllegalArgumentException(
						"Unknown or Invalid URI " + uri);
		}

		// The notification goes to the request URI after any count, including zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		final int uriType = sURIMatcher.match(uri);

		String type;
		switch (uriType) {
		case MESSAGES:
			// Dir types describe a set of rows and item types describe a single row, following the
			// Android cursor MIME convention.
			type = "vnd.android.cursor.dir/vnd.pipemedia.message";
			break;
		case MESSAGES_ID:
			type = "vnd.android.cursor.item/vnd.pipemedia.message";
			break;
		case CONTACTS:
			type = "vnd.android.cursor.dir/vnd.pipemedia.contacts";
			break;
		case CONTACTS_ID:
			type = "vnd.android.cursor.item/vnd.pipemedia.contacts";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		Log.i(TAG, "Data Inserted");
		int uriType = sURIMatcher.match(uri);
		String table = null;
		Uri baseInsertedUri = null;
	

		switch (uriType) {
		case MESSAGES:
		// Both forms insert a new row; the id in an ID-form URI is not used.
		case MESSAGES_ID:
			table = "messages";
			baseInsertedUri = ChatMessage.MESSAGE_ID_URI_BASE;
			break;
		case CONTACTS:
		case CONTACTS_ID:
			Log.i(TAG, "*********contacts************");
			table = "contacts";
			baseInsertedUri = Contact_Provider.CONTACTS_ID_URI_BASE;
			break;
		default:
			break;
		}
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		final ContentValues VALUES;
		if (initialValues != null) {
			// Absent values become an empty ContentValues rather than null.
			VALUES = new ContentValues(initialValues);
		} else {
			VALUES = new ContentValues();
		}

		SQLiteDatabase sqlDB;
		sqlDB = mDB.getWritableDatabase();

		final long rowId = sqlDB.insert(table, null, VALUES);

		// SQLiteDatabase.insert returns -1 when the row cannot be written, and that case becomes
		// an exception here instead of a returned URI.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		// For rowId 7, this is the base URI with 7 appended as a path segment. The notification
		// goes to that new row URI rather than to the request URI.
		final Uri RETURN_URI = ContentUris.withAppendedId(baseInsertedUri,
				rowId);
		getContext().getContentResolver().notifyChange(RETURN_URI, null);
		return RETURN_URI;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		final int uriType = sURIMatcher.match(uri);

		SQLiteDatabase sqlDB;
		sqlDB = mDB.getWritableDatabase();

		int count;
		switch (uriType) {
		case MESSAGES:
			count = sqlDB.update("messages", values, where,
					whereArgs);
			break;
		case MESSAGES_ID:
			// The id rule is the same as in delete. whereArgs only fill placeholders in the
			// caller's where, because the id is written into the SQL directly.
			String finalWhere = DatabaseUtilsCompat.concatenateWhere(
					"_id = " + ContentUris.parseId(uri),  where);

			count = sqlDB.update("messages", values,
					finalWhere, whereArgs);
			break;
		case CONTACTS:
			count = sqlDB.update("contacts", values, where,
					whereArgs);
			break;
		case CONTACTS_ID:
			finalWhere = DatabaseUtilsCompat.concatenateWhere(
					"_id = " + ContentUris.parseId(uri),
					where);

			count = sqlDB.update("contacts", values,
					finalWhere, whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
