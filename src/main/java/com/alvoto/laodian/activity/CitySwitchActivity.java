/*
 * Lets the user pick a city and hands its name back to the calling screen through setResult, then
 * closes. onCreate builds a list whose header shows the current city and a grid of hot cities,
 * wires the search box and letter side bar, seeds the type tabs with an "all" entry of id 0, and
 * starts loadCityData for that id. loadCityData requests cities by type id, sending the timestamp
 * cached for that type; if the server's timestamp matches, the cached JSON is drawn, otherwise the
 * new response is drawn and cached, and on a failed request the cache is drawn if present. Drawing
 * groups cities into lettered sections and rebuilds letterIndex for the side bar. Taps in the list
 * (handler message 101), the hot grid or the current-city row all end in selectCity.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.CityAdapter;
import com.alvoto.laodian.adapter.HotCityAdapter;
import com.alvoto.laodian.bean.CityPot;
import com.alvoto.laodian.bean.CitySwitchData;
import com.alvoto.laodian.bean.Rp_results;
import com.alvoto.laodian.bean.TourismType;
import com.alvoto.laodian.util.DensityUtil;
import com.alvoto.laodian.util.PinyinUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.view.NoScrollGridView;
import com.alvoto.laodian.view.SideBar;
import com.alvoto.laodian.view.TextCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/** 开通城市 */
public class CitySwitchActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * One TextView per tourism type, index i matching tourismTypes element i; filled by
	 * buildTourismTabs and restyled on each tab click.
	 */
	View[] tourismTabs;
	
	View headerView;//头信布
	ListView cityList;//城市列表
	CityAdapter cityAdapter;//城市适配器
	HotCityAdapter hotAdapter;//热点城市适配器
	NoScrollGridView hotGrid;	
	RelativeLayout hotContainer;
	TextView hotTitle;
	EditText searchBox;//城市的过滤框
	/**
	 * Element 0 is the "all" entry with id 0 added in onCreate; server types are appended after it
	 * only on the first load, so tab index i maps to element i.
	 */
	List<TourismType> tourismTypes =new ArrayList<TourismType>();
	/**
	 * Flat list of section header entries, each followed by its cities, as built in loadCityData;
	 * the search filter scans it.
	 */
	List<CityPot> allCities=new ArrayList<CityPot>();
	/**
	 * The hot grid's adapter is built from this list, so a grid position indexes it directly; a
	 * null list from the server is replaced with an empty one.
	 */
	List<CityPot> hotCities=new ArrayList<CityPot>();
	Handler handler;
	private String currentCity;//前往定位的城市
	/**
	 * Maps an uppercase letter to the position of its section header within allCities; stays null
	 * until a load has been drawn, which the side bar listener checks.
	 */
	HashMap<String, Integer> letterIndex;

	private SideBar sideBar;
	private TextView letterHint;//快速查询所有的字母列
	/**
	 * Uppercase because section headers take their text from the upper-cased map key.
	 */
	private String[] letters = new String[] { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	private TextView currentCityLabel;//当前选择的城市
	private RelativeLayout currentCityLayout;// 当前位置点击响应效果
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_city_switch_update);
		// Passed to every CityAdapter; a message with what 101 carries the CityPot tapped in the
		// list and ends in selectCity.
		handler=new Handler(){
			public void dispatchMessage(android.os.Message msg) {
				super.dispatchMessage(msg);
				if(msg.what==101){
					CityPot city=(CityPot) msg.obj;
					//参数为城市的名字
					selectCity(city.getArea());
				}
			};
		};
		// The caller may pass the located city's name; without it a fixed default name is shown
		// and returned.
		this.currentCity=getIntent().getStringExtra("current_cityName");
		if(this.currentCity==null){
			this.currentCity="深圳";
		}
		initViews();
		setTitleText(getString(R.string.tip_city_switch));
		
		cityList=(ListView) findViewById(R.id.cityListView);
		// The header holds the current-city row and the hot-city section; it is added to the list
		// at once, before any adapter is set, which older Android versions require for
		// addHeaderView.
		headerView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_city_switch, null);//获取布局
		currentCityLayout=(RelativeLayout) headerView.findViewById(R.id.current_city_layout);
		currentCityLayout.setOnClickListener(this);
		currentCityLabel=(TextView) headerView.findViewById(R.id.current_city_name);
		currentCityLabel.setText(currentCity);
		
		hotTitle=(TextView) headerView.findViewById(R.id.common_city_label);
		hotContainer = (RelativeLayout) headerView.findViewById(R.id.common_city_layout);
		hotGrid= (NoScrollGridView) headerView.findViewById(R.id.common_city_grid);

		cityList.addHeaderView(headerView);
		hotGrid.setOnItemClickListener(hotItemClickListener);//添加热点城市点击事件
		
		//添加输入框事件
		searchBox=(EditText) findViewById(R.id.search_city_edit);
		searchBox.addTextChangedListener(searchWatcher);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterHint = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(letterHint);
		sideBar.setOnTouchingLetterChangedListener(sideBarListener);
		
		
		// Synthetic "all" type with id 0, which loadCityData sends as tt_id meaning every city;
		// added first so it becomes tab 0.
		TourismType all=new TourismType();
		all.setTt_id("0");//设置ID为0
		all.setTt_name(getString(R.string.all));
		// The first load that follows passes applyTabs true, the only call that does, so server
		// types are appended and tabs are built once.
		tourismTypes.add(all);
		//加载城市列表数据,先加载全部的城市
		loadCityData(PreferenceUtil.getStringWithDefault(getApplicationContext(), "TIME_MILLIS_0", ""), "0", true);
	}
	
	/***
	 * 热点城市点击
	 */
	OnItemClickListener hotItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 获取点击的城市对象
			CityPot city = hotCities.get(position);
			// Position is taken from the hot grid, whose adapter was built from hotCities, so it
			// indexes that list directly.
			selectCity(city.getArea());
		}
	};
	/***
	 * 右侧字母点击事件
	 */
	TextCallback sideBarListener=new TextCallback() {
		
		@Override
		public void onText(String text) {
			//text是首字母
			if (letterIndex != null && letterIndex.containsKey(text)) {
				// index is a position in the adapter's data, but the list also counts header
				// views; with one header and the C header at data index 5, the list scrolls to
				// position 6.
				int index = letterIndex.get(text);
				if(cityList.getHeaderViewsCount()>0){
					cityList.setSelectionFromTop(index+cityList.getHeaderViewsCount(), 0);// highlight
				}else{
					cityList.setSelectionFromTop(index, 0);// highlight
				}
			}
		}
	};
	/***
	 * 搜索框事件
	 */
	private TextWatcher searchWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so a query of only spaces counts as empty and restores the full list.
			String textString=searchBox.getText().toString().trim();
			if(textString.length()>0){
				List<CityPot> searchResult=new ArrayList<CityPot>();
				// Each keystroke filters the whole list, so a shorter query brings cities back.
				// Section headers whose letter matches are kept too.
				List<CityPot> allCities=CitySwitchActivity.this.allCities;
				if(allCities!=null&&allCities.size()>0){
					for (int i = 0; i < allCities.size(); i++) {
						CityPot city=allCities.get(i);
						//如果城市名字里包含输入的字符，则匹配
						if(city.getArea().contains(textString)||city.getArea_py().contains(textString)){
							searchResult.add(city);
						}else{
							// The initials must equal the whole query, not start with it: initials
							// "bj" match the query "bj" but not "b".
							String shortCode=PinyinUtil.toPinyinInitials(city.getArea());//获取汉字对应的简码
							if(shortCode.equals(textString)){
								//则同样，匹配的也有
								searchResult.add(city);
							}
						}
					}
				}
				
				//设置搜索结果
				cityAdapter=new CityAdapter(getApplicationContext(), searchResult, handler);
				// A fresh adapter over the filtered list each time, so positions in the result no
				// longer match the full list.
				cityList.setAdapter(cityAdapter);
				
				//如果是字符串的长度是大于0,则需要隐藏当前位置，热点城市，列表
				headerView.findViewById(R.id.current_city_layout).setVisibility(View.GONE);
				// While a query is active the current-city row and the hot-city section are hidden
				// so only matches show.
				headerView.findViewById(R.id.common_city_label).setVisibility(View.GONE);
				headerView.findViewById(R.id.common_city_layout).setVisibility(View.GONE);
			}else if(textString.length()==0){
				//显示最初始状态
				if(allCities==null){
					allCities=new ArrayList<CityPot>();
				}
				// An empty query puts the full grouped list back and shows the header panels
				// again.
				cityAdapter=new CityAdapter(getApplicationContext(), allCities, handler);
				cityList.setAdapter(cityAdapter);
				//显示隐藏的面板
				headerView.findViewById(R.id.current_city_layout).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.common_city_label).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.common_city_layout).setVisibility(View.VISIBLE);
			}
		}
	};
	
	/***
	 * 加载城市列表数据
	 * @param cTime 本地缓存请求的时间戳
	 * @param typeId 分类ID
	 * @param applyTabs 是否需要构建分栏标签
	 */
	final void loadCityData(final String cTime,final String typeId,final boolean applyTabs){
		// tt_id picks the type to list and c_timemillis carries the timestamp cached for that
		// type, which the server echoes back when nothing has changed.
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.addQueryStringParameter("method",  "findByTypeId");
		params.addQueryStringParameter("c_timemillis",cTime);
		params.addQueryStringParameter("tt_id",typeId);
		
		String url="http://cityservice.example:8888/os-manager/city?method=findByTypeId&c_timemillis="
				+cTime+"&tt_id="+typeId;
		Log.d("URL==", url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, "http://cityservice.example:8888/os-manager/city?",params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The cache is the raw response body stored under CITY_TYPE_ plus the type id by
				// an earlier load with a new timestamp; with no cache only a toast is shown.
				String oldData=PreferenceUtil.getString2(getApplicationContext(), "CITY_TYPE_"+typeId);
				if(oldData!=null&&!oldData.equals("")){
					//展示本地缓存数据
					try{
						// The cached string is a whole response body, so it is parsed the same way
						// as a live one.
						CitySwitchData citySwitchData=new Gson().fromJson(oldData, Rp_results.class).getRp_results();
						List<CityPot> pots=citySwitchData.getCity_list();
						//处理所有的城市，根据首字母排序
						Map<String,List<CityPot>> cityMap = new TreeMap<String,List<CityPot>>();
						// For each letter a to z all cities are scanned, and a city joins when
						// area_py_first equals that lowercase letter exactly, so a city with any
						// other first-letter value is left out. Example: Beijing b, Anqing a,
						// Baoding b gives A: Anqing and B: Beijing, Baoding, keeping input order
						// within a letter.
						String[] strFirstLetterArray={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};		
						//根据列表item的属性首字母来进行分组
						List<CityPot> cityPots=new ArrayList<CityPot>();
						int sizeCount=0;
						for (int i = 0; i < strFirstLetterArray.length; i++) {
							String index=strFirstLetterArray[i];
							for (CityPot pot : pots) {
								if(index.equals(pot.getArea_py_first())){
									//如果首字母匹配
									cityPots.add(pot);
									sizeCount++;
								}
							}
							// Only letters with at least one city get a section; starting a new
							// list keeps each map value separate.
							if(sizeCount>0){
								//往map里面添加分组数据
								cityMap.put(index.toUpperCase(), cityPots);
								//新创建一个
								cityPots=new ArrayList<CityPot>();
								sizeCount=0;//重置个数
							}
						}
						List<CityPot> cities=new ArrayList<CityPot>();
						Set<Entry<String, List<CityPot>>> sets= cityMap.entrySet();
						for(Entry<String, List<CityPot>> set:sets){
							String key=set.getKey();
							List<CityPot> values=set.getValue();
							//新建一个对象，用于分组标签来使用
							CityPot pot=new CityPot();
							pot.setArea(key);//分类的首字母
							pot.setArea_py(key);
							pot.setArea_py_first(key);
							cities.add(pot);//添加该对象
							cities.addAll(values);//添加该对象的结果
						}
						// Continuing the example, the list becomes A, Anqing, B, Beijing, Baoding,
						// and the letter index maps A to 0 and B to 2.
						allCities=cities;
						buildLetterIndex(allCities);//构建字母Index
						//加载适配器
						cityAdapter=new CityAdapter(getApplicationContext(), allCities, handler);
						cityList.setAdapter(cityAdapter);
						
						//处理热点城市
						hotCities=citySwitchData.getCity_hotspot_list();
						// With no hot list the section is hidden and an empty list is used, so the
						// grid adapter and its click listener still get a list.
						if(hotCities==null){
							hotCities=new ArrayList<CityPot>();
							hotContainer.setVisibility(View.GONE);
							hotTitle.setVisibility(View.GONE);
							hotTitle.setText("");
						}else{
							hotContainer.setVisibility(View.VISIBLE);
							hotTitle.setVisibility(View.VISIBLE);
							hotTitle.setText(getString(R.string.common_city_label));
						}
						//加载热点城市适配器
						hotAdapter=new HotCityAdapter(getApplicationContext(), hotCities);
						hotGrid.setAdapter(hotAdapter);
						
						//获取城市分栏
						List<TourismType> tourismTypes=citySwitchData.getTourism_type();
						// Only the first load appends server types and builds tabs; tab clicks
						// pass false, so tabs are not added twice.
						if(applyTabs){
							//更新，合并list
							CitySwitchActivity.this.tourismTypes.addAll(tourismTypes);
							//开始提交分栏按钮标签
							buildTourismTabs();
						}
					
					}catch(Exception e){
						// Any parse or drawing error is only printed; whatever the list showed
						// before stays.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.city_switch_load_failure), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String laodianResult=response.result;
				Log.d("TAG", "laodianResult====="+laodianResult);
				try{
					CitySwitchData citySwitchData=new Gson().fromJson(laodianResult, Rp_results.class).getRp_results();
					// A missing timestamp throws at the equals call below and lands in the outer
					// catch, like any parse error.
					String timeMillis=citySwitchData.getC_timemillis();
					// An echoed timestamp means the server has nothing newer than the cache for
					// this type, so the cached body is drawn instead of the response.
					if(timeMillis.equals(cTime)){
						//本地数据OK
						String oldData=PreferenceUtil.getString2(getApplicationContext(), "CITY_TYPE_"+typeId);
						
						if(oldData!=null&&!oldData.equals("")){
							CitySwitchData localCitySwitchData=new Gson().fromJson(oldData, Rp_results.class).getRp_results();
							//展示本地数据
							List<CityPot> pots=localCitySwitchData.getCity_list();
							//处理所有的城市，根据首字母排序
							Map<String,List<CityPot>> cityMap = new TreeMap<String,List<CityPot>>();
							String[] strFirstLetterArray={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};		
							//根据列表item的属性首字母来进行分组
							List<CityPot> cityPots=new ArrayList<CityPot>();
							int sizeCount=0;
							for (int i = 0; i < strFirstLetterArray.length; i++) {
								String index=strFirstLetterArray[i];
								for (CityPot pot : pots) {
									if(index.equals(pot.getArea_py_first())){
										//如果首字母匹配
										cityPots.add(pot);
										sizeCount++;
									}
								}
								if(sizeCount>0){
									//往map里面添加分组数据
									cityMap.put(index.toUpperCase(), cityPots);
									//新创建一个
									cityPots=new ArrayList<CityPot>();
									sizeCount=0;//重置个数
								}
							}
							List<CityPot> cities=new ArrayList<CityPot>();
							Set<Entry<String, List<CityPot>>> sets= cityMap.entrySet();
							for(Entry<String, List<CityPot>> set:sets){
								String key=set.getKey();
								List<CityPot> values=set.getValue();
								//新建一个对象，用于分组标签来使用
								CityPot pot=new CityPot();
								pot.setArea(key);//分类的首字母
								pot.setArea_py(key);
								pot.setArea_py_first(key);
								cities.add(pot);//添加该对象
								cities.addAll(values);//添加该对象的结果
							}
							allCities=cities;
							buildLetterIndex(allCities);//构建字母Index
							//加载适配器
							cityAdapter=new CityAdapter(getApplicationContext(), allCities, handler);
							cityList.setAdapter(cityAdapter);
							
							//处理热点城市
							hotCities=localCitySwitchData.getCity_hotspot_list();
							if(hotCities==null){
								hotCities=new ArrayList<CityPot>();
								hotContainer.setVisibility(View.GONE);
								hotTitle.setVisibility(View.GONE);
								hotTitle.setText("");
							}else{
								hotContainer.setVisibility(View.VISIBLE);
								hotTitle.setVisibility(View.VISIBLE);
								hotTitle.setText(getString(R.string.common_city_label));
							}
							//加载热点城市适配器
							hotAdapter=new HotCityAdapter(getApplicationContext(), hotCities);
							hotGrid.setAdapter(hotAdapter);
							
							//获取城市分栏
							List<TourismType> localTourismTypes=localCitySwitchData.getTourism_type();
							if(applyTabs){
								//更新，合并list
								CitySwitchActivity.this.tourismTypes.addAll(localTourismTypes);
								//开始提交分栏按钮标签
								buildTourismTabs();
							}
							
						}
					}else{
						//进入分析数据
						//处理所有的城市，根据首字母排序
						List<CityPot> pots=citySwitchData.getCity_list();
						Map<String,List<CityPot>> cityMap = new TreeMap<String,List<CityPot>>();
						String[] strFirstLetterArray={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};		
						//根据列表item的属性首字母来进行分组
						List<CityPot> cityPots=new ArrayList<CityPot>();
						int sizeCount=0;
						for (int i = 0; i < strFirstLetterArray.length; i++) {
							String index=strFirstLetterArray[i];
							for (CityPot pot : pots) {
								if(index.equals(pot.getArea_py_first())){
									//如果首字母匹配
									cityPots.add(pot);
									sizeCount++;
								}
							}
							if(sizeCount>0){
								//往map里面添加分组数据
								cityMap.put(index.toUpperCase(), cityPots);
								//新创建一个
								cityPots=new ArrayList<CityPot>();
								sizeCount=0;//重置个数
							}
						}
						List<CityPot> cities=new ArrayList<CityPot>();
						Set<Entry<String, List<CityPot>>> sets= cityMap.entrySet();
						for(Entry<String, List<CityPot>> set:sets){
							String key=set.getKey();
							List<CityPot> values=set.getValue();
							//新建一个对象，用于分组标签来使用
							CityPot pot=new CityPot();
							pot.setArea(key);//分类的首字母
							pot.setArea_py(key);
							pot.setArea_py_first(key);
							cities.add(pot);//添加该对象
							cities.addAll(values);//添加该对象的结果
						}
						allCities=cities;
						buildLetterIndex(allCities);//构建字母Index
						//加载适配器
						cityAdapter=new CityAdapter(getApplicationContext(), allCities, handler);
						cityList.setAdapter(cityAdapter);
						
						//处理热点城市
						hotCities=citySwitchData.getCity_hotspot_list();
						if(hotCities==null){
							hotCities=new ArrayList<CityPot>();
							hotContainer.setVisibility(View.GONE);
							hotTitle.setVisibility(View.GONE);
							hotTitle.setText("");
						}else{
							hotContainer.setVisibility(View.VISIBLE);
							hotTitle.setVisibility(View.VISIBLE);
							hotTitle.setText(getString(R.string.common_city_label));
						}
						//加载热点城市适配器
						hotAdapter=new HotCityAdapter(getApplicationContext(), hotCities);
						hotGrid.setAdapter(hotAdapter);
						
						//获取城市分栏
						List<TourismType> tourismTypes=citySwitchData.getTourism_type();
						if(applyTabs){
							//更新，合并list
							CitySwitchActivity.this.tourismTypes.addAll(tourismTypes);
							//开始提交分栏按钮标签
							buildTourismTabs();
						 }
						
						//码存储
						PreferenceUtil.putString(getApplicationContext(), "TIME_MILLIS_"+typeId,timeMillis);
						// The whole response body is stored, so a later load can rebuild every
						// part (cities, hot cities, types) from it.
						PreferenceUtil.putString(getApplicationContext(), "CITY_TYPE_"+typeId, laodianResult );
					}
					
				}catch(Exception e){
					e.printStackTrace();
					// Clearing the timestamp means the next load of this type no longer sends the
					// stored one, so it cannot be told that a cache which failed to parse is
					// current.
					PreferenceUtil.putString(getApplicationContext(), "TIME_MILLIS_"+typeId,"");
				}
			}
		});
	}
	
	/**
	 * 构建字母索引：key为字母，value为该字母分组标签在城市列表中的位置
	 */
	private void buildLetterIndex(List<CityPot> cities) {
		// 创建一个map集合，key就是字母，value就是该字母分组标签所在的位置
		letterIndex = new HashMap<String, Integer>();
		// For each letter all entries are scanned; an entry whose name equals the uppercase letter
		// is taken as that letter's section header, and put overwrites, so a later entry with the
		// same name wins.
		for (int i = 0; i < letters.length; i++) {
			for (int j = 0; j < cities.size(); j++) {
				// 分组标签项的名字就是字母，匹配则记录其位置
				if (cities.get(j).getArea().equals(letters[i])) {
					letterIndex.put(letters[i], j);// 例如key是A，value是A分组标签的位置
				}
			}
		}
	}
	
	/**
	 * 选定城市操作
	 * @param cityName
	 */
	final void selectCity(String cityName){
		//名字包含该后缀时去掉最后一个字符
		if(cityName.contains(getString(R.string.city_suffix))){
			cityName=cityName.substring(0, cityName.length()-1);
		}
		Intent intent=new Intent();
		//返回选择的城市名字
		intent.putExtra("SELECT_CITY_NAME", cityName);
		// The caller reads the name from the SELECT_CITY_NAME extra once this screen finishes.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 动态构建分类标签
	 */
	final void buildTourismTabs(){
		final LinearLayout tabLayout=(LinearLayout)findViewById(R.id.tourism_type_layout);
		
		LinearLayout.LayoutParams tvParams;
		
		// Four tabs span the screen width; with ten dip of padding on each side the text gets the
		// tab width minus twenty dip.
		int singleWidth=ScreenUtil.getScreenWidth(getApplicationContext())/4;//每个item的宽度为屏幕的1/4
		int singleHeight=DensityUtil.dipToPx(getApplicationContext(), 33);//每个item的固定高度
		final int length=tourismTypes.size();
		tourismTabs=new View[length];
		for (int i = 0; i < length; i++) {
			View tView=View.inflate(getApplicationContext(), R.layout.item_tourism_type, null);
			TextView tv=(TextView) tView.findViewById(R.id.type_text);
			// The tag keeps the tab index so the shared click listener knows which type was
			// tapped.
			tv.setTag(Integer.valueOf(i));
			tv.setText(tourismTypes.get(i).getTt_name());//name
			//设置tv的布局属性
			LinearLayout leanerTab=(LinearLayout) tView.findViewById(R.id.type_item_layout);
			int padding=DensityUtil.dipToPx(getApplicationContext(), 10);//左右内边距
			tvParams=new LinearLayout.LayoutParams(singleWidth, singleHeight);
			leanerTab.setLayoutParams(tvParams);
			leanerTab.setPadding(padding, 0, padding, 0);//设置左右边距
			//设置textview
			tvParams=new LinearLayout.LayoutParams(singleWidth-2*padding, singleHeight);
			tv.setLayoutParams(tvParams);
			//添加选择框
			tourismTabs[i]=tv;

			// Tab 0 is highlighted at first because the first load shows that tab's cities.
			if(i==0){
				tourismTabs[i].setBackgroundResource(R.drawable.type_select);
				((TextView)tourismTabs[i]).setTextColor(getApplicationContext().getResources().getColor(R.color.white));
			}else{
				//设置其他的样式
				tourismTabs[i].setBackgroundResource(R.drawable.type_normal);
				((TextView)tourismTabs[i]).setTextColor(getApplicationContext().getResources().getColor(R.color.bg_1));
			}
			
			tourismTabs[i].setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View view) {
					//点击某一个栏目
					final int index = (Integer)view.getTag();
					//获取该index下的textview
					TextView tabText=(TextView) ((LinearLayout)tabLayout.getChildAt(index)).getChildAt(0);
					if(tabText==view){
						Log.d("click>>>>>>>>>", index+"");
						//设置城市列表可见
						headerView.findViewById(R.id.current_city_layout).setVisibility(View.VISIBLE);
						headerView.findViewById(R.id.common_city_label).setVisibility(View.VISIBLE);
						headerView.findViewById(R.id.common_city_layout).setVisibility(View.VISIBLE);
						
						//获取该对象的ID
						TourismType tourismType=tourismTypes.get(index);
						String tt_id=tourismType.getTt_id();
						//获取上一次加载时间
						String cTime=PreferenceUtil.getStringWithDefault(getApplicationContext(), "TIME_MILLIS_"+tt_id, "");
						//如果是index==0，则传递全部的城市
						if(index==0){
							//则传递0过去，ID为0标识获取所有的城市
							loadCityData(cTime, "0", false);
						}else{
							//直接加载该对象下的城市列表
							loadCityData(cTime, tt_id, false);
						}
					}
					//设置所选的背景色
					for (int i = 0; i < length; i++) {
						if(i==index){
							//当前被选中高亮
							tourismTabs[i].setBackgroundResource(R.drawable.type_select);
							((TextView)tourismTabs[i]).setTextColor(getApplicationContext().getResources().getColor(R.color.white));
						}else{
							//设置其他的样式
							tourismTabs[i].setBackgroundResource(R.drawable.type_normal);
							((TextView)tourismTabs[i]).setTextColor(getApplicationContext().getResources().getColor(R.color.bg_1));
						}
					}
				}
			});
			tabLayout.addView(tView);
		}
		// Marks tab 0 selected as well as highlighted, matching the first load.
		tourismTabs[0].setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Only the current-city row uses this listener; list and hot-grid taps come in through the
		// handler and hotItemClickListener.
		switch (v.getId()) {
		case R.id.current_city_layout:
			selectCity(currentCity);
			break;
		default:
			break;
		}
	}

}
