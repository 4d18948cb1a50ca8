/*
 * Opens the local database and creates its one Citys table on first open; a version increase drops
 * the table and builds it again.
 */
package com.lorvato.ss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvato.ss.vo.Citys;

import java.sql.SQLException;

/**
 * 本地库 ss.db，目前只有城市缓存表 CITYS
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "ss.db";
	/**
	 * Raising this number makes onUpgrade run on the next open of an existing database.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Citys.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors such as a missing table; dropping discards every cached
			// row before onCreate rebuilds the empty table.
			TableUtils.dropTable(connectionSource, Citys.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
