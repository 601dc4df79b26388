// Stand-in for the app's backend server, not part of the app: the /api/... endpoints.
// Operator data (cities, areas, prices, types, buildings and their houses, banners, notices,
// messages, wallet entries, money pockets, configs, version) comes from the data file; what the
// app creates (members, customers, orders, listings, collections, trades, ...) is kept in memory.
// Answers: {"status":"0", fields...} on success, {"status":"<code>","request":"<table>"} on
// failure, with the codes of the app's utils/ParsingJsonString tables.
package stub.server;

import static stub.server.Main.BASE;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.Main.Fail;
import stub.server.Main.Req;

public class Api {
	interface H {
		JSONObject on(Req r) throws Exception;
	}

	static final SecureRandom RND = new SecureRandom();
	static final String INIT_KEY = rnd(8), DES_KEY = rnd(8), MOBILE = "1\\d{10}";
	static final Map<String, Object[]> ROUTES = new HashMap<>();
	/** Tables whose 100 means "not logged in"; elsewhere a missing or unknown token gets 109. */
	static final Set<String> LOGIN100 = Set.of("order_add", "order_list", "closeOrder", "orderSingle", "updateOrder",
			"addCustomer", "updateCustomer", "myCustomer", "myCollectHouse", "myCollectBuilding", "myMessage", "myNotice",
			"my", "addCollectBuilding", "addCollectHouse", "giveMeMoney", "setPayPassword", "resetPayPassword", "getAuth",
			"secondhandhouse_edit", "secondhandhouse_delete", "renthouse_edit", "renthouse_delete",
			"collect_addSecondhandhouse", "collect_addRenthouse", "collect_secondhandhouseCheck", "collect_rentHouseCheck",
			"member_myIssue", "checkPayPassword", "member_myQRCode", "trade_create", "trade_payMoney", "trade_myList", "sendShareOK");

	static JSONObject data;
	static int seq = 1000;
	static final Map<String, JSONObject> tokens = new HashMap<>();
	static final Map<String, Object[]> codes = new HashMap<>();
	static final Map<String, Set<String>> collects = new HashMap<>(), reads = new HashMap<>();
	static final List<JSONObject> members = new ArrayList<>(), customers = new ArrayList<>(), orders = new ArrayList<>(),
			seconds = new ArrayList<>(), rents = new ArrayList<>(), trades = new ArrayList<>(), wallet = new ArrayList<>(),
			complaints = new ArrayList<>(), suggests = new ArrayList<>(), shares = new ArrayList<>();

	static final String[] SECOND = { "area_name", "address", "city", "city_name", "area", "sale_price", "tax_free",
			"building_area", "rooms", "halls", "guards", "floor", "floor_total", "elevator", "orientations", "decoration",
			"structure", "residence_type", "property_rights_type", "property_rights_year", "building_time", "title",
			"description", "contacts", "mobile", "publisher_type" };
	static final String[] RENT = { "area_name", "address", "city", "city_name", "area", "rent_price", "pay_type",
			"rent_type", "sex_request", "building_area", "rooms", "halls", "guards", "floor", "floor_total", "elevator",
			"orientations", "decoration", "residence_type", "house_configs", "title", "description", "contacts", "mobile",
			"publisher_type" };

	static void load(JSONObject d) {
		data = d;
		for (JSONObject m : list("members"))
			newMember(m);
		routes();
	}

	static JSONObject call(String path, Req r) throws Exception {
		Object[] route = ROUTES.get(path);
		if (route == null) return null;
		r.table = (String) route[0];
		JSONObject out;
		try {
			out = ((H) route[1]).on(r);
			if (!out.has("status")) out.put("status", "0");
		} catch (Fail f) {
			out = new JSONObject().put("status", String.valueOf(f.code));
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new JSONObject().put("status", "201");
		}
		return out.put("request", r.table);
	}

	static void on(String path, String table, H h) {
		ROUTES.put(path, new Object[] { table, h });
	}

