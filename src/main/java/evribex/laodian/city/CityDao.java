/*
 * Reads city and zone rows from a local SQLite database and turns each row into a CityInfo holding
 * an id and a name. Each query method opens a new DbHelper, runs one parameterized query, walks
 * the cursor, then closes the helper and the database, so the dbHelper and db fields only hold the
 * handles of the latest call.
 */
package evribex.laodian.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class CityDao {

	private DbHelper dbHelper;

	private SQLiteDatabase db;

	private Context context;

	public CityDao(Context context) {
		this.context = context;
	}

	/**
	 * 根据城市名称查询城市信息
	 * 
	 * @param cname 城市名称
	 * @return 匹配的城市列表
	 */
	public final List<CityInfo> searchCitiesByName(String cname) {
		dbHelper = new DbHelper(context);
		dbHelper.open();
		db = dbHelper.getDb();

		String sql;
		List<CityInfo> list = new ArrayList<CityInfo>();
		try {
			sql = "select * from T_city where CityName like ?";
			// The name is wrapped in % wildcards, so "an" matches any CityName containing "an"; a
			// null cname becomes the text "null".
			Cursor cursor = db.rawQuery(sql, new String[] { "%" + cname + "%" });
			cursor.moveToFirst();

			// On an empty result the cursor is already after the last row, so the loop is skipped
			// and an empty list is returned.
			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("CitySort"));
				String name = cursor.getString(cursor.getColumnIndex("CityName"));

				CityInfo cityInfo = new CityInfo();
				cityInfo.setCityName(name);
				cityInfo.setCitySort(id);
				list.add(cityInfo);

				cursor.moveToNext();
			}

		} catch (Exception e) {
			// 查询失败时返回已读取的结果
		}

		dbHelper.close();
		db.close();
		return list;
	}

	/**
	 * 根据城市id查找对应的区域
	 * 
	 * @param cityid 城市id
	 * @return 区域列表
	 */
	public final List<CityInfo> getZonesByCityId(String cityid) {
		dbHelper = new DbHelper(context);
		dbHelper.open();
		db = dbHelper.getDb();

		String sql;
		List<CityInfo> list = new ArrayList<CityInfo>();
		try {
			sql = "select * from T_Zone where CityID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { cityid });
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("ZoneID"));
				String name = cursor.getString(cursor.getColumnIndex("ZoneName"));

				CityInfo cityInfo = new CityInfo();
				// Zone rows reuse CityInfo: ZoneName goes into cityName and ZoneID into citySort.
				cityInfo.setCityName(name);
				cityInfo.setCitySort(id);
				list.add(cityInfo);

				cursor.moveToNext();
			}

		} catch (Exception e) {
			// 查询失败时返回已读取的结果
		}

		dbHelper.close();
		db.close();
		return list;
	}
}
