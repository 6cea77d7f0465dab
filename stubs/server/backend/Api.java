/*
 * The endpoints of the backend stand-in (see Backend): one method per path under
 * /os-manager/restful/ and per city?method=…, each computing its JSON answer from the data Backend
 * holds. Field names and types follow the app's beans (com.alvoto.laodian.bean).
 */
package backend;

import backend.Backend.Att;
import backend.Backend.Code;
import backend.Backend.Draw;
import backend.Backend.Flag;
import backend.Backend.Part;
import backend.Backend.Photo;
import backend.Backend.Rec;
import backend.Backend.Remark;
import backend.Backend.Req;
import backend.Backend.Shop;
import backend.Backend.Suggestion;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Api {

	interface Ep {
		Object run(Req r);
	}

	static final String DEFAULT_ICON = "/upload/icon/0.png";
	static final String[] RULES = { "发表点评 +10", "上传照片 +5", "插旗 +20", "推荐老店审核通过 +30" };
	static final long CODE_LIFE = 30 * 60 * 1000L;

	private final Backend b;
	private final Map<String, Ep> routes = new HashMap<String, Ep>();

	Api(Backend b) {
		this.b = b;
		routes.put("account/login", this::login);
		routes.put("account/regUser", this::regUser);
		routes.put("account/logout", this::logout);
		routes.put("account/updateUser", this::updateUser);
		routes.put("account/uploadIcon", this::uploadIcon);
		routes.put("account/singleUser", this::singleUser);
		routes.put("account/singleUserById", this::singleUserById);
		routes.put("account/suggestion", this::suggestion);
		routes.put("account/myIntegral", this::myIntegral);
		routes.put("account/mySouvenir", this::mySouvenir);
		routes.put("account/mylySouvenir", this::mylySouvenir);
		routes.put("account/myImg", this::myImg);
		routes.put("account/myShopReferrer", this::myShopReferrer);
		routes.put("account/sendVerifyCode", this::sendVerifyCode);
		routes.put("account/checkVerifyCode", r -> ok(check(r.s("u_name"), r.s("verify_code"))));
		routes.put("account/verifyCodeTomodifyPassword", this::resetPassword);
		routes.put("getData/queryArea", this::queryArea);
		routes.put("getData/findAreaById", this::findAreaById);
		routes.put("getData/shopPraise", this::shopPraise);
		routes.put("getData/shopReferrer", this::shopReferrer);
		routes.put("getData/shopReferrerDetails", this::shopReferrerDetails);
		routes.put("getData/shopReferrerPraise", this::shopReferrerPraise);
		routes.put("getData/addShopReferrer", this::addShopReferrer);
		routes.put("getData/modifyShopReferrer", this::modifyShopReferrer);
		routes.put("getData/deleteShopReferrer", this::deleteShopReferrer);
		routes.put("getData/getPhotoAlbum", this::getPhotoAlbum);
		routes.put("getData/uploadPhotoAlbum", this::uploadPhotoAlbum);
		routes.put("getData/searchShop", this::searchShop);
		routes.put("getData/hotspotSearch", this::hotspotSearch);
		routes.put("store/enshrine/add", this::enshrineAdd);
		routes.put("store/enshrine/delete", this::enshrineDelete);
		routes.put("store/enshrine/my", this::enshrineMy);
		routes.put("store/remark/add", this::addRemark);
		routes.put("store/remark/newAddRemark", this::addRemark);
		routes.put("store/remark/update", this::updateRemark);
		routes.put("store/remark/delete", this::deleteRemark);
		routes.put("store/remark/findALL", this::findAll);
		routes.put("store/remark/my", this::myRemarks);
		routes.put("store/banner/add", this::plantFlag);
		routes.put("version/getVersion", r -> m("id", b.version.id, "versionCode", String.valueOf(b.version.code),
				"descript", b.version.descript, "apk_name", b.version.apk));
		routes.put("version/updateVersion", r -> b.apk);
		routes.put("activity/lyCheck", r -> b.lyCheck ? m("rp_code", "S_001", "rp_msg", "成功") : code("E_001", "活动未开启"));
		routes.put("activity/lyLuckyDraw", this::luckyDraw);
		routes.put("city?findCityAndIcon", this::cityIcons);
		routes.put("city?findByTypeId", this::citiesByType);
	}

	/** The answer for this route, or null if there is none. */
	Object call(String name, Req r) {
		Ep e = routes.get(name);
		return e == null ? null : e.run(r);
	}

	// ---- envelopes

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object results) {
		return m("rp_code", "S_001", "rp_msg", "成功", "rp_results", results);
	}

	static Map<String, Object> code(String code, String msg) {
		return m("rp_code", code, "rp_msg", msg);
	}

	static Map<String, Object> noUser() {
		return code("U-R-0001", "请先登录");
	}

	static Map<String, Object> err(String msg) {
		return code("E_000", msg);
	}

	static Map<String, Object> st(boolean ok, String msg) {
		return m("status", ok ? "SUCCESS" : "FAIL", "msg", msg);
	}

	static String nz(String s) {
		return s == null ? "" : s.trim();
	}

	// ---- views

	Map<String, Object> userInfo(int id) {
		User u = b.user(id);
		return m("u_id", id, "u_nickname", u == null ? "" : u.nickname, "u_icon_path", u == null ? DEFAULT_ICON : u.icon);
	}

	static int count(Iterable<String> keys, int id) {
		int n = 0;
		for (String k : keys) {
			if (k.endsWith(":" + id)) {
				n++;
			}
		}
		return n;
	}

	static int uid(User u) {
		return u == null ? 0 : u.id;
	}

	Map<String, Object> shop(Shop s, User u) {
		int top = 0, sum = 0, paid = 0;
		for (Remark x : b.remarks) {
			if (x.shop == s.id && x.parent == 0) {
				top++;
				if (x.consume > 0) {
					paid++;
					sum += x.consume;
				}
			}
		}
		return m("s_id", s.id, "laodianName", s.name, "laodianPictrueUrl", s.pic, "describe", s.describe,
				"feature", s.feature, "sr_percapita_consume", paid == 0 ? s.consume : sum / paid,
				"s_current_praise", b.praises.contains(uid(u) + ":" + s.id) ? 1 : 0, "s_praise_count", count(b.praises, s.id),
				"remark_count", String.valueOf(top), "old_type", s.oldType,
				"is_store_enshrine", b.favs.contains(uid(u) + ":" + s.id) ? 1 : 0, "area", s.city,
				"store_enshrine_count", count(b.favs, s.id));
	}

	Map<String, Object> remark(Remark x) {
		List<Object> replies = new ArrayList<Object>();
		for (Remark y : b.remarks) {
			if (y.parent == x.id) {
				replies.add(m("s_id", y.shop, "sr_id", y.id, "sr_remark_comment", y.text, "userInfo", userInfo(y.user),
						"truserInfo", y.target == 0 ? null : userInfo(y.target)));
			}
		}
		return m("s_id", x.shop, "sr_id", x.id, "sr_percapita_consume", x.consume, "sr_remark_comment", x.text,
				"sr_remark_date", x.date, "sra_imgs", x.imgs, "srs_total", x.total, "userInfo", userInfo(x.user),
				"replyStoreRemark", replies);
	}

	Map<String, Object> rec(Rec x, User viewer, boolean detail) {
		User u = b.user(x.user);
		Map<String, Object> m = m("sr_id", x.id, "s_name", x.name, "s_abstract", x.abs, "sr_date", x.date,
				"sr_status", x.status, "sr_prais", count(b.recPraises, x.id),
				"sr_is_prais", b.recPraises.contains(uid(viewer) + ":" + x.id) ? 1 : 0, "u_id", x.user,
				"u_nickname", u == null ? "" : u.nickname, "u_icon_path", u == null ? DEFAULT_ICON : u.icon);
		if (detail) {
			List<Object> atts = new ArrayList<Object>();
			for (Att a : x.atts) {
				atts.add(m("sra_id", a.id, "s_logo", a.path));
			}
			m.put("rAttachments", atts);
		} else {
			m.put("s_logo", x.atts.isEmpty() ? "" : x.atts.get(0).path);
		}
		return m;
	}

	/** The user named by the u_id parameter, else the session user. */
	User target(Req r) {
		int id = r.i("u_id");
		return id > 0 ? b.user(id) : r.user;
	}

	List<Flag> flagsOf(int user) {
		List<Flag> l = new ArrayList<Flag>();
		for (Flag f : b.flags) {
			if (f.user == user) {
				l.add(f);
			}
		}
		return l;
	}

	/** The pictures a user uploaded: album photos, then remark images. */
	List<String> images(int user) {
		List<String> l = new ArrayList<String>();
		for (Photo p : b.photos) {
			if (p.user == user) {
				l.add(p.path);
			}
		}
		for (Remark x : b.remarks) {
			if (x.user == user) {
				l.addAll(x.imgs);
			}
		}
		return l;
	}

	int topRemarks(int user) {
		int n = 0;
		for (Remark x : b.remarks) {
			if (x.user == user && x.parent == 0) {
				n++;
			}
		}
		return n;
	}

	// ---- account

	Object login(Req r) {
		User u = b.user(nz(r.s("phoneNumber")));
		if (u == null || !u.pwd.equalsIgnoreCase(nz(r.s("passWord")))) {
			return st(false, "账号或密码错误");
		}
		b.login(r, u);
		Map<String, Object> m = st(true, "登录成功");
		m.put("u_nickname", u.nickname);
		m.put("u_icon_path", u.icon);
		return m;
	}

	Object regUser(Req r) {
		String phone = nz(r.s("phoneNumber")), pwd = nz(r.s("passWord"));
		if (phone.isEmpty() || pwd.isEmpty()) {
			return st(false, "手机号和密码不能为空");
		}
		if (b.user(phone) != null) {
			return st(false, "该手机号已注册");
		}
		User u = new User();
		u.id = b.nextId();
		u.phone = phone;
		u.pwd = pwd;
		u.nickname = phone;
		u.mail = nz(r.s("u_mail"));
		u.icon = DEFAULT_ICON;
		b.users.add(u);
		return st(true, "注册成功");
	}

	Object logout(Req r) {
		if (r.sid != null) {
			b.sessions.remove(r.sid);
		}
		return ok(null);
	}

	Object updateUser(Req r) {
		User u = r.user;
		if (u == null) {
			return noUser();
		}
		if (r.s("u_nickname") != null) {
			u.nickname = r.s("u_nickname");
		}
		if (r.s("u_age") != null) {
			u.age = r.i("u_age");
		}
		if (r.s("u_sex") != null) {
			u.sex = r.s("u_sex");
		}
		if (r.s("u_hometown") != null) {
			u.hometown = r.s("u_hometown");
		}
		if (r.s("u_signature") != null) {
			u.signature = r.s("u_signature");
		}
		if (r.s("u_mail") != null) {
			u.mail = r.s("u_mail");
		}
		if (!nz(r.s("passWord")).isEmpty()) {
			u.pwd = nz(r.s("passWord"));
		}
		return ok(null);
	}

	Object uploadIcon(Req r) {
		if (r.user == null) {
			return noUser();
		}
		if (r.files.isEmpty()) {
			return err("没有图片");
		}
		r.user.icon = b.store("icon", r.files.get(0));
		return ok(r.user.icon);
	}

	Object singleUser(Req r) {
		User u = r.user;
		if (u == null) {
			return noUser();
		}
		return ok(m("u_id", u.id, "u_nickname", u.nickname, "u_age", String.valueOf(u.age), "u_sex", u.sex,
				"u_hometown", u.hometown, "u_signature", u.signature, "u_mail", u.mail, "u_icon_path", u.icon));
	}

	Object singleUserById(Req r) {
		User u = b.user(r.i("u_id"));
		if (u == null) {
			return err("用户不存在");
		}
		if (r.user != null && r.user.id != u.id) {
			u.visitors.remove(Integer.valueOf(r.user.id));
			u.visitors.add(0, r.user.id);
		}
		List<Object> visitors = new ArrayList<Object>();
		for (int v : u.visitors) {
			visitors.add(m("u_id", v, "u_icon_path", userInfo(v).get("u_icon_path")));
		}
		String medal = null;
		for (Draw d : b.draws) {
			if (d.user == u.id && (medal == null || d.code.compareTo(medal) < 0)) {
				medal = d.code;
			}
		}
		return ok(m("u_id", u.id, "u_nickname", u.nickname, "u_age", u.age, "u_sex", u.sex, "u_signature", u.signature,
				"u_hometown", u.hometown, "u_icon_path", u.icon, "ly_medal", medal, "comments_on_several", topRemarks(u.id),
				"number_of_flag", flagsOf(u.id).size(), "picture_number", images(u.id).size(), "visitors", visitors));
	}

	Object suggestion(Req r) {
		if (nz(r.s("content")).isEmpty()) {
			return st(false, "内容不能为空");
		}
		Suggestion s = new Suggestion();
		s.user = uid(r.user);
		s.phone = r.s("userName");
		s.content = r.s("content");
		b.suggestions.add(s);
		return st(true, "提交成功");
	}

	Object myIntegral(Req r) {
		User u = r.user;
		if (u == null) {
			return noUser();
		}
		int approved = 0;
		for (Rec x : b.recs) {
			if (x.user == u.id && x.status == 1) {
				approved++;
			}
		}
		int points = 10 * topRemarks(u.id) + 5 * images(u.id).size() + 20 * flagsOf(u.id).size() + 30 * approved;
		return ok(m("integral", points, "rule", RULES));
	}

	Object mySouvenir(Req r) {
		User u = target(r);
		if (u == null) {
			return r.i("u_id") > 0 ? err("用户不存在") : noUser();
		}
		List<Object> l = new ArrayList<Object>();
		for (Flag f : flagsOf(u.id)) {
			Shop s = b.shop(f.shop);
			l.add(0, m("sb_id", String.valueOf(f.id), "s_id", String.valueOf(f.shop), "shop_name", s.name,
					"logo_location", s.pic, "sb_date", f.date, "sb_ranking", f.rank));
		}
		return ok(l);
	}

	Object mylySouvenir(Req r) {
		if (r.user == null) {
			return noUser();
		}
		List<Object> l = new ArrayList<Object>();
		for (Draw d : b.draws) {
			if (d.user == r.user.id) {
				l.add(m("a_code", d.code, "a_date", d.date));
			}
		}
		return ok(l);
	}

	Object myImg(Req r) {
		User u = target(r);
		if (u == null) {
			return r.i("u_id") > 0 ? err("用户不存在") : noUser();
		}
		return ok(images(u.id));
	}

	Object myShopReferrer(Req r) {
		if (r.user == null) {
			return noUser();
		}
		List<Object> l = new ArrayList<Object>();
		for (Rec x : b.recs) {
			if (x.user == r.user.id) {
				l.add(0, m("sr_id", x.id, "s_name", x.name, "s_abstract", x.abs, "sr_date", x.date,
						"s_logo", x.atts.isEmpty() ? "" : x.atts.get(0).path, "sr_status", x.status));
			}
		}
		return ok(l);
	}

	/** 1 = a code was issued (Backend.verifyCode shows it), -2 = no such account or another mail. */
	Object sendVerifyCode(Req r) {
		User u = b.user(nz(r.s("u_name")));
		if (u == null || u.mail == null || !u.mail.trim().equalsIgnoreCase(nz(r.s("u_mail")))) {
			return ok(-2);
		}
		Code c = new Code();
		c.code = String.format("%06d", new Random().nextInt(1000000));
		c.until = System.currentTimeMillis() + CODE_LIFE;
		b.codes.put(u.phone, c);
		return ok(1);
	}

	/** 1 = ok, -2 = expired, -3 = no such code. */
	int check(String account, String code) {
		Code c = b.codes.get(nz(account));
		if (c == null || !c.code.equals(nz(code))) {
			return -3;
		}
		return c.until < System.currentTimeMillis() ? -2 : 1;
	}

	Object resetPassword(Req r) {
		int result = check(r.s("u_name"), r.s("verify_code"));
		if (result == 1) {
			if (nz(r.s("password")).isEmpty()) {
				return ok(-1);
			}
			b.user(nz(r.s("u_name"))).pwd = nz(r.s("password"));
			b.codes.remove(nz(r.s("u_name")));
		}
		return ok(result);
	}

	// ---- getData

	Object queryArea(Req r) {
		List<Object> l = new ArrayList<Object>();
		if (r.i("page_current") == 0) {
			for (Shop s : b.shops) {
				if (s.city.equals(nz(r.s("cityName")))) {
					l.add(shop(s, r.user));
				}
			}
		}
		return m("rp_code", "S_001", "rp_msg", "成功", "laodianBeanList", l);
	}

	Object findAreaById(Req r) {
		Shop s = b.shop(r.i("s_id"));
		return s == null ? err("老店不存在") : ok(shop(s, r.user));
	}

	/** Adds or removes key: 1 = now in, -1 = now out. */
	static int toggle(java.util.Set<String> set, String key) {
		return set.remove(key) ? -1 : set.add(key) ? 1 : 0;
	}

	Object shopPraise(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Shop s = b.shop(r.i("s_id"));
		return s == null ? err("老店不存在") : ok(toggle(b.praises, r.user.id + ":" + s.id));
	}

	/** Approved recommendations and the caller's own, newest first. */
	Object shopReferrer(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Rec x : b.recs) {
			if (x.status == 1 || x.user == uid(r.user)) {
				l.add(0, rec(x, r.user, false));
			}
		}
		return ok(l);
	}

	Object shopReferrerDetails(Req r) {
		Rec x = b.rec(r.i("sr_id"));
		return x == null ? err("推荐不存在") : ok(rec(x, r.user, true));
	}

	Object shopReferrerPraise(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Rec x = b.rec(r.i("sr_id"));
		return x == null ? err("推荐不存在") : ok(toggle(b.recPraises, r.user.id + ":" + x.id));
	}

	void attach(Rec x, List<Part> files) {
		for (Part f : files) {
			Att a = new Att();
			a.id = b.nextId();
			a.path = b.store("referrer", f);
			x.atts.add(a);
		}
	}

	Object addShopReferrer(Req r) {
		if (r.user == null) {
			return noUser();
		}
		if (nz(r.s("s_name")).isEmpty()) {
			return err("请填写店名");
		}
		Rec x = new Rec();
		x.id = b.nextId();
		x.user = r.user.id;
		x.name = nz(r.s("s_name"));
		x.abs = nz(r.s("s_abstract"));
		x.date = Backend.now("yyyy-MM-dd HH:mm");
		attach(x, r.files);
		b.recs.add(x);
		return ok(x.id);
	}

	/** The owner's changes: name, abstract, the attachments listed in rAttachments dropped, new files added. */
	Object modifyShopReferrer(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Rec x = b.rec(r.i("sr_id"));
		if (x == null || x.user != r.user.id) {
			return ok(-1);
		}
		if (!nz(r.s("s_name")).isEmpty()) {
			x.name = nz(r.s("s_name"));
		}
		if (!nz(r.s("s_abstract")).isEmpty()) {
			x.abs = nz(r.s("s_abstract"));
		}
		JsonElement removed = r.j.get("rAttachments");
		if (removed != null && removed.isJsonArray()) {
			for (JsonElement e : removed.getAsJsonArray()) {
				JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("sra_id") : null;
				for (Iterator<Att> it = x.atts.iterator(); id != null && it.hasNext();) {
					if (it.next().id == id.getAsInt()) {
						it.remove();
					}
				}
			}
		}
		attach(x, r.files);
		return ok(1);
	}

	Object deleteShopReferrer(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Rec x = b.rec(r.i("sr_id"));
		if (x == null || x.user != r.user.id) {
			return ok(-1);
		}
		b.recs.remove(x);
		b.recPraises.removeIf(k -> k.endsWith(":" + x.id));
		return ok(1);
	}

	Object getPhotoAlbum(Req r) {
		List<String> l = new ArrayList<String>();
		for (Photo p : b.photos) {
			if (p.shop == r.i("s_id")) {
				l.add(0, p.path);
			}
		}
		return ok(l);
	}

	Object uploadPhotoAlbum(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Shop s = b.shop(r.i("s_id"));
		if (s == null || r.files.isEmpty()) {
			return ok(-1);
		}
		for (Part f : r.files) {
			Photo p = new Photo();
			p.id = b.nextId();
			p.shop = s.id;
			p.user = r.user.id;
			p.path = b.store("album", f);
			b.photos.add(p);
		}
		return ok(1);
	}

	/** Shops whose name holds the keyword; a keyword that finds shops counts for the hot list. */
	Object searchShop(Req r) {
		String key = nz(r.s("s_name"));
		List<Object> l = new ArrayList<Object>();
		for (Shop s : b.shops) {
			if (!key.isEmpty() && s.name.contains(key)) {
				l.add(shop(s, r.user));
			}
		}
		if (!l.isEmpty()) {
			Integer n = b.hot.get(key);
			b.hot.put(key, n == null ? 1 : n + 1);
		}
		return m("rp_code", "S_001", "rp_msg", "成功", "rp_results", l);
	}

	Object hotspotSearch(Req r) {
		List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(b.hot.entrySet());
		Collections.sort(l, (x, y) -> y.getValue() - x.getValue());
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < l.size() && i < 8; i++) {
			keys.add(l.get(i).getKey());
		}
		return ok(keys);
	}

	// ---- store

	Object enshrineAdd(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Shop s = b.shop(r.i("s_id"));
		if (s == null) {
			return err("老店不存在");
		}
		b.favs.remove(r.user.id + ":" + s.id);
		b.favs.add(r.user.id + ":" + s.id);
		return ok(null);
	}

	Object enshrineDelete(Req r) {
		if (r.user == null) {
			return noUser();
		}
		b.favs.remove(r.user.id + ":" + r.i("s_id"));
		return ok(null);
	}

	/** The caller's favourites, newest first. */
	Object enshrineMy(Req r) {
		if (r.user == null) {
			return noUser();
		}
		List<Object> l = new ArrayList<Object>();
		for (String k : b.favs) {
			Shop s = k.startsWith(r.user.id + ":") ? b.shop(Integer.parseInt(k.substring(k.indexOf(':') + 1))) : null;
			if (s != null) {
				l.add(0, shop(s, r.user));
			}
		}
		return m("rp_code", "S_001", "rp_msg", "成功", "rp_results", l);
	}

	static float star(JsonObject o, String k) {
		try {
			return o.get(k).getAsFloat();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A new remark (sr_id 0, with stars and images) or a reply to remark sr_id. */
	Object addRemark(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Remark x = new Remark();
		x.user = r.user.id;
		x.text = nz(r.s("sr_remark_comment"));
		x.date = Backend.now("yyyy-MM-dd HH:mm");
		if (x.text.isEmpty()) {
			return err("内容不能为空");
		}
		if (r.i("sr_id") > 0) {
			Remark p = b.remark(r.i("sr_id"));
			if (p != null && p.parent > 0) {
				p = b.remark(p.parent);
			}
			if (p == null) {
				return err("点评不存在");
			}
			x.parent = p.id;
			x.shop = p.shop;
			x.target = b.user(r.i("target_u_id")) == null ? 0 : r.i("target_u_id");
		} else {
			Shop s = b.shop(r.i("s_id"));
			if (s == null) {
				return err("老店不存在");
			}
			x.shop = s.id;
			x.consume = r.i("sr_percapita_consume");
			JsonElement e = r.j.get("rqStoreremarkStar");
			JsonObject stars = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			x.env = star(stars, "srs_environment");
			x.service = star(stars, "srs_service");
			x.other = star(stars, "srs_other");
			x.total = star(stars, "srs_total") > 0 ? star(stars, "srs_total") : star(r.j, "srs_total");
			for (Part f : r.files) {
				x.imgs.add(b.store("remark", f));
			}
		}
		x.id = b.nextId();
		b.remarks.add(x);
		return ok(x.id);
	}

	Object updateRemark(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Remark x = b.remark(r.i("sr_id"));
		if (x == null || x.user != r.user.id) {
			return err("不能修改这条点评");
		}
		if (!nz(r.s("sr_remark_comment")).isEmpty()) {
			x.text = nz(r.s("sr_remark_comment"));
		}
		x.consume = r.i("sr_percapita_consume");
		return ok(null);
	}

	Object deleteRemark(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Remark x = b.remark(r.i("sr_id"));
		if (x == null || x.user != r.user.id) {
			return err("不能删除这条点评");
		}
		b.remarks.removeIf(y -> y == x || y.parent == x.id);
		return ok(null);
	}

	/** The shop's remarks, newest first, with their replies. */
	Object findAll(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Remark x : b.remarks) {
			if (x.parent == 0 && x.shop == r.i("s_id")) {
				l.add(0, remark(x));
			}
		}
		return ok(l);
	}

	/** A user's remarks, each carrying the fields of both beans its callers parse. */
	Object myRemarks(Req r) {
		User u = target(r);
		if (u == null) {
			return r.i("u_id") > 0 ? err("用户不存在") : noUser();
		}
		List<Object> l = new ArrayList<Object>();
		for (Remark x : b.remarks) {
			if (x.parent == 0 && x.user == u.id) {
				Shop s = b.shop(x.shop);
				Map<String, Object> m = remark(x);
				m.put("shop_name", s.name);
				m.put("logo_location", s.pic);
				m.put("area", s.city);
				m.put("is_store_enshrine", b.favs.contains(uid(r.user) + ":" + s.id) ? 1 : 0);
				m.put("store_enshrine_count", count(b.favs, s.id));
				m.put("version_code", r.p.get("version_code"));
				l.add(m);
			}
		}
		return ok(l);
	}

	/** One flag per user, shop and day; the answer is its rank among that day's flags at the shop, or -1. */
	Object plantFlag(Req r) {
		if (r.user == null) {
			return noUser();
		}
		Shop s = b.shop(r.i("s_id"));
		if (s == null) {
			return err("老店不存在");
		}
		String today = Backend.now("yyyy-MM-dd");
		int rank = 1;
		for (Flag f : b.flags) {
			if (f.shop == s.id && f.date.startsWith(today)) {
				if (f.user == r.user.id) {
					return ok(-1);
				}
				rank++;
			}
		}
		Flag f = new Flag();
		f.id = b.nextId();
		f.user = r.user.id;
		f.shop = s.id;
		f.rank = rank;
		f.date = Backend.now("yyyy-MM-dd HH:mm");
		b.flags.add(f);
		return ok(rank);
	}

	// ---- activity, city

	/** One draw per user, after a flag: 3 flags or more win gold (0001), 2 silver (0002), 1 bronze (0003). */
	Object luckyDraw(Req r) {
		if (r.user == null) {
			return noUser();
		}
		int n = flagsOf(r.user.id).size();
		if (!b.lyCheck || n == 0) {
			return code("E_001", b.lyCheck ? "请先到老店插旗再来抽奖" : "活动未开启");
		}
		for (Draw d : b.draws) {
			if (d.user == r.user.id) {
				return code("E_002", "您已经抽过奖了");
			}
		}
		Draw d = new Draw();
		d.user = r.user.id;
		d.code = n >= 3 ? "0001" : n == 2 ? "0002" : "0003";
		d.date = Backend.now("yyyy-MM-dd");
		b.draws.add(d);
		return ok(m("a_code", d.code, "a_name", n >= 3 ? "金牌" : n == 2 ? "银牌" : "铜牌"));
	}

	Object cityIcons(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Backend.City c : b.cities) {
			l.add(m("c_name", c.name, "c_icon", c.icon, "c_icon_selected", c.iconSelected, "c_positioning", c.pos));
		}
		return ok(m("c_timemillis", b.cityVersion, "c_icon_path", b.iconPath, "c_list", l));
	}

	/** The cities of a tourism type ("0" or none: all), and the hot ones among them. */
	Object citiesByType(Req r) {
		String tt = nz(r.p.get("tt_id"));
		List<Object> types = new ArrayList<Object>(), all = new ArrayList<Object>(), hot = new ArrayList<Object>();
		for (Backend.Type t : b.types) {
			types.add(m("tt_id", t.id, "tt_name", t.name));
		}
		for (Backend.City c : b.cities) {
			if (tt.isEmpty() || tt.equals("0") || c.types.contains(tt)) {
				Map<String, Object> pot = m("area", c.name, "area_py", c.py, "area_py_first", c.py.substring(0, 1));
				all.add(pot);
				if (c.hot) {
					hot.add(pot);
				}
			}
		}
		return ok(m("c_timemillis", b.cityVersion, "tourism_type", types, "city_hotspot_list", hot, "city_list", all));
	}
}
