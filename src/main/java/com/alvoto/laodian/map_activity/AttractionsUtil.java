/*
 * Supplies fixed, in-code lists of named places for a set of Chinese cities, each entry an
 * AttrationInfo built from a name and two decimal numbers. The entry point getAttrationsOfCity
 * matches a city name written in Chinese characters against nineteen exact strings and hands off
 * to the builder for that city. Each builder stands alone: it allocates a new ArrayList, appends
 * its entries in a fixed order and returns it, so nothing is cached or shared between calls. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.alvoto.laodian.map_activity;

import evribex.laodian.mapbean.AttrationInfo;

import java.util.ArrayList;

/**
 * Has no fields; every builder is static except getXian, so an instance is only needed to reach
 * that one list.
 */
public class AttractionsUtil {
	
	/**
	 * Matching uses String.equals, so it is exact and sensitive to every character: a longer form
	 * such as "北京市", or a name with a trailing space, falls through to null. The nineteen strings
	 * are all distinct, so branch order affects only how many comparisons run, not which list
	 * comes back. Because cityname is the receiver of equals, a null argument throws
	 * NullPointerException before any branch is tested. Example: "杭州" fails six comparisons,
	 * matches on the seventh and returns the thirteen entries from getHangzhou.
	 */
	public static ArrayList<AttrationInfo> getAttrationsOfCity(String cityname){
		if(cityname.equals("北京")){
			return getBeijing();
		}else if(cityname.equals("上海")){
			return getShanghai();
		}else if(cityname.equals("广州")){
			return getGuangzhou();
		}else if(cityname.equals("厦门")){
			return getXiamen();
		}else if(cityname.equals("昆明")){
			return getKunming();
		}else if(cityname.equals("南京")){
			return getNanjing();
		}else if(cityname.equals("杭州")){
			return getHangzhou();
		}else if(cityname.equals("成都")){
			return getChengdu();
		}else if(cityname.equals("武汉")){
			return getWuhan();
		}else if(cityname.equals("重庆")){
			return getChongqing();
		}else if(cityname.equals("青岛")){
			return getQingdao();
		}else if(cityname.equals("苏州")){
			return getSuzhou();
		}else if(cityname.equals("无锡")){
			return getWuxi();
		}else if(cityname.equals("天津")){
			return getTianjin();
		}else if(cityname.equals("宁波")){
			return getNingbo();
		}else if(cityname.equals("沈阳")){
			return getShenyang();
		}else if(cityname.equals("哈尔滨")){
			return getHaerbin();
		}else if(cityname.equals("郑州")){
			return getZhengzhou();
		}else if(cityname.equals("长沙")){
			return getChangsha();
		}
		// Callers must handle null here, since every matching branch returns a newly built,
		// non-empty list; an empty string also ends up here.
		return null;
	}
	
	/**
	 * Returns eighteen entries, the largest list in the class and the one reached by the first
	 * branch of getAttrationsOfCity. A new list is built on each call, so a caller may add, remove
	 * or reorder entries without affecting later calls.
	 */
	public static ArrayList<AttrationInfo> getBeijing(){
		// The list starts at default capacity and grows as entries are appended; the order of the
		// add calls is the order callers see.
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		// Each entry passes the name first and then two doubles, the smaller one first (here about
		// 39.9, then about 116.4); every builder below uses the same argument order.
		list.add(new AttrationInfo("北京故宫博物院", 39.922895479437,116.40353114697));
		list.add(new AttrationInfo("天安门广场", 39.912734477458,116.4040149806));
		list.add(new AttrationInfo("八达岭长城", 40.369739599525,116.03291234605));
		list.add(new AttrationInfo("南锣鼓巷", 39.942648011052,116.40952395862));
		list.add(new AttrationInfo("什刹海", 39.9491254792690,116.39091269977));
		list.add(new AttrationInfo("鸟巢", 39.9508600101110,116.38706304116));
		list.add(new AttrationInfo("水立方", 39.9993214954580,116.39670387597));
		// Six-decimal literals like these are just shorter double constants; nothing in this class
		// depends on how many digits a value is written with.
		list.add(new AttrationInfo("圆明圆", 40.015466,116.310859));
		list.add(new AttrationInfo("天坛", 39.885883362242,116.41288540706));
		list.add(new AttrationInfo("景山公园", 39.9320378842680,116.4031095165));
		list.add(new AttrationInfo("明十三陵", 40.255045079850,116.22730060904));
		list.add(new AttrationInfo("颐和园", 39.9986026356930,116.27479036255));
		list.add(new AttrationInfo("香山公园", 39.9960508883790,116.19738431189));
		list.add(new AttrationInfo("前门大街", 39.9051079454050,116.40424253936));
		list.add(new AttrationInfo("烟袋斜街", 39.9454225683260,116.40143696955));
		list.add(new AttrationInfo("王府井", 39.9223514554640,116.41817373159));
		list.add(new AttrationInfo("卢沟桥", 39.8555110660110,116.22312703043));
		list.add(new AttrationInfo("中南海", 39.92998577808,116.39564503788));
		
		// The list is not kept anywhere, so every call creates eighteen new AttrationInfo objects.
		return list;
	}
	
