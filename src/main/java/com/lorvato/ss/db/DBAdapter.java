/*
 * Caches city rows in the local ORMLite database and hands them out as lists. A single shared
 * instance, built by instance(), owns one DatabaseHelper and one Citys DAO. Both queries order by
 * id, and SQLException is rethrown as RuntimeException, so callers need no checked handling.
 */
package com.lorvato.ss.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;
import com.lorvato.ss.vo.Citys;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库访问，每个应用一个实例
 */
public class DBAdapter {

	private static DBAdapter instance;

	private final Context appContext;
	private final DatabaseHelper helper;
	private final RuntimeExceptionDao<Citys, Integer> citysDao;

	private DBAdapter(Context appContext) {
		this.appContext = appContext;
		this.helper = new DatabaseHelper(appContext);
		this.citysDao = helper.getRuntimeExceptionDao(Citys.class);
	}

	/**
	 * Only the application context is kept, so no activity is held by the static field. A
	 * different application context replaces the shared instance, and synchronized stops two
	 * threads from building it at once.
	 */
	public static synchronized DBAdapter instance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DBAdapter(app);
		}
		return instance;
	}

	/** 全部缓存的城市，按 id 排序 */
	public ArrayList<Citys> getCitys() {
		try {
			return new ArrayList<Citys>(citysDao.queryBuilder().orderBy("id", true).query());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** 按 id 排序后从 offset 起取 limit 条 */
	public ArrayList<Citys> getCitysPage(long offset, long limit) {
		// Example: offset 20 and limit 10 return the 21st to 30th rows in id order; an offset past
		// the end gives an empty list.
		try {
			return new ArrayList<Citys>(citysDao.queryBuilder().orderBy("id", true)
					.offset(offset).limit(limit).query());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void clearTable(Class<?> clazz) {
		try {
			TableUtils.clearTable(helper.getConnectionSource(), clazz);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void insertCity(List<Citys> citys) {
		for (Citys c : citys) {
			// createOrUpdate matches on the entity id, so a city already cached is updated rather
			// than duplicated.
			citysDao.createOrUpdate(c);
		}
	}
}