	static void routes() {
		// ---- system / key exchange
		on("system/getTheBestServer", "getTheBestServer", r -> o("initKey", INIT_KEY,
				"serverIp", Main.enc(BASE, INIT_KEY),
				"tcpServerIp", Main.enc(cfg("server", "tcpServerIp", "127.0.0.1"), INIT_KEY),
				"tcpServerPort", Main.enc(cfg("server", "tcpServerPort", "9100"), INIT_KEY)));
		on("system/getKey", "getKey", r -> o("key", Main.enc(DES_KEY, INIT_KEY)));

		// ---- member / account
		on("member/login", "login", r -> {
			String mobile = r.s("username");
			if (!mobile.matches(MOBILE)) throw new Fail(102);
			JSONObject m = byMobile(mobile);
			if (m == null) throw new Fail(103);
			if (!m.getString("password").equals(r.s("password"))) throw new Fail(203);
			return o("id", m.getString("id"), "token", Main.enc(token(m), DES_KEY),
					"set_pay_password", m.getString("pay_password").isEmpty() ? "0" : "1");
		});
		on("member/register", "register", r -> {
			String mobile = r.s("username");
			if (!mobile.matches(MOBILE)) throw new Fail(102);
			if (byMobile(mobile) != null) throw new Fail(205);
			if (r.s("city").isEmpty()) throw new Fail(103);
			if (r.s("password").isEmpty()) throw new Fail(201);
			code(r, mobile, 203, true);
			JSONObject m = newMember(o("mobile", mobile, "password", r.s("password"), "nickname", r.s("nickname"), "city", r.s("city")));
			return o("id", m.getString("id"), "token", Main.enc(token(m), DES_KEY));
		});
		on("member/checkMobile", "checkMobile", r -> {
			String mobile = r.s("check_phone_number");
			if (!mobile.matches(MOBILE)) throw new Fail(102);
			if (byMobile(mobile) != null) throw new Fail(202);
			return o();
		});
		on("member/getMyInfo", "getMyInfo", r -> {
			JSONObject m = me(r);
			JSONObject out = pick(m, "nickname", "mobile", "password", "auth", "receive_money_name", "bank_card",
					"account_bank", "question", "answer", "identify_img", "avatar_img", "role");
			JSONObject cs = data.optJSONObject("customer_service");
			return out.put("finish_money", money(earned(m))).put("commission_type", money(balance(m, "2")))
					.put("customer_service_name", cs == null ? "" : cs.optString("name"))
					.put("customer_service_mobile", cs == null ? "" : cs.optString("mobile"))
					.put("qrcode_url", BASE + "/api/member/qrcode?id=" + m.getString("id"));
		});
		on("member/my", "my", r -> {
			JSONObject m = me(r);
			if (r.files.containsKey("avatar_img")) m.put("avatar_img", image(r, "avatar_img", 212));
			if (r.files.containsKey("identify_img") || r.p.containsKey("receive_money_name")) {
				String pay = payPassword(r.s("pay_password"));
				if (!m.getString("pay_password").isEmpty() && !m.getString("pay_password").equals(pay)) throw new Fail(213);
				if (r.files.containsKey("identify_img")) m.put("identify_img", image(r, "identify_img", 211));
				// 实名信息提交后待运营审核: auth 保持 "0" (the app says "请耐心等待客服审核")
				m.put("receive_money_name", r.s("receive_money_name")).put("bank_card", r.s("bank_card"))
						.put("account_bank", r.s("account_bank")).put("pay_password", pay).put("auth", "0");
			}
			if (!r.s("old_password").isEmpty() || !r.s("password").isEmpty()) {
				if (!m.getString("password").equals(r.s("old_password"))) throw new Fail(203);
				if (r.s("password").isEmpty()) throw new Fail(201);
				m.put("password", r.s("password"));
			}
			if (!r.s("nickname").isEmpty()) m.put("nickname", r.s("nickname"));
			return o();
		});
		on("member/forgetPassword", "forgetPassword", r -> {
			JSONObject m = byMobile(r.s("mobile"));
			if (m == null) throw new Fail(202);
			if (r.s("password").isEmpty()) throw new Fail(201);
			code(r, r.s("mobile"), 203, true);
			m.put("password", r.s("password"));
			return o();
		});
		on("member/updateMobile", "updateMobile", r -> {
			JSONObject m = me(r);
			String mobile = r.s("mobile");
			if (!mobile.matches(MOBILE)) throw new Fail(102);
			JSONObject other = byMobile(mobile);
			if (other != null && other != m) throw new Fail(205);
			code(r, mobile, 203, true);
			m.put("mobile", mobile);
			return o();
		});
		on("member/iosToken", "iosToken", r -> {
			me(r).put("android_token", r.s("android_token")).put("ios_token", r.s("ios_token"));
			return o();
		});

		// ---- sms: the code goes to the console and target/sms.log instead of a gateway
		on("sms/registerSms", "registerSms", r -> sms(r));
		on("sms/forgetPasswordSms", "forgetPasswordSms", r -> sms(r));
		on("sms/updateMobileSms", "updateMobileSms", r -> {
			me(r);
			return sms(r);
		});
		on("sms/registerCheck", "registerCheck", r -> {
			code(r, r.s("mobile"), 203, false);
			return o();
		});
		on("sms/forgetPasswordCheck", "forgetPasswordCheck", r -> {
			code(r, r.s("mobile"), 203, false);
			return o();
		});

		// ---- region
		on("region/cityList", "cityList", r -> cities(c -> true));
		on("region/cooperationBuildingCityList", "cooperationBuildingCityList",
				r -> cities(c -> list("buildings").stream().anyMatch(b -> isJoin(b) && b.optString("city_id").equals(c.optString("city_id")))));
		on("region/area", "area", r -> {
			JSONArray areas = city(r.s("city"), 201).getJSONArray("areas");
			return o("area_count", areas.length(), "areas", areas);
		});

		// ---- building / house
		on("building/buildingList", "buildingList", r -> {
			if (r.s("city").isEmpty()) throw new Fail(102);
			double lo = num(r.s("price_lower_limit")), hi = num(r.s("price_limit"));
			List<JSONObject> hits = filter(list("buildings"), b -> b.optString("city_id").equals(r.s("city"))
					&& (none(r.s("area")) || b.optString("area_id").equals(r.s("area")))
					&& (none(r.s("type_id")) || b.optString("type_id").equals(r.s("type_id")))
					&& (r.s("hot_type").isEmpty() || b.optJSONArray("hot_types") != null && b.getJSONArray("hot_types").toList().contains(r.s("hot_type")))
					&& inRange(num(b.optString("average_price")), lo, hi));
			int count = count(r, 10);
			return o("all_page", pages(hits.size(), count), "data", arr(page(hits, r.i("page", 0), count), Api::building));
		});
		on("building/joinList", "joinList", r -> {
			List<JSONObject> hits = filter(list("buildings"), b -> isJoin(b) && b.optString("city_id").equals(r.s("city_id")));
			return o("all_page", 1, "data", arr(hits, Api::building));
		});
		on("building/buildingSingle", "buildingSingle", r -> building(find(list("buildings"), "id", r.s("id"), 202)));
		on("building/joinSingle", "joinSingle", r -> building(find(list("buildings"), "id", r.s("id"), 202)));
		on("building/buildingInfo", "buildingInfo", r -> building(find(list("buildings"), "id", r.s("id"), 202)));
		on("building/buildingPrice", "buildingPrice", r -> {
			JSONArray prices = city(r.s("city"), 201).getJSONArray("prices");
			return o("price_count", prices.length(), "prices", prices);
		});
		on("building/buildingType", "buildingType", r -> {
			JSONArray types = city(r.s("city"), 101).getJSONArray("types");
			return o("type_count", types.length(), "types", types);
		});
		on("building/getOrderBuilding", "getBuilding", r -> {
			List<JSONObject> hits = filter(list("buildings"), b -> isJoin(b) && b.optString("city_id").equals(r.s("city")));
			return o("building_count", hits.size(), "buildings", arr(hits, b -> o("building_id", b.getString("id"),
					"building_name", b.optString("building_name"), "area", areaName(b.optString("city_id"), b.optString("area_id")))));
		});
		on("house/houseList", "houseList", r -> {
			JSONObject b = find(list("buildings"), "id", r.s("building_id"), 202);
			List<JSONObject> hs = filter(list("houses"), h -> h.optString("building_id").equals(b.getString("id")));
			int count = count(r, 10);
			return o("building_name", b.optString("building_name"), "all_page", String.valueOf(pages(hs.size(), count)),
					// the list's description is "<type>*#06#<floor>" (HouseListAdapter splits it)
					"data", arr(page(hs, r.i("page", 0), count),
							h -> house(h).put("description", h.optString("house_type") + "*#06#" + h.optString("house_location"))));
		});
		on("house/houseSingle", "houseSingle", r -> house(find(list("houses"), "id", r.s("id"), 202)));
		on("house/houseInfo", "houseInfo", r -> house(find(list("houses"), "id", r.s("id"), 202)));
		on("advertisement/banner", "banners", r -> {
			if (r.s("city").isEmpty()) throw new Fail(102);
			return o("banners", arr(filter(list("banners"), b -> b.optString("city_id").equals(r.s("city"))), b -> b));
		});

		// ---- order (appointments)
		on("order/add", "order_add", r -> {
			JSONObject m = me(r);
			String name = r.s("customer_name"), mobile = r.s("customer_mobile");
			if (name.isEmpty() || !mobile.matches(MOBILE)) throw new Fail(101);
			JSONObject b = find(list("buildings"), "id", r.s("building_id"), 101);
			if (!isJoin(b)) throw new Fail(202);
			for (JSONObject x : orders)
				if (x.getString("building_id").equals(b.getString("id")) && x.getString("customer_mobile").equals(mobile) && x.getString("closed").equals("0"))
					throw new Fail(x.getString("member_id").equals(m.getString("id")) ? 203 : 205);
			if (first(customers, c -> mine(c, m) && !c.getBoolean("deleted") && c.getString("mobile").equals(mobile)) == null)
				customers.add(o("id", next(), "member_id", m.getString("id"), "name", name, "mobile", mobile, "remark", "", "deleted", false));
			JSONObject x = o("order_id", next(), "member_id", m.getString("id"), "building_id", b.getString("id"),
					"city_id", r.s("city_id"), "customer_name", name, "customer_mobile", mobile, "order_status", "1",
					"check_status", "0", "closed", "0", "add_time", now(), "look_time", "", "done_time", "",
					"commission_time", "", "close_time", "");
			orders.add(x);
			return o("order_id", x.getString("order_id"));
		});
		on("order/list", "order_list", r -> {
			JSONObject m = me(r);
			List<JSONObject> mine = newest(filter(orders, x -> mine(x, m)));
			// the list tells a closed order by its status: "5" (the app's last list label)
			return o("order_count", mine.size(), "data", arr(page(mine, r.i("page", 0), count(r, 10)),
					x -> order(x).put("order_status", x.getString("closed").equals("1") ? "5" : x.getString("order_status"))));
		});
		on("order/single", "orderSingle", r -> {
			JSONObject x = myOrder(r);
			JSONObject b = find(list("buildings"), "id", x.getString("building_id"), 202);
			long days = (System.currentTimeMillis() - time(x.getString("add_time"))) / 86_400_000L;
			return order(x).put("left_keep_days", String.valueOf(Math.max(0, b.optInt("order_keep_days", 30) - days)))
					.put("order_number", String.valueOf(filter(orders, y -> y.getString("building_id").equals(x.getString("building_id"))
							&& y.getString("customer_mobile").equals(x.getString("customer_mobile"))).size()));
		});
		on("order/close", "closeOrder", r -> {
			JSONObject x = myOrder(r);
			if (x.getString("closed").equals("1")) throw new Fail(204);
			if (Integer.parseInt(x.getString("order_status")) >= 4) throw new Fail(203);
			x.put("closed", "1").put("close_time", now());
			return o();
		});
		on("order/updateOrder", "updateOrder", r -> {
			JSONObject x = myOrder(r);
			if (x.getString("closed").equals("1") || !x.getString("order_status").equals("1")) throw new Fail(203);
			if (r.s("customer_name").isEmpty() || !r.s("customer_mobile").matches(MOBILE)) throw new Fail(101);
			x.put("customer_name", r.s("customer_name")).put("customer_mobile", r.s("customer_mobile"));
			return o();
		});

		// ---- customer
		on("customer/addCustomer", "addCustomer", r -> {
			JSONObject m = me(r);
			if (r.s("remark").isEmpty()) throw new Fail(101);
			if (r.s("name").isEmpty() || !r.s("mobile").matches(MOBILE)) throw new Fail(201);
			if (first(customers, c -> mine(c, m) && !c.getBoolean("deleted") && c.getString("mobile").equals(r.s("mobile"))) != null) throw new Fail(202);
			customers.add(o("id", next(), "member_id", m.getString("id"), "name", r.s("name"), "mobile", r.s("mobile"),
					"remark", r.s("remark"), "deleted", false));
			return o();
		});
		on("customer/updateCustomer", "updateCustomer", r -> {
			JSONObject m = me(r);
			JSONObject c = first(customers, x -> mine(x, m) && !x.getBoolean("deleted") && x.getString("id").equals(r.s("id")));
			if (c == null) throw new Fail(203);
			if (r.s("remark").isEmpty()) throw new Fail(101);
			if (r.s("name").isEmpty() || !r.s("mobile").matches(MOBILE)) throw new Fail(201);
			if (first(customers, x -> x != c && mine(x, m) && !x.getBoolean("deleted") && x.getString("mobile").equals(r.s("mobile"))) != null) throw new Fail(202);
			c.put("name", r.s("name")).put("mobile", r.s("mobile")).put("remark", r.s("remark"));
			return o();
		});
		on("customer/myCustomer", "myCustomer", r -> {
			JSONObject m = me(r);
			List<JSONObject> mine = filter(customers, c -> mine(c, m) && !c.getBoolean("deleted"));
			return o("customer_count", mine.size(), "customers", arr(mine, c -> pick(c, "id", "name", "remark", "mobile")));
		});
		on("customer/info", "customerInfo", r -> {
			JSONObject m = me(r);
			JSONObject c = first(customers, x -> mine(x, m) && !x.getBoolean("deleted") && x.getString("id").equals(r.s("customer_id")));
			if (c == null) throw new Fail(202);
			List<JSONObject> os = newest(filter(orders, x -> mine(x, m) && x.getString("customer_mobile").equals(c.getString("mobile"))));
			return pick(c, "name", "mobile", "remark").put("url", BASE + "/static/avatar.png").put("order_count", os.size())
					.put("orders", arr(page(os, r.i("page", 0), count(r, 30)), Api::order));
		});
		on("customer/delCustomer", "delCustomer", r -> {
			JSONObject m = me(r);
			JSONObject c = first(customers, x -> mine(x, m) && x.getString("id").equals(r.s("customer_id")));
			if (c == null) throw new Fail(202);
			if (c.getBoolean("deleted")) throw new Fail(203);
			c.put("deleted", true);
			return o();
		});

		// ---- collect: the add requests toggle
		on("collect/addCollectBuilding", "addCollectBuilding", r -> {
			String id = or(r.s("collect_id"), r.s("building_id"));
			find(list("buildings"), "id", id, 201);
			toggle(me(r), "b" + id);
			return o();
		});
		on("collect/addCollectHouse", "addCollectHouse", r -> {
			String id = or(r.s("collect_id"), r.s("house_id"));
			find(list("houses"), "id", id, 201);
			toggle(me(r), "h" + id);
			return o();
		});
		on("collect/collectCheck", "collectCheck", r -> {
			boolean building = r.s("collect_type").equals("1");
			String id = or(r.s("collect_id"), building ? r.s("building_id") : r.s("house_id"));
			return o("is_collected", collected(me(r), (building ? "b" : "h") + id) ? "1" : "0");
		});
		on("collect/myCollectHouse", "myCollectHouse", r -> {
			List<JSONObject> hs = collectedOf(me(r), 'h', list("houses"));
			return o("my_collect_house_count", hs.size(), "my_collect_houses", arr(page(hs, r.i("page", 0), count(r, 30)),
					h -> pick(h, "house_name", "description", "commission", "sale_price").put("url", h.optString("pic_url")).put("house_id", h.getString("id"))));
		});
		on("collect/myCollectBuilding", "myCollectBuilding", r -> {
			List<JSONObject> bs = collectedOf(me(r), 'b', list("buildings"));
			return o("my_collect_building_count", bs.size(), "my_collect_buildings", arr(page(bs, r.i("page", 0), count(r, 30)),
					b -> pick(b, "building_name", "average_price", "building_address", "preferential_info", "join_status")
							.put("building_pic", b.optString("building_url")).put("building_id", b.getString("id"))));
		});
		on("collect/addSecondhandhouse", "collect_addSecondhandhouse", r -> o("status", toggleListing(r, seconds, "s") ? "0" : "1"));
		on("collect/secondhandHouseCheck", "collect_secondhandhouseCheck",
				r -> o("id_collected", collected(me(r), "s" + r.s("house_id")) ? "1" : "0"));
		on("collect/addRenthouse", "collect_addRenthouse", r -> o("status", toggleListing(r, rents, "r") ? "0" : "1"));
		on("collect/rentHouseCheck", "collect_rentHouseCheck",
				r -> o("is_collected", collected(me(r), "r" + r.s("house_id")) ? "1" : "0"));

		// ---- messages and notices (operator data), read marks per member
		on("message/myNotice", "myNotice", r -> messages(r, "notices", "n"));
		on("message/myMessage", "myMessage", r -> messages(r, "messages", "m"));
		on("message/updateNoticeRed", "updateNoticeRed", r -> read(r, "notices", "n"));
		on("message/updateMessageRed", "updateMessageRed", r -> read(r, "messages", "m"));

		// ---- wallet, pay password, withdraw, trades
		on("member/newMyWallet", "newMyWallet", r -> {
			JSONObject m = me(r);
			List<JSONObject> rows = newest(filter(wallet, w -> mine(w, m)));
			int count = count(r, 10), page = r.i("page", 0);
			JSONArray out = new JSONArray();
			String month = page > 0 && page * count <= rows.size() ? month(rows.get(page * count - 1)) : "";
			for (JSONObject w : page(rows, page, count)) {
				String mo = month(w);
				if (!mo.equals(month)) {
					month = mo;
					double sum = filter(rows, x -> month(x).equals(mo)).stream().mapToDouble(x -> num(x.getString("money"))).sum();
					out.put(o("id", "", "type", "", "title", mo.replace("-", "年") + "月", "money", money(sum), "add_date", mo, "status", "", "style", "1"));
				}
				out.put(pick(w, "id", "type", "title", "money", "add_date", "status").put("style", "0"));
			}
			return o("cash_money", money(balance(m, "1")), "reward_money", money(balance(m, "3")),
					"commission", money(balance(m, "2")), "all_page", String.valueOf(pages(rows.size(), count)), "my_wallets", out);
		});
		on("member/giveMeMoney", "giveMeMoney", r -> {
			JSONObject m = me(r);
			double amount = num(r.s("money"));
			String type = r.s("pay_type");
			if (!Set.of("1", "2", "3").contains(type)) throw new Fail(201);
			if (!(amount >= 100) || amount % 100 != 0) throw new Fail(202);
			if (!m.getString("auth").equals("1")) throw new Fail(203);
			if (m.getString("pay_password").isEmpty()) throw new Fail(204);
			if (!m.getString("pay_password").equals(r.s("pay_password"))) throw new Fail(206);
			if (balance(m, type) < amount) throw new Fail(207);
			addWallet(m, type, "提现", -amount, "处理中");
			return o("left_money", money(balance(m, type)));
		});
		on("member/setPayPassword", "setPayPassword", r -> {
			JSONObject m = me(r);
			if (!m.getString("password").equals(r.s("password"))) throw new Fail(203);
			if (r.s("pay_password").isEmpty()) throw new Fail(201);
			m.put("pay_password", r.s("pay_password"));
			return o();
		});
		on("member/resetPayPassword", "resetPayPassword", r -> {
			JSONObject m = me(r);
			if (!m.getString("pay_password").equals(r.s("old_pay_password"))) throw new Fail(203);
			if (r.s("pay_password").isEmpty()) throw new Fail(201);
			m.put("pay_password", r.s("pay_password"));
			return o();
		});
		on("member/checkPayPassword", "checkPayPassword", r -> {
			JSONObject m = me(r);
			if (m.getString("pay_password").isEmpty()) throw new Fail(204);
			if (!m.getString("pay_password").equals(r.s("pay_password"))) throw new Fail(203);
			return o();
		});
		on("member/getAuth", "getAuth", r -> {
			JSONObject m = me(r);
			return pick(m, "auth", "bank_card", "account_bank").put("account_name", m.getString("receive_money_name"))
					.put("identified_url", m.getString("identify_img"));
		});
		on("member/myQRCode", "member_myQRCode", r -> {
			JSONObject m = me(r);
			JSONObject owner = first(members, x -> x.getString("qrcode").equals(r.s("qrcode")));
			if (owner == null) throw new Fail(203);
			if (owner == m) throw new Fail(202);
			return o("customer_id", owner.getString("id"), "nickname", owner.getString("nickname"), "cash_money", money(balance(owner, "1")));
		});
		on("trade/create", "trade_create", r -> {
			JSONObject m = me(r);
			JSONObject buyer = find(members, "id", r.s("customer_id"), 201);
			double amount = num(r.s("money"));
			if (!(amount > 0)) throw new Fail(102);
			if (buyer == m) throw new Fail(201);
			if (balance(buyer, "1") < amount) throw new Fail(202);
			JSONObject t = o("trade_id", next(), "buyer_id", buyer.getString("id"), "seller_id", m.getString("id"),
					"money", money(amount), "trade_status", "0", "add_time", now());
			trades.add(t);
			return o("trade_id", t.getString("trade_id"));
		});
		on("trade/myList", "trade_myList", r -> {
			JSONObject m = me(r);
			String id = m.getString("id");
			List<JSONObject> mine = newest(filter(trades, t -> t.getString("buyer_id").equals(id) || t.getString("seller_id").equals(id)));
			return o("list_count", mine.size(), "trade_lists", arr(page(mine, r.i("page", 0), count(r, 10)), t -> {
				boolean buyer = t.getString("buyer_id").equals(id);
				String other = find(members, "id", t.getString(buyer ? "seller_id" : "buyer_id"), 201).getString("nickname");
				return o("trade_id", t.getString("trade_id"), "trade_status", t.getString("trade_status"), "trade_info",
						t.getString("add_time") + (buyer ? " 向" + other + "付款 " : " 收到" + other + "付款 ") + t.getString("money") + "元");
			}));
		});
		on("trade/payMoney", "trade_payMoney", r -> {
			JSONObject m = me(r);
			JSONObject t = first(trades, x -> x.getString("trade_id").equals(r.s("trade_id")) && mine(x.getString("buyer_id"), m));
			if (t == null) throw new Fail(202);
			if (t.getString("trade_status").equals("1")) throw new Fail(203);
			if (t.getString("trade_status").equals("2")) throw new Fail(204);
			double amount = num(t.getString("money"));
			if (balance(m, "1") < amount) throw new Fail(205);
			JSONObject seller = find(members, "id", t.getString("seller_id"), 206);
			addWallet(m, "1", "付款给" + seller.getString("nickname"), -amount, "已完成");
			addWallet(seller, "1", "收款自" + m.getString("nickname"), amount, "已完成");
			t.put("trade_status", "1");
			return o("trade_id", t.getString("trade_id"));
		});

		// ---- money pockets (promotions) and share reports
		on("getMoney/getMoneyPocketListByMobile", "get_money_pocket_List", r -> {
			List<JSONObject> ps = filter(list("pockets"), p -> r.s("city").isEmpty() || p.optString("city_id").equals(r.s("city")));
			return o("rule_url", BASE + "/page/rule", "get_money_pocket_count", ps.size(), "get_money_pocket_items",
					arr(page(ps, r.i("page", 0), count(r, 10)), p -> {
						String id = p.getString("id");
						boolean shared = first(shares, s -> s.getString("share_id").equals(id) && s.getString("mobile").equals(r.s("mobile"))) != null;
						return copy(p).put("status", shared ? "分享" : "立即分享").put("share_id", id)
								.put("share_num", String.valueOf(filter(shares, s -> s.getString("share_id").equals(id)).size()))
								.put("share_url", BASE + "/page/pocket/" + id).put("share_detail_url", BASE + "/page/pocket/" + id + "?detail=1")
								.put("share_rule_url", BASE + "/page/rule").put("share_pic_url", p.optString("pic_url"));
					}));
		});
		on("getMoney/sendShareOKByMobile", "sendShareOKByMobile", r -> {
			JSONObject p = find(list("pockets"), "id", r.s("share_id"), 101);
			if (!r.s("mobile").matches(MOBILE) || !Set.of("1", "2", "3").contains(r.s("share_type"))) throw new Fail(101);
			// the reward only for a mobile's first share of the pocket (its second_share_remark says so)
			boolean again = first(shares, s -> s.getString("share_id").equals(p.getString("id")) && s.getString("mobile").equals(r.s("mobile"))) != null;
			String code = shareCode();
			shares.add(o("code", code, "share_id", p.getString("id"), "share_type", r.s("share_type"), "mobile", r.s("mobile"), "share_time", now()));
			JSONObject m = byMobile(r.s("mobile"));
			double reward = again ? 0 : num(p.optString("reward", "0"));
			if (m != null && reward > 0) addWallet(m, "3", "分享赏金-" + p.optString("name"), reward, "已到账");
			double total = m == null ? 0 : filter(wallet, w -> mine(w, m) && w.getString("type").equals("3") && num(w.getString("money")) > 0)
					.stream().mapToDouble(w -> num(w.getString("money"))).sum();
			return o("total_money", money(total), "code", code, "result", "1",
					"description", "分享成功" + (m != null && reward > 0 ? "，获得赏金" + money(reward) + "元" : ""));
		});
		// the same report by the member's token (PanningerShare)
		on("getMoney/sendShareOK", "sendShareOK", r -> {
			r.p.put("mobile", me(r).getString("mobile"));
			return ((H) ROUTES.get("getMoney/sendShareOKByMobile")[1]).on(r);
		});
		on("getMoney/searchShareCode", "searchShareCode", r -> {
			JSONObject s = find(shares, "code", r.s("code"), 202);
			JSONObject p = find(list("pockets"), "id", s.getString("share_id"), 202);
			JSONObject b = first(list("buildings"), x -> x.getString("id").equals(p.optString("building_id")));
			return o("code", s.getString("code"), "building_id", p.optString("building_id"),
					"building_name", b == null ? "" : b.optString("building_name"), "join_status", b == null ? "" : b.optString("join_status"),
					"share_name", p.optString("name"), "share_detail_url", BASE + "/page/pocket/" + p.getString("id") + "?detail=1",
					"share_time", s.getString("share_time"), "share_member", s.getString("mobile"));
		});

		// ---- second-hand and rent listings
		on("secondhandhouse/config", "secondhandhouse_config", r -> o("data", config(r, "secondhand_config", "area_select")));
		on("renthouse/config", "renthouse_config", r -> o("data", config(r, "rent_config", "areas_select")));
		on("secondhandhouse/list", "secondhandhouse_list", r -> listings(r, seconds, false, "secondhand_houses"));
		on("renthouse/list", "renthouse_list", r -> listings(r, rents, true, "rent_houses"));
		on("secondhandhouse/info", "secondhandhouse_info", r -> info(r, seconds, false));
		on("renthouse/info", "renthouse_info", r -> info(r, rents, true));
		on("secondhandhouse/create", "secondhandhouse_create", r -> create(r, seconds, false));
		on("renthouse/create", "renthouse_create", r -> create(r, rents, true));
		on("secondhandhouse/edit", "secondhandhouse_edit", r -> edit(r, seconds, false));
		on("renthouse/edit", "renthouse_edit", r -> edit(r, rents, true));
		on("secondhandhouse/delete", "secondhandhouse_delete", r -> delete(r, seconds));
		on("renthouse/delete", "renthouse_delete", r -> delete(r, rents));
		on("secondhandhouse/upload", "secondhandhouse_upload", r -> o("img_url", upload(r, "secondhand_house_img")));
		on("renthouse/upload", "renthouse_upload", r -> o("img_url", upload(r, "rent_house_img")));
		on("complain/addSecondhandhouse", "complain_addSecondhandHouse", r -> complain(r, seconds));
		on("complain/addRenthouse", "complain_addRenthouse", r -> complain(r, rents));
		on("member/myIssue", "member_myIssue", r -> {
			JSONObject m = me(r);
			List<JSONObject> s = newest(filter(seconds, h -> mine(h, m) && !h.getBoolean("deleted")));
			List<JSONObject> t = newest(filter(rents, h -> mine(h, m) && !h.getBoolean("deleted")));
			return o("one_step_count", s.size(), "one_step", arr(page(s, r.i("one_step_page", 0), Math.max(1, r.i("one_step_count", 10))), h -> copy(h).put("sale_price", h.getString("sale_price") + "万")),
					"two_step_count", t.size(), "two_step", arr(page(t, r.i("two_step_page", 0), Math.max(1, r.i("two_step_count", 10))), h -> h));
		});
		on("search/secondhandHouse", "search_secondhandHouse", r -> search(r, seconds, false));
		on("search/rentHouse", "search_rentHouse", r -> search(r, rents, true));
		on("search/building", "search_building", r -> {
			List<JSONObject> hits = filter(list("buildings"), b -> (r.s("city").isEmpty() || b.optString("city_id").equals(r.s("city")))
					&& b.optString("building_name").contains(r.s("keyword")));
			int count = count(r, 10);
			return o("count", hits.size(), "all_page", pages(hits.size(), count), "data", arr(page(hits, r.i("page", 0), count), Api::building));
		});

		// ---- feedback, version
		on("suggest/addSuggest", "addSuggest", r -> {
			if (r.s("suggest").isEmpty()) throw new Fail(201);
			suggests.add(o("suggest", r.s("suggest"), "contact", r.s("contact"), "time", now()));
			return o();
		});
		on("version/version", "version", r -> {
			JSONObject v = data.optJSONObject("version");
			if (v == null) throw new Fail(202);
			return pick(v, "version", "url");
		});
	}