	/**
	 * Returns fourteen entries, reached by the second branch of getAttrationsOfCity, with the same
	 * per-call allocation as the other builders.
	 */
	public static ArrayList<AttrationInfo> getShanghai(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("外滩观景大道", 31.2463095232040,121.49757990794));
		list.add(new AttrationInfo("南京路步行街", 31.2491617100150,121.48789948569));
		list.add(new AttrationInfo("东方明珠电视塔", 31.2444219411760,121.507089088));
		list.add(new AttrationInfo("陆家嘴", 31.2445552615530,121.50989961645));
		list.add(new AttrationInfo("田子坊", 31.2143343202410,121.47485126489));
		// This name also appears in getNingbo with different numbers, so a name alone does not
		// identify an entry across cities; the city the list came from is needed too.
		list.add(new AttrationInfo("城隍庙", 31.2316682959110,121.49906541869));
		list.add(new AttrationInfo("豫园", 31.2323827282860,121.49848341104));
		list.add(new AttrationInfo("中华艺术宫", 31.1899186962960,121.50072498602));
		list.add(new AttrationInfo("外白渡桥", 31.2485183859670,121.49664602324));
		list.add(new AttrationInfo("上海博物馆", 31.2342715087030,121.48203586026));
		list.add(new AttrationInfo("上海杜莎夫人蜡像馆", 31.2405299842130,121.47994545483));
		list.add(new AttrationInfo("上海环球金融中心", 31.2402365595260,121.51391574096));
		list.add(new AttrationInfo("佘山国家森林公园", 31.0994552794080,121.20804932185));
		// Written with fewer decimals than its neighbours; as with the other short literals, this
		// only changes the constant, not how the entry is built.
		list.add(new AttrationInfo("上海迪士尼乐园", 31.147924,121.6679));
		return list;
	}
	
	/**
	 * Returns ten entries, reached by the third branch; each call yields a separate list.
	 */
	public static ArrayList<AttrationInfo> getGuangzhou(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("广州塔", 23.112254785866,113.33103115813));
		list.add(new AttrationInfo("沙面公园", 23.111633136782,113.25164170283));
		list.add(new AttrationInfo("长隆旅游度假区", 23.011491468632,113.34078676944));
		list.add(new AttrationInfo("越秀公园", 23.146635985780,113.27217228032));
		list.add(new AttrationInfo("白云山", 23.179881108200,113.29709378682));
		list.add(new AttrationInfo("陈家祠", 23.132052734832,113.25311857817));
		list.add(new AttrationInfo("黄埔军校旧址", 23.108711814239,113.49288457425));
		list.add(new AttrationInfo("大夫山森林公园", 22.953257943997,113.31516453433));
		list.add(new AttrationInfo("海心沙广场", 23.058325237813,113.32636593512));
		list.add(new AttrationInfo("广东省博物馆", 23.121003326454,113.33350075179));
		return list;
	}
	
	/**
	 * Returns nine entries for the fourth branch, built fresh on every call.
	 */
	public static ArrayList<AttrationInfo> getXiamen(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("鼓浪屿", 24.452339588489,118.07367153985));
		list.add(new AttrationInfo("厦门大学", 24.444592663637,118.10101098385));
		list.add(new AttrationInfo("环岛路", 24.436334136966,118.11452306087));
		list.add(new AttrationInfo("曾厝垵", 24.432459533579,118.13220682555));
		list.add(new AttrationInfo("南普陀寺", 24.446569374911,118.10273466773));
		list.add(new AttrationInfo("皓月园", 24.447643092438,118.08246964372));
		list.add(new AttrationInfo("胡里山炮台", 24.435527090359,118.11291243682));
		list.add(new AttrationInfo("郑成功纪念馆", 24.44900093664,118.07337495081));
		list.add(new AttrationInfo("菽庄花园", 24.445180354832,118.07589118808));
		return list;
	}
	
	/**
	 * Returns ten entries for the fifth branch, built fresh on every call.
	 */
	public static ArrayList<AttrationInfo> getKunming(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("石林国家地质公园", 24.754309493364,103.42733563256));
		list.add(new AttrationInfo("翠湖公园", 25.055594777669,102.71070948169));
		list.add(new AttrationInfo("云南大学", 25.060616906095,102.70924437145));
		list.add(new AttrationInfo("滇池", 24.834612999959,102.72096736525));
		list.add(new AttrationInfo("云南民族村", 24.971144369141,102.66648232619));
		list.add(new AttrationInfo("金马碧鸡坊", 25.040133050453,102.75407528796));
		list.add(new AttrationInfo("九乡风景区", 25.073923812327,103.39053235112));
		list.add(new AttrationInfo("东川红土地", 25.931249437949,103.0714101695));
		list.add(new AttrationInfo("西山森林公园", 24.970215359515,102.63246854142));
		list.add(new AttrationInfo("世界园艺博览园", 25.07674660615,102.76166812545));
		return list;
	}

	/**
	 * Unlike every other builder here, this one is not static, so it has to be called on an
	 * AttractionsUtil instance. It still builds its thirteen entries into a new list on each call,
	 * in the same name-then-two-doubles form.
	 */
	public ArrayList<AttrationInfo> getXian(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("秦始皇兵马俑博物馆", 34.389357229962,109.28989169695));
		list.add(new AttrationInfo("陕西历史博物馆", 34.231123074557,108.96177871853));
		list.add(new AttrationInfo("大雁塔北广场", 34.227534719985,108.97053681098));
		list.add(new AttrationInfo("大雁塔南广场", 34.222223746607,108.97054385549));
		list.add(new AttrationInfo("西安古城墙", 34.281666686797,108.95358866417));
		// The same name is used in getNingbo with other numbers, another case where names repeat
		// between cities.
		list.add(new AttrationInfo("鼓楼", 34.223174727752,108.97032422698));
		list.add(new AttrationInfo("秦始皇陵", 34.390811054275,109.27142481107));
		list.add(new AttrationInfo("华清宫", 34.370934252549,109.21793879551));
		list.add(new AttrationInfo("大唐芙蓉园", 34.218788240428,108.98029487197));
		list.add(new AttrationInfo("西安碑林博物馆", 34.260516539662,108.95933989363));
		list.add(new AttrationInfo("钟楼", 34.223183076469,108.97077475234));
		list.add(new AttrationInfo("小雁塔", 34.245487991122,108.94849631666));
		list.add(new AttrationInfo("书院门步行街", 34.259266069862,108.95428415206));
		return list;
	}
	
	/**
	 * Returns eleven entries for the sixth branch; the list is new on each call.
	 */
	public static ArrayList<AttrationInfo> getNanjing(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("夫子庙秦淮风光带", 32.028932386818,118.80500390043));
		list.add(new AttrationInfo("钟山风景区", 32.073566162301,118.82818368598));
		list.add(new AttrationInfo("侵华日军南京大屠杀遇难同胞纪念馆", 32.040614037381,118.75147793454));
		// Another six-decimal pair; the shorter literal makes no difference to the entry.
		list.add(new AttrationInfo("南京总统府景区", 32.048989,118.804097));
		list.add(new AttrationInfo("南京博物馆", 32.050872125404,118.84990691586));
		list.add(new AttrationInfo("古鸡鸣寺", 32.066742554462,118.80226300683));
		list.add(new AttrationInfo("南京长江大桥", 32.114327519792,118.75927735894));
		list.add(new AttrationInfo("明孝陵", 32.047880367664,118.84367713391));
		list.add(new AttrationInfo("栖霞山", 32.094571006048,118.80034915077));
		list.add(new AttrationInfo("乌衣巷", 32.024062952956,118.79785987793));
		list.add(new AttrationInfo("玄武门", 32.073707335671,118.79035810706));

		return list;
	}
	
	/**
	 * Returns thirteen entries for the seventh branch, the worked example in getAttrationsOfCity.
	 */
	public static ArrayList<AttrationInfo> getHangzhou(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("杭州西湖", 30.252902354484,120.15759598139));
		list.add(new AttrationInfo("西溪湿地", 30.264479178246,120.09996644903));
		list.add(new AttrationInfo("河坊街", 30.245309778265,120.18212817217));
		list.add(new AttrationInfo("太子湾公园", 30.232565696715,120.14890242860));
		list.add(new AttrationInfo("千岛湖", 30.165602580169,120.28111406698));
		list.add(new AttrationInfo("胡雪岩故居", 30.242804001927,120.17940148258));
		list.add(new AttrationInfo("钱塘江大桥", 30.199984225651,120.14531776741));
		list.add(new AttrationInfo("吴山广场", 30.245317899331,120.17062046717));
		list.add(new AttrationInfo("浙江大学", 30.275835738742,120.13107027731));
		list.add(new AttrationInfo("杭州宋城", 30.176457000973,120.10374385873));
		list.add(new AttrationInfo("桐庐瑶琳仙境", 29.892219346658,119.54492946737));
		list.add(new AttrationInfo("大明山景区", 30.071954780582,119.00493536957));
		list.add(new AttrationInfo("雷峰塔景区", 30.237275255778,120.15503454228));
		
		return list;
	}
	
	/**
	 * Returns ten entries for the eighth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getChengdu(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("宽窄巷子", 30.670052518078,104.06005286436));
		list.add(new AttrationInfo("锦里", 30.650954267744,104.05643417356));
		list.add(new AttrationInfo("成都大熊猫繁育研究基地", 30.743696882473,104.14992543449));
		list.add(new AttrationInfo("都江堰景区", 31.002543363891,103.61989525836));
		list.add(new AttrationInfo("青城山风景区", 30.896451897054,103.56826722426));
		list.add(new AttrationInfo("武侯祠", 30.651076287317,104.05232914914));
		list.add(new AttrationInfo("杜甫草堂", 30.668105063517,104.03385118446));
		list.add(new AttrationInfo("文殊院", 30.681664972816,104.07899795239));
		list.add(new AttrationInfo("天府广场", 30.663537766216,104.07234275272));
		list.add(new AttrationInfo("黄龙溪古镇", 30.326529863906,103.98362288103));
		
		return list;
	}
	
	/**
	 * Returns thirteen entries for the ninth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getWuhan(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("武汉大学", 30.544149904730,114.36921157937));
		list.add(new AttrationInfo("武汉长江大桥", 30.558206122237,114.28993706133));
		list.add(new AttrationInfo("湖北省博物馆", 30.568399234804,114.37101730999));
		list.add(new AttrationInfo("黄鹤楼", 30.651394481662,114.30113132689));
		list.add(new AttrationInfo("东湖风景区", 30.575498999775,114.37962006206));
		list.add(new AttrationInfo("昙华林", 30.557553847744,114.31699709011));
		list.add(new AttrationInfo("江汉路", 30.589461105380,114.29437920005));
		list.add(new AttrationInfo("武昌起义军政府旧址", 30.547376316252,114.31310461915));
		list.add(new AttrationInfo("古德寺", 30.624660611400,114.31304287502));
		list.add(new AttrationInfo("磨山", 30.558059125786,114.41556221412));
		list.add(new AttrationInfo("汉口江滩", 30.592406396564,114.31179599194));
		list.add(new AttrationInfo("归元寺", 30.552016106678,114.26733452870));
		list.add(new AttrationInfo("晴川阁", 30.561308970169,114.29113936151));
		
		return list;
	}
	
	/**
	 * Returns eleven entries for the tenth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getChongqing(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("洪崖洞", 29.568266478937,106.58501448990));
		list.add(new AttrationInfo("磁器口古镇", 29.588101062092,106.45809545922));
		list.add(new AttrationInfo("解放碑", 29.563910961155,106.58325415695));
		list.add(new AttrationInfo("长江索道", 29.558437676818,106.60060785904));
		list.add(new AttrationInfo("天生三桥", 29.435997342137,107.81118847171));
		list.add(new AttrationInfo("大足石刻", 29.568398992507,106.58549830377));
		list.add(new AttrationInfo("南山一颗树观景园", 29.555062715117,106.60731553952));
		list.add(new AttrationInfo("渣滓洞", 29.592444381977,106.43908160051));
		list.add(new AttrationInfo("龙水峡地缝", 29.544606108886,106.53063501341));
		list.add(new AttrationInfo("重庆中国三峡博物馆", 29.568313796318,106.55675803677));
		list.add(new AttrationInfo("重庆市人民大礼堂", 29.567995823624,106.55995214347));
		
		return list;
	}
	
	/**
	 * Returns thirteen entries for the eleventh branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getQingdao(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("八大关", 36.060103949324,120.35744245735));
		list.add(new AttrationInfo("栈桥", 36.064307289136,120.32706311246));
		list.add(new AttrationInfo("青岛天主教堂", 36.180044918473,120.39258394073));
		list.add(new AttrationInfo("崂山风景区", 36.128969966253,120.61630751548));
		list.add(new AttrationInfo("奥林匹克帆船中心", 36.064026472806,120.40437494973));
		list.add(new AttrationInfo("五四广场", 36.067567063479,120.39179227127));
		list.add(new AttrationInfo("金沙滩", 35.965065241192,120.25287237120));
		list.add(new AttrationInfo("花石楼", 36.056504190882,120.36008715680));
		list.add(new AttrationInfo("青岛火车站", 36.069195746938,120.32018840105));
		list.add(new AttrationInfo("石老人海滨浴场", 36.107820398791,120.47227276086));
		list.add(new AttrationInfo("信号山公园", 36.072830733366,120.33822347776));
		list.add(new AttrationInfo("第一海水浴场", 36.063567654590,120.34810062532));
		list.add(new AttrationInfo("第二海水浴场", 36.056985565818,120.35756225357));
		
		return list;
	}
	
	/**
	 * Returns eleven entries for the twelfth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getSuzhou(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("退思园", 31.164327967646,120.72624087898));
		list.add(new AttrationInfo("拙政园", 31.330318996875,120.63554964889));
		list.add(new AttrationInfo("苏州博物馆", 31.328922229886,120.63429210742));
		list.add(new AttrationInfo("周庄古镇", 31.120767133124,120.85550583364));
		list.add(new AttrationInfo("同里古镇", 31.161865325572,120.72598154536));
		list.add(new AttrationInfo("狮子林", 31.326967694448,120.63520880214));
		list.add(new AttrationInfo("七里山塘", 31.317987367952,120.61990711549));
		list.add(new AttrationInfo("留园", 31.321162721214,120.59946599395));
		list.add(new AttrationInfo("寒山寺", 31.316073750746,120.57419175970));
		list.add(new AttrationInfo("金鸡湖", 31.317609113802,120.70532415318));
		list.add(new AttrationInfo("苏州大学", 31.281297578388,120.73696548616));
		
		return list;
	}
	
	/**
	 * Returns fifteen entries for the thirteenth branch, the longest list after getBeijing.
	 */
	public static ArrayList<AttrationInfo> getWuxi(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("灵山胜境风景区", 31.444406185365,120.11158091674));
		list.add(new AttrationInfo("鼋头渚", 31.533590026804,120.22617963081));
		list.add(new AttrationInfo("三国水浒影视城", 31.570037451923,120.30545590054));
		list.add(new AttrationInfo("锡惠公园", 31.583939036514,120.28154121754));
		list.add(new AttrationInfo("惠山古镇", 31.587472957336,120.28144152808));
		list.add(new AttrationInfo("五印坛城", 31.430973607606,120.10946665861));
		list.add(new AttrationInfo("蠡园", 31.524232851242,120.26514462044));
		list.add(new AttrationInfo("南禅寺", 31.572564360420,120.31580734442));
		list.add(new AttrationInfo("太湖仙岛", 31.524637890890,120.19890927996));
		list.add(new AttrationInfo("宜兴竹海风景区", 31.172701989541,119.71013275491));
		list.add(new AttrationInfo("善卷洞", 31.303548261671,119.68013591300));
		list.add(new AttrationInfo("蠡湖公园", 31.526851848054,120.27560853037));
		list.add(new AttrationInfo("清名桥", 31.559376896404,120.32235257803));
		list.add(new AttrationInfo("崇安寺", 31.582443052041,120.30784449489));
		list.add(new AttrationInfo("梅园", 31.560125451407,120.22944431467));
		
		return list;
	}
	
	/**
	 * Returns ten entries for the fourteenth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getTianjin(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("天津之眼", 39.160002825892,117.19343653926));
		list.add(new AttrationInfo("五大道", 39.116079025887,117.20393997643));
		list.add(new AttrationInfo("海河古文化街", 39.149414269468,117.19944907141));
		list.add(new AttrationInfo("瓷房子", 39.130734603280,117.20890055241));
		list.add(new AttrationInfo("西开教堂", 39.123808685158,117.20062513209));
		list.add(new AttrationInfo("津湾广场", 39.138593199453,117.21538857743));
		list.add(new AttrationInfo("南开大学", 39.109317644617,117.17694833925));
		list.add(new AttrationInfo("盘山风景区", 40.095507440624,117.29683913905));
		list.add(new AttrationInfo("天津大学", 39.114897659680,117.18150303744));
		list.add(new AttrationInfo("静园水上公园", 39.111546276429,117.18458389387));
		
		return list;
	}
	
	/**
	 * Returns eight entries for the fifteenth branch. Two of its names are shared with other
	 * builders, so code that merges lists from several cities and keys them by name alone would
	 * collapse those entries into one.
	 */
	public static ArrayList<AttrationInfo> getNingbo(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("天一阁", 29.877311321861,121.54533113735));
		list.add(new AttrationInfo("老外滩", 29.882385732625,121.56709390255));
		list.add(new AttrationInfo("蒋氏故居", 29.688235895177,121.29187703512));
		list.add(new AttrationInfo("东钱湖", 29.783919538904,121.68020083295));
		list.add(new AttrationInfo("溪口雪窦山", 29.691927512783,121.29501396198));
		list.add(new AttrationInfo("月湖公园", 29.876055193429,121.55068926023));
		// Shares this name with an entry in getShanghai; only the numbers tell the two apart.
		list.add(new AttrationInfo("城隍庙", 29.872549626237,121.55627120760));
		// Shares this name with an entry in getXian.
		list.add(new AttrationInfo("鼓楼", 29.879744895130,121.55286552300));
		
		return list;
	}
	
	/**
	 * Returns eleven entries for the sixteenth branch, built fresh on each call.
	 */
	public static ArrayList<AttrationInfo> getShenyang(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("沈阳故宫博物院", 41.803153475024,123.46211124065));
		list.add(new AttrationInfo("张氏帅府博物馆", 41.800240687438,123.46468619926));
		list.add(new AttrationInfo("清昭陵", 41.858101941026,123.43416703761));
		list.add(new AttrationInfo("九一八历史博物馆", 41.842704028957,123.47392092723));
		list.add(new AttrationInfo("世博园", 41.871656502504,123.66082119395));
		list.add(new AttrationInfo("棋盘山风景区", 41.942814100770,123.67707024438));
		list.add(new AttrationInfo("东陵", 41.765562022659,123.59987174210));
		list.add(new AttrationInfo("东北大学", 41.770861559482,123.42601035262));
		list.add(new AttrationInfo("赵一荻故居", 41.800526869655,123.46561065624));
		list.add(new AttrationInfo("南湖公园", 41.776838978667,123.41945705223));
		list.add(new AttrationInfo("怪坡风景区", 42.075518476728,123.64496466531));
		
		return list;
	}
	
	/**
	 * Returns twelve entries for the seventeenth branch, the only city name in the dispatcher with
	 * three characters; matching is still a plain equals on the whole string.
	 */
	public static ArrayList<AttrationInfo> getHaerbin(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("圣索菲亚大教堂", 45.773224633239,126.65771685545));
		// Another six-decimal pair; the shorter literal makes no difference to the entry.
		list.add(new AttrationInfo("中央大街步行街", 45.781554,126.629381));
		list.add(new AttrationInfo("冰雪大世界", 45.785796420224,126.57131717034));
		list.add(new AttrationInfo("太阳岛公园", 45.795469060683,126.60006342815));
		list.add(new AttrationInfo("防洪纪念塔", 45.773224633239,126.65771685545));
		list.add(new AttrationInfo("老道外", 45.759039695951,126.68283814869));
		list.add(new AttrationInfo("中国雪谷", 45.559744559376,126.95995879777));
		list.add(new AttrationInfo("哈尔滨工业大学", 45.753596259351,126.63902650889));
		list.add(new AttrationInfo("果戈里大街", 45.762511975856,126.65818163423));
		list.add(new AttrationInfo("东北虎林园", 45.824872010835,126.60537574733));
		list.add(new AttrationInfo("俄罗斯风情小镇", 45.793035034003,126.60794668872));
		list.add(new AttrationInfo("龙塔", 45.753970317164,126.68685565749));
		
		return list;
	}
	
	/**
	 * Returns seven entries for the eighteenth branch, the shortest list in the class.
	 */
	public static ArrayList<AttrationInfo> getZhengzhou(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("少林寺", 34.511971384405,112.94812051968));
		list.add(new AttrationInfo("嵩山", 34.523695714656,113.01482372910));
		list.add(new AttrationInfo("二七广场", 34.758022529686,113.67332166497));
		list.add(new AttrationInfo("黄河风景名胜区", 34.957833924875,113.52412495404));
		list.add(new AttrationInfo("郑州国际会展中心", 34.777828078718,113.73725670195));
		list.add(new AttrationInfo("嵩阳书院", 34.486661934058,113.04014149524));
		list.add(new AttrationInfo("康百万庄园", 34.768842076726,112.95718602665));
		
		return list;
	}
	
	/**
	 * Returns eleven entries for the last branch; any other string compared after this one leads
	 * to the null return in getAttrationsOfCity.
	 */
	public static ArrayList<AttrationInfo> getChangsha(){
		ArrayList<AttrationInfo> list=new ArrayList<AttrationInfo>(); 
		list.add(new AttrationInfo("橘子洲", 28.175617295411,112.96695042246));
		list.add(new AttrationInfo("岳麓山风景名胜区", 28.194671435177,112.94336551641));
		list.add(new AttrationInfo("太平街", 28.199441036772,112.97835079702));
		list.add(new AttrationInfo("爱晚亭", 28.186848756300,112.94417291520));
		list.add(new AttrationInfo("湖南大学", 28.185612476082,112.95033632314));
		list.add(new AttrationInfo("湖南第一师范", 28.183480500047,112.97867582462));
		list.add(new AttrationInfo("湘江风光带", 28.188385183015,112.97528500249));
		list.add(new AttrationInfo("靖港古镇", 28.458824705364,112.79140868010));
		list.add(new AttrationInfo("马王堆汉墓", 28.211615977165,113.03446682113));
		list.add(new AttrationInfo("梅溪湖公园", 28.213478230853,112.97935278765));
		list.add(new AttrationInfo("天心阁", 28.190582601523,112.98785111709));
		
		// As in every builder, the caller gets sole use of this list, because no other code keeps
		// a reference to it.
		return list;
	}
	
	
	
	
}
