/*
 * Shared base for the map screens' tests. places() writes a temporary tab-separated file of places
 * and names it in the baidu.search.file property, which the map search reads. The @After hook
 * clears that property again after each test. The other helpers build common place sets and read
 * lists, markers and texts. searchDemo and searchDemoOn52Branches start a search screen and wait
 * until its first answer is shown.
 */
package evribex.laodian.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

/** Base of the map screens' tests: the Baidu search stand-in searches the places a test gives it. */
public abstract class MapTest extends AppTest {

	/** Where the user stands in the shop 南园老茶楼 (深圳, 罗湖区). */
	protected static final double LAT = 22.5486, LNG = 114.1200;

	/**
	 * Without this, a test that sets no places would search the previous test's file.
	 */
	@After
	public void dropPlaces() {
		System.clearProperty("baidu.search.file");
	}

	/** Has the search stand-in search these places (city, name, address, lat, lng[, lines]). */
	protected static void places(String... lines) throws Exception {
		// A new file per call, deleted when the JVM exits, so repeated calls in one test just
		// point the property elsewhere.
		File file = File.createTempFile("pois", ".txt");
		file.deleteOnExit();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			for (String line : lines) {
				// Fields are written with ", " and turned into tabs, so a field itself must not
				// contain ", ".
				out.write(line.replace(", ", "\t") + "\n");
			}
		}
		System.setProperty("baidu.search.file", file.getPath());
	}

	/**
	 * The shop and its branches 1..n-1 in 深圳, in turn in 罗湖区 (no attraction within 3 km), 福田区 by
	 * 莲花山公园 (one) and 南山区 by 世界之窗 (five); each branch a little farther north than the last.
	 * Then the stops of bus 1路 by the shop and by 世界之窗, and the shop's namesake in 北京.
	 */
	protected static void branches(int n) throws Exception {
		// n shops plus three more lines: two bus stops on 1路 and the Beijing namesake.
		String[] lines = new String[n + 3];
		String[] zones = { "罗湖区", "福田区", "南山区" };
		double[][] at = { { LAT, LNG }, { 22.5600, 114.0640 }, { 22.5380, 114.0050 } };
		for (int i = 0; i < n; i++) {
			// Branch i sits in zones[i % 3] at that zone's base point, moved i × 0.0001° north.
			// For example, i = 4 is "南园老茶楼4号店" in 福田区 at latitude 22.5600 + 0.0004. i = 0 carries
			// no suffix.
			lines[i] = "深圳, 南园老茶楼" + (i == 0 ? "" : i + "号店") + ", 深圳市" + zones[i % 3] + "某路" + i + "号, "
					+ (at[i % 3][0] + i * 0.0001) + ", " + at[i % 3][1];
		}
		lines[n] = "深圳, 东门公交站, 深圳市罗湖区东门中路, 22.5478, 114.1188, 1路";
		lines[n + 1] = "深圳, 世界之窗公交站, 深圳市南山区深南大道, 22.5390, 114.0060, 1路";
		lines[n + 2] = "北京, 南园老茶楼, 北京市东城区前门大街1号, 39.8990, 116.3980";
		places(lines);
	}

	/** Located in 北京 by two shops less than a metre apart in distance from the user, the farther one listed first. */
	protected static void twoShopsLessThanAMetreApart() throws Exception {
		// 北店 at 39.899905 is about 100.5 m from the user, while 南店 at 39.8999 is about 100.0 m.
		// That is 0.000005° or roughly 0.56 m apart, with the farther listed first.
		locate(39.8990, 116.3980, "北京市", "北京市东城区前门大街30号");
		places("北京, 南园老茶楼北店, 北京市东城区前门大街2号, 39.899905, 116.3980",
				"北京, 南园老茶楼南店, 北京市东城区前门大街1号, 39.8999, 116.3980");
	}

	/** Sights of four cities (city, sight, a point beside it), each with two shops 老店甲 and 老店乙 by it. */
	protected static final String[][] SIGHTS = { { "哈尔滨", "中央大街步行街", "45.7810, 126.6290" },
			{ "南京", "南京总统府景区", "32.0485, 118.8035" }, { "上海", "上海迪士尼乐园", "31.1475, 121.6670" },
			{ "北京", "圆明圆", "40.0150, 116.3100" } };

	protected static void twoShopsBeside(String[] sight) throws Exception {
		// Both shops sit at the same point, beside the sight.
		places(sight[0] + ", 老店甲, 某路1号, " + sight[2], sight[0] + ", 老店乙, 某路2号, " + sight[2]);
	}

	/** The rows a list shows, its headers left out. */
	protected static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Header views are skipped, so position 0 is the first data row.
		return adapter.getView(list.getHeaderViewsCount() + position, null, list);
	}

	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The markers on a map: its plain image children. */
	protected static int markers(ViewGroup map) {
		int n = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			// Only exact ImageView instances count, so subclasses and other children are ignored.
			n += map.getChildAt(i).getClass() == ImageView.class ? 1 : 0;
		}
		return n;
	}

	/** The n-th marker on a map. */
	protected static View marker(ViewGroup map, int n) {
		for (int i = 0; i < map.getChildCount(); i++) {
			// n is only counted down on ImageView children. The method returns null when the map
			// has n or fewer.
			if (map.getChildAt(i).getClass() == ImageView.class && n-- == 0) {
				return map.getChildAt(i);
			}
		}
		return null;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** One of the search demos, located in 南园老茶楼, searching 52 of its branches: the first of 4 pages. */
	protected static Activity searchDemoOn52Branches(Class<? extends Activity> type) throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(52);
		Activity demo = searchDemo(type, "深圳", "南园老茶楼");
		assertEquals("找到结果52个", text(demo, R.id.tv_sliding_title));
		assertEquals("1/4", text(demo, R.id.tv_pageindex));
		assertEquals(15, rows((ListView) demo.findViewById(R.id.poilistview)));
		assertEquals(15, markers((ViewGroup) demo.findViewById(R.id.map)));
		return demo;
	}

	/** One of the search demos as its extras ask: the city and the keyword. */
	protected static Activity searchDemo(Class<? extends Activity> type, String city, String key) throws Exception {
		// The component is set by package and class name, so any demo class can be started the
		// same way. The wait ends on either a toast (no result) or a filled title.
		Activity demo = start(type, new Intent().setClassName("com.alvoto.laodian", type.getName())
				.putExtra("CITY", city).putExtra("SEARCH_KEY", key));
		waitFor(() -> ShadowToast.getLatestToast() != null || text(demo, R.id.tv_sliding_title).length() > 0);
		return demo;
	}
}