	// ---------------------------------------------------------------- pages (WebView GETs)

	static String page(String path, Req r) {
		if (path.equals("/api/member/serviceTerm")) return html("用户协议", esc(data.optString("service_term")));
		if (path.equals("/api/member/calculator"))
			return html("房贷计算器", "<form oninput=\"var n=y.value*12,i=rate.value/1200,a=loan.value*10000;"
					+ "out.value=n>0?(i>0?a*i*Math.pow(1+i,n)/(Math.pow(1+i,n)-1):a/n).toFixed(2):''\">"
					+ "<p>贷款金额(万元) <input id=loan type=number value=100></p><p>年限 <input id=y type=number value=20></p>"
					+ "<p>年利率(%) <input id=rate type=number step=0.01 value=4.9></p><p>月供(元) <output id=out></output></p></form>");
		if (path.equals("/api/member/qrcode")) return html("二维码", "无此用户");
		if (path.equals("/page/rule")) return html("活动规则", esc(data.optString("rule")));
		String[] p = path.split("/");
		if (p.length == 4 && p[1].equals("page")) {
			String key = p[2].equals("notice") ? "notices" : p[2].equals("pocket") ? "pockets" : "";
			JSONObject x = key.isEmpty() ? null : first(list(key), y -> y.optString("id").equals(p[3]));
			if (x == null) return html("无信息", "无信息");
			return html(or(x.optString("title"), x.optString("name")), or(x.optString("body"), x.optString("description")));
		}
		return null;
	}

