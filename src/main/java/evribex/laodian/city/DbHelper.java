/*
 * Builds a SQLite database of cities and their zones from a bundled text asset the first time it
 * is opened, then hands out the writable database. open() must be called before getDb(), which
 * returns null until then. SQLiteOpenHelper calls onCreate from inside getWritableDatabase only
 * when the database file does not exist yet. onUpgrade drops both tables and refills them from the
 * asset whenever DB_VERSION is raised.
 */
package evribex.laodian.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市与城区数据库：T_city(CitySort, CityName) 与 T_Zone(ZoneID, ZoneName, CityID)，
 * 首次打开时由 assets/cities.txt 填充（每行：城市编号、城市名、以逗号分隔的城区，制表符分隔）。
 */
public final class DbHelper extends SQLiteOpenHelper {
	// 数据库版本
	private static final int DB_VERSION = 1;
	// 数据库名字
	private static final String DB_NAME = "city.db";

	/**
	 * Needed only to reach the assets while onCreate fills the tables.
	 */
	private final Context context;

	/**
	 * Stays null until open() is called; getDb() returns whatever was stored here.
	 */
	private SQLiteDatabase db;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public void open() {
		db = getWritableDatabase();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE T_city (CitySort VARCHAR, CityName VARCHAR)");
		db.execSQL("CREATE TABLE T_Zone (ZoneID VARCHAR, ZoneName VARCHAR, CityID VARCHAR)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("cities.txt"), "UTF-8"));
			try {
				// Reads one city per line; each line is split on tabs into the city number, the
				// city name and an optional comma-separated zone list.
				for (String line; (line = reader.readLine()) != null;) {
					String[] fields = line.split("\t");
					db.execSQL("INSERT INTO T_city (CitySort, CityName) VALUES (?, ?)",
							new Object[] { fields[0], fields[1] });
					// A line with only two fields gives a city with no zones. A line with fewer
					// than two fields throws ArrayIndexOutOfBoundsException.
					String[] zones = fields.length > 2 ? fields[2].split(",") : new String[0];
					// Worked example: city "12" with zones "A,B" gives zone IDs 1201 and 1202. The
					// columns are VARCHAR, so SQLite stores these as text. A city number that is
					// not an integer makes parseInt throw.
					for (int i = 0; i < zones.length; i++) {
						// 城区编号：城市编号×100 + 序号
						db.execSQL("INSERT INTO T_Zone (ZoneID, ZoneName, CityID) VALUES (?, ?, ?)",
								new Object[] { Integer.parseInt(fields[0]) * 100 + i + 1, zones[i],
										fields[0] });
					}
				}
			} finally {
				// Closes the asset stream on every path, including when an insert throws partway
				// through the file.
				reader.close();
			}
		} catch (IOException e) {
			// The helper runs onCreate inside its own transaction, so this exception leaves no
			// half-filled tables behind.
			throw new IllegalStateException("cities.txt unreadable", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change throws away all stored rows; nothing is migrated from the old tables.
		db.execSQL("DROP TABLE IF EXISTS T_city");
		db.execSQL("DROP TABLE IF EXISTS T_Zone");
		onCreate(db);
	}
}
