/*
 * SQLite helper that stores push messages in one table and reads them back as PushMessageModel
 * objects. insertMessage writes every model field and writes the new row id back into the model.
 * queryMessages and queryUnreadCount share the where and args helpers, so the SQL filter and its
 * bound values always match. markMessageRead sets the flag by id. Each call gets the database from
 * getReadableDatabase or getWritableDatabase, and cursors are closed in finally blocks.
 */
package com.garvizo.qysmartcity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvizo.qysmartcity.domain.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息本地库：保存收到的推送消息，按类型（msgtype：1 广播，2 系统，3 用户）和手机号查询，统计未读并标记已读。
 * 手机号传""或null表示不按手机号过滤。
 */
public class MessageCountStore extends SQLiteOpenHelper {

	private static final String DB_NAME = "qy_push_message.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "push_message";

	public MessageCountStore(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// isRead defaults to 0, so a row inserted without it counts as unread.
		db.execSQL("CREATE TABLE " + TABLE + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "title TEXT, summary TEXT, opentype INTEGER, msgstyle INTEGER, msgtype INTEGER, "
				+ "msg TEXT, ami_id INTEGER, isRead INTEGER DEFAULT 0, time TEXT, phoneNO TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, with every stored message, before recreating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 保存一条消息，返回它的id
	 */
	public int insertMessage(PushMessageModel message) {
		ContentValues values = new ContentValues();
		values.put("title", message.getTitle());
		values.put("summary", message.getSummary());
		values.put("opentype", message.getOpentype());
		values.put("msgstyle", message.getMsgstyle());
		values.put("msgtype", message.getMsgtype());
		values.put("msg", message.getMsg());
		values.put("ami_id", message.getAmi_id());
		values.put("isRead", message.getIsRead());
		values.put("time", message.getTime());
		values.put("phoneNO", message.getPhoneNO());
		// insert returns -1 on failure, and that value is then stored as the model's id and
		// returned.
		int id = (int) getWritableDatabase().insert(TABLE, null, values);
		message.setId(id);
		return id;
	}

	/**
	 * 某类型的消息，新的在前
	 */
	public List<PushMessageModel> queryMessages(int type, String phone) {
		List<PushMessageModel> messages = new ArrayList<PushMessageModel>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, where(phone), args(type, phone), null, null,
				"id DESC");
		try {
			while (cursor.moveToNext()) {
				PushMessageModel message = new PushMessageModel();
				// getColumnIndexOrThrow throws IllegalArgumentException for a missing column
				// instead of returning -1.
				message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				message.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				message.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("summary")));
				message.setOpentype(cursor.getInt(cursor.getColumnIndexOrThrow("opentype")));
				message.setMsgstyle(cursor.getInt(cursor.getColumnIndexOrThrow("msgstyle")));
				message.setMsgtype(cursor.getInt(cursor.getColumnIndexOrThrow("msgtype")));
				message.setMsg(cursor.getString(cursor.getColumnIndexOrThrow("msg")));
				message.setAmi_id(cursor.getInt(cursor.getColumnIndexOrThrow("ami_id")));
				message.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("isRead")));
				message.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
				message.setPhoneNO(cursor.getString(cursor.getColumnIndexOrThrow("phoneNO")));
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * 某类型的未读消息数
	 */
	public int queryUnreadCount(int type, String phone) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE isRead = 0 AND " + where(phone), args(type, phone));
		try {
			// COUNT(*) always returns one row; the 0 only covers a cursor that cannot move to its
			// first row.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 标记为已读
	 */
	public void markMessageRead(int id) {
		ContentValues values = new ContentValues();
		values.put("isRead", 1);
		// An id with no row updates nothing, and the caller is not told.
		getWritableDatabase().update(TABLE, values, "id = ?", new String[] { String.valueOf(id) });
	}

	private static boolean hasPhone(String phone) {
		return phone != null && phone.length() > 0;
	}

	private static String where(String phone) {
		// The order of the placeholders here must match the order of the values built by args.
		return hasPhone(phone) ? "msgtype = ? AND phoneNO = ?" : "msgtype = ?";
	}

	private static String[] args(int type, String phone) {
		// The type is bound as text. The column has INTEGER affinity, so SQLite converts the text
		// to a number before comparing.
		return hasPhone(phone) ? new String[] { String.valueOf(type), phone } : new String[] { String.valueOf(type) };
	}
}