	/** The member's QR code ("qrcode_url"): a PNG of the member's code, or null for another path or no such member. */
	static byte[] qrcode(String path, Req r) throws Exception {
		JSONObject m = first(members, x -> x.getString("id").equals(r.s("id")));
		if (!path.equals("/api/member/qrcode") || m == null) return null;
		BitMatrix bits = new QRCodeWriter().encode(m.getString("qrcode"), BarcodeFormat.QR_CODE, 300, 300);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < bits.getHeight(); y++)
			for (int x = 0; x < bits.getWidth(); x++)
				img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- members, tokens, sms

	static JSONObject newMember(JSONObject seed) {
		JSONObject m = o("id", next(), "mobile", "", "password", "", "nickname", "", "city", "", "pay_password", "",
				"auth", "0", "role", "0", "receive_money_name", "", "bank_card", "", "account_bank", "", "identify_img", "",
				"avatar_img", "", "question", "", "answer", "");
		for (String k : seed.keySet())
			m.put(k, seed.get(k));
		m.put("qrcode", "ym-member-" + m.getString("id"));
		members.add(m);
		for (JSONObject w : list("wallets"))
			if (w.optString("mobile").equals(m.getString("mobile")))
				wallet.add(pick(w, "type", "title", "money", "add_date", "status").put("id", next()).put("member_id", m.getString("id")));
		return m;
	}

	static JSONObject byMobile(String mobile) {
		return first(members, m -> m.getString("mobile").equals(mobile));
	}

	/** A new token for the member; the member's earlier tokens stop working (login expired). */
	static String token(JSONObject m) {
		tokens.values().removeIf(x -> x == m);
		String t = rnd(24);
		tokens.put(t, m);
		return t;
	}

	/** The member of the request's token, or the code of its table for "not logged in"/"login expired". */
	static JSONObject me(Req r) {
		JSONObject m = tokens.get(r.s("token"));
		if (m != null) return m;
		if (r.table.equals("collectCheck")) throw new Fail(100);
		throw new Fail(r.s("token").isEmpty() && LOGIN100.contains(r.table) ? 100 : 109);
	}

	/** member/my sends the pay password DES-encoded with desKey; 202 (key) when it does not decode. */
	static String payPassword(String v) {
		try {
			String pay = Main.dec(v, DES_KEY);
			if (pay.isEmpty()) throw new Fail(201);
			return pay;
		} catch (Fail f) {
			throw f;
		} catch (Exception e) {
			throw new Fail(202);
		}
	}

	static JSONObject sms(Req r) throws Exception {
		String mobile = r.s("mobile");
		if (!mobile.matches(MOBILE)) throw new Fail(102);
		String code = String.format("%06d", RND.nextInt(1_000_000));
		codes.put(mobile, new Object[] { code, System.currentTimeMillis() });
		System.out.println(mobile + " " + code);
		System.out.flush();
		Files.createDirectories(Paths.get("target"));
		Files.writeString(Paths.get("target/sms.log"), mobile + " " + code + "\n", StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return o();
	}

	/** Checks "check_code" against the latest code sent to the mobile (valid 30 minutes). */
	static void code(Req r, String mobile, int wrong, boolean use) {
		Object[] c = codes.get(mobile);
		if (c == null || !c[0].equals(r.s("check_code"))) throw new Fail(wrong);
		if (System.currentTimeMillis() - (Long) c[1] > 30 * 60_000L) throw new Fail(1001);
		if (use) codes.remove(mobile);
	}

	/** A new 6-digit share code (识别码) that no share report has yet. */
	static String shareCode() {
		String code = String.format("%06d", RND.nextInt(1_000_000));
		for (JSONObject s : shares)
			if (s.getString("code").equals(code)) return shareCode();
		return code;
	}

	static void addWallet(JSONObject m, String type, String title, double amount, String status) {
		wallet.add(o("id", next(), "member_id", m.getString("id"), "type", type, "title", title, "money", money(amount),
				"add_date", now(), "status", status));
	}

	static double balance(JSONObject m, String type) {
		return filter(wallet, w -> mine(w, m) && w.getString("type").equals(type)).stream().mapToDouble(w -> num(w.getString("money"))).sum();
	}

	static double earned(JSONObject m) {
		return filter(wallet, w -> mine(w, m)).stream().mapToDouble(w -> Math.max(0, num(w.getString("money")))).sum();
	}

	static String month(JSONObject w) {
		return w.getString("add_date").substring(0, 7);
	}

	// ---------------------------------------------------------------- catalogue views

	static JSONObject cities(Predicate<JSONObject> which) {
		List<JSONObject> cs = filter(list("cities"), which);
		return o("city_count", cs.size(), "cities", arr(cs, c -> pick(c, "city_id", "city", "pinyin", "first_letter")));
	}

	static JSONObject city(String id, int fail) {
		return find(list("cities"), "city_id", id, fail);
	}

	static String areaName(String city, String area) {
		JSONObject c = first(list("cities"), x -> x.getString("city_id").equals(city));
		JSONObject a = c == null ? null : first(objects(c.getJSONArray("areas")), x -> x.getString("area_id").equals(area));
		return a == null ? "" : a.getString("area");
	}

	static boolean isJoin(JSONObject b) {
		return b.optInt("join_status") == 2;
	}

	/** A building with the fields of buildingList, joinList, buildingSingle, joinSingle and buildingInfo. */
	static JSONObject building(JSONObject b) {
		List<JSONObject> hs = filter(list("houses"), h -> h.optString("building_id").equals(b.getString("id")));
		JSONArray photos = b.optJSONArray("photos");
		return copy(b).put("name", b.optString("building_name")).put("house_count", String.valueOf(hs.size()))
				.put("house_count_info", "在售户型" + hs.size() + "个")
				.put("houses", arr(hs, h -> o("house_url", h.optString("pic_url"), "house_type", h.optString("house_name"),
						"house_description", h.optString("description"), "only", h.optString("only", "0"))))
				.put("building_banners", arr(photos == null ? List.of() : photos.toList(), u -> o("url", u)));
	}

	/** A house type with its building's fields (houseList, houseSingle, houseInfo). */
	static JSONObject house(JSONObject h) {
		JSONObject b = find(list("buildings"), "id", h.optString("building_id"), 202);
		JSONObject out = copy(b);
		for (String k : h.keySet())
			out.put(k, h.get(k));
		JSONArray urls = h.optJSONArray("photos");
		return out.put("name", h.optString("house_name")).put("url_count", urls == null ? 0 : urls.length())
				.put("urls", arr(urls == null ? List.of() : urls.toList(), u -> o("url", u)));
	}

	static JSONObject order(JSONObject x) {
		JSONObject b = first(list("buildings"), y -> y.getString("id").equals(x.getString("building_id")));
		return copy(x).put("building_name", b == null ? "" : b.optString("building_name"))
				.put("customer_info", x.getString("customer_name") + " " + x.getString("customer_mobile"));
	}

	static JSONObject myOrder(Req r) {
		JSONObject m = me(r);
		JSONObject x = first(orders, y -> mine(y, m) && y.getString("order_id").equals(r.s("order_id")));
		if (x == null) throw new Fail(202);
		return x;
	}

	static JSONObject messages(Req r, String key, String mark) {
		JSONObject m = me(r);
		Set<String> seen = reads.getOrDefault(m.getString("id"), Set.of());
		List<JSONObject> all = filter(list(key), x -> x.optString("mobile", m.getString("mobile")).equals(m.getString("mobile")));
		return o("count", all.size(), "data", arr(page(all, r.i("page", 0), count(r, 15)), x -> o("id", x.getString("id"),
				"title", x.optString("title"), "is_red", seen.contains(mark + x.getString("id")) ? "1" : "0",
				"content", mark.equals("n") ? BASE + "/page/notice/" + x.getString("id") : x.optString("content"))));
	}

	static JSONObject read(Req r, String key, String mark) {
		JSONObject m = me(r);
		find(list(key), "id", r.s("id"), 202);
		reads.computeIfAbsent(m.getString("id"), k -> new HashSet<>()).add(mark + r.s("id"));
		return o();
	}

	// ---------------------------------------------------------------- collections

	static boolean collected(JSONObject m, String key) {
		return collects.getOrDefault(m.getString("id"), Set.of()).contains(key);
	}

	/** Adds the key, or removes it if present; true when added. */
	static boolean toggle(JSONObject m, String key) {
		Set<String> s = collects.computeIfAbsent(m.getString("id"), k -> new LinkedHashSet<>());
		return s.remove(key) ? false : s.add(key);
	}

	static boolean toggleListing(Req r, List<JSONObject> all, String kind) {
		JSONObject m = me(r);
		JSONObject h = first(all, x -> x.getString("house_id").equals(r.s("house_id")) && !x.getBoolean("deleted"));
		if (h == null) throw new Fail(201);
		return toggle(m, kind + h.getString("house_id"));
	}

	static List<JSONObject> collectedOf(JSONObject m, char kind, List<JSONObject> from) {
		List<JSONObject> out = new ArrayList<>();
		for (String k : collects.getOrDefault(m.getString("id"), Set.of()))
			if (k.charAt(0) == kind) {
				JSONObject x = first(from, y -> y.getString("id").equals(k.substring(1)));
				if (x != null) out.add(x);
			}
		Collections.reverse(out);
		return out;
	}

	// ---------------------------------------------------------------- listings

	static JSONObject config(Req r, String key, String areaKey) {
		JSONObject c = city(r.s("city"), 201);
		JSONObject cfg = copy(data.getJSONObject(key));
		return cfg.put("cities", arr(list("cities"), x -> pick(x, "city_id", "city"))).put("areas", c.getJSONArray("areas"))
				.put(areaKey, c.getJSONArray("areas"));
	}

	static JSONObject listings(Req r, List<JSONObject> all, boolean rent, String key) {
		double lo = num(r.s(rent ? "area_lower_limit" : "price_lower_limit")), hi = num(r.s(rent ? "area_limit" : "price_limit"));
		int sel = r.i(rent ? "rent_type" : "rooms", 0), last = data.getJSONObject("secondhand_config").getJSONArray("room_select").length() - 1;
		List<JSONObject> hits = newest(filter(all, h -> !h.getBoolean("deleted")
				&& (r.s("city").isEmpty() || h.getString("city").equals(r.s("city")))
				&& (none(r.s("area")) || h.getString("area").equals(r.s("area")))
				&& inRange(num(h.getString(rent ? "rent_price" : "sale_price")), lo, hi)
				&& (sel <= 0 || (rent ? h.getString("rent_type").equals(String.valueOf(sel))
						: sel == last ? num(h.getString("rooms")) >= sel : num(h.getString("rooms")) == sel))));
		int count = count(r, 10);
		return o("count", hits.size(), "all_page", pages(hits.size(), count), key,
				arr(page(hits, r.i("page", 0), count), h -> item(h, rent)));
	}

	static JSONObject search(Req r, List<JSONObject> all, boolean rent) {
		List<JSONObject> hits = newest(filter(all, h -> !h.getBoolean("deleted") && (r.s("city").isEmpty() || h.getString("city").equals(r.s("city")))
				&& (h.getString("title").contains(r.s("keyword")) || h.getString("area_name").contains(r.s("keyword")))));
		int count = count(r, 10);
		return o("count", hits.size(), "all_page", pages(hits.size(), count), "data", arr(page(hits, r.i("page", 0), count), h -> item(h, rent)));
	}

	/** A listing as the list screens read it. */
	static JSONObject item(JSONObject h, boolean rent) {
		JSONObject o = copy(h).put("picture_number", h.getJSONArray("urls").length())
				.put("house_info", h.getString("rooms") + "室" + h.getString("halls") + "厅 " + h.getString("building_area") + "㎡");
		if (rent) o.put("publisher_type", data.getJSONObject("rent_config").getJSONObject("publisher_type").optString(h.getString("publisher_type")));
		double area = num(h.getString("building_area"));
		if (!rent) o.put("tax_free", h.optInt("tax_free")).put("unit_price", area > 0 ? String.valueOf(Math.round(num(h.getString("sale_price")) * 10000 / area)) : "")
				.put("publisher_type", data.getJSONObject("secondhand_config").getJSONObject("publisher_type").optString(h.getString("publisher_type")));
		return o;
	}

	static JSONObject info(Req r, List<JSONObject> all, boolean rent) {
		JSONObject h = first(all, x -> x.getString("house_id").equals(r.s("house_id")) && !x.getBoolean("deleted"));
		if (h == null) throw new Fail(202);
		JSONObject m = tokens.get(r.s("token"));
		h.put("clicks", h.getInt("clicks") + 1);
		JSONObject c = first(list("cities"), x -> x.getString("city_id").equals(h.getString("city")));
		List<JSONObject> rec = newest(filter(all, x -> x != h && !x.getBoolean("deleted") && x.getString("city").equals(h.getString("city"))));
		rec = rec.subList(0, Math.min(4, rec.size()));
		JSONObject edit = copy(h).put("id", h.getString("house_id")).put("city_id", h.getString("city"));
		JSONObject out = item(h, rent).put("edit", edit)
				.put("collection", m != null && collected(m, (rent ? "r" : "s") + h.getString("house_id")) ? 1 : 0)
				.put("is_publisher", m != null && mine(h, m) ? 1 : 0)
				.put("house_type", h.getString("rooms") + "室" + h.getString("halls") + "厅" + h.getString("guards") + "卫")
				.put("floor_info", h.getString("floor") + "/" + h.getString("floor_total") + "层")
				.put("area_info", h.getString("region_name") + " " + h.getString("address"))
				.put("latitude", c == null ? "" : c.optString("latitude")).put("longitude", c == null ? "" : c.optString("longitude"))
				.put("map_url", BASE + "/static/map.png")
				.put("houses_recommend_count", rec.size()).put("houses_recommend", arr(rec, x -> item(x, rent)));
		if (rent) {
			JSONObject types = data.getJSONObject("rent_config").getJSONObject("rent_type");
			out.put("detail", out.getString("house_info") + " " + types.optString(h.getString("rent_type")));
		}
		return out;
	}

	/** Copies the create/edit fields into the listing; 102 for values the screens cannot read back. */
	static void fill(JSONObject h, Req r, boolean rent) {
		for (String k : rent ? RENT : SECOND)
			h.put(k, r.s(k));
		if (r.s("title").isEmpty() || r.s("city").isEmpty() || Double.isNaN(num(r.s(rent ? "rent_price" : "sale_price")))
				|| Double.isNaN(num(r.s("building_area"))) || !rent && !r.s("tax_free").matches("\\d+")) throw new Fail(102);
		JSONArray urls = new JSONArray();
		for (String u : r.s("photos").split("\\|"))
			if (!u.isBlank()) urls.put(o("pic_url", u.trim()));
		h.put("urls", urls).put("update_time", now().substring(0, 10)).put("region_name", areaName(r.s("city"), r.s("area")));
	}

	static JSONObject create(Req r, List<JSONObject> all, boolean rent) {
		JSONObject m = me(r);
		JSONObject h = o("house_id", next(), "member_id", m.getString("id"), "clicks", 0, "deleted", false, "unverify_remark", "");
		fill(h, r, rent);
		all.add(h);
		return o();
	}

	static JSONObject edit(Req r, List<JSONObject> all, boolean rent) {
		JSONObject m = me(r);
		JSONObject h = first(all, x -> x.getString("house_id").equals(r.s("id")) && !x.getBoolean("deleted"));
		if (h == null) throw new Fail(202);
		if (!mine(h, m)) throw new Fail(203);
		JSONObject tmp = copy(h);
		fill(tmp, r, rent);
		for (String k : tmp.keySet())
			h.put(k, tmp.get(k));
		return o();
	}

	static JSONObject delete(Req r, List<JSONObject> all) {
		JSONObject m = me(r);
		JSONObject h = first(all, x -> x.getString("house_id").equals(r.s("id")));
		if (h == null) throw new Fail(202);
		if (h.getBoolean("deleted")) throw new Fail(203);
		if (!mine(h, m)) throw new Fail(204);
		h.put("deleted", true);
		return o();
	}

	static String upload(Req r, String part) throws Exception {
		if (!r.files.containsKey(part)) throw new Fail(201);
		if (!r.fileNames.get(part).toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)")) throw new Fail(102);
		if (r.files.get(part).length > 8 << 20) throw new Fail(103);
		return Main.save(r.files.get(part), r.fileNames.get(part));
	}

	static String image(Req r, String part, int fail) throws Exception {
		if (r.files.get(part).length == 0) throw new Fail(fail);
		return Main.save(r.files.get(part), r.fileNames.get(part));
	}

	static JSONObject complain(Req r, List<JSONObject> all) {
		String mobile = r.s("mobile");
		if (!mobile.matches(MOBILE)) throw new Fail(102);
		if (first(all, x -> x.getString("house_id").equals(r.s("house_id")) && !x.getBoolean("deleted")) == null
				|| !Set.of("1", "2", "3").contains(r.s("reason"))) throw new Fail(201);
		String today = now().substring(0, 10);
		if (filter(complaints, x -> x.getString("mobile").equals(mobile) && x.getString("time").startsWith(today)).size() >= 5) throw new Fail(202);
		complaints.add(o("house_id", r.s("house_id"), "reason", r.s("reason"), "mobile", mobile, "time", now()));
		return o();
	}

	// ---------------------------------------------------------------- small helpers

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject copy(JSONObject j) {
		return new JSONObject(j.toString());
	}

	static JSONObject pick(JSONObject j, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys)
			if (j.has(k)) o.put(k, j.get(k));
		return o;
	}

	static <T> JSONArray arr(List<T> items, java.util.function.Function<T, Object> f) {
		JSONArray a = new JSONArray();
		for (T t : items)
			a.put(f.apply(t));
		return a;
	}

	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	static List<JSONObject> list(String key) {
		return objects(data.optJSONArray(key));
	}

	static <T> List<T> filter(List<T> l, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		for (T t : l)
			if (p.test(t)) out.add(t);
		return out;
	}

	static <T> T first(List<T> l, Predicate<T> p) {
		for (T t : l)
			if (p.test(t)) return t;
		return null;
	}

	static JSONObject find(List<JSONObject> l, String key, String value, int fail) {
		JSONObject x = first(l, j -> j.optString(key).equals(value));
		if (x == null || value.isEmpty()) throw new Fail(fail);
		return x;
	}

	static <T> List<T> newest(List<T> l) {
		Collections.reverse(l);
		return l;
	}

	static <T> List<T> page(List<T> l, int page, int count) {
		int from = Math.max(0, page) * count;
		return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + count));
	}

	static int count(Req r, int d) {
		int c = r.i("count", d);
		return c > 0 ? c : d;
	}

	static int pages(int n, int count) {
		return (n + count - 1) / count;
	}

	static boolean mine(JSONObject x, JSONObject m) {
		return x.getString("member_id").equals(m.getString("id"));
	}

	static boolean mine(String memberId, JSONObject m) {
		return memberId.equals(m.getString("id"));
	}

	static boolean none(String filter) {
		return filter.isEmpty() || filter.equals("0");
	}

	static boolean inRange(double v, double lo, double hi) {
		return !(lo > 0 && !(v >= lo)) && !(hi > 0 && !(v <= hi));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static String or(String a, String b) {
		return a.isEmpty() ? b : a;
	}

	static String cfg(String obj, String key, String d) {
		JSONObject o = data.optJSONObject(obj);
		return o == null ? d : o.optString(key, d);
	}

	static String next() {
		return String.valueOf(++seq);
	}

	static String rnd(int n) {
		String abc = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(abc.charAt(RND.nextInt(abc.length())));
		return b.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (java.text.ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
