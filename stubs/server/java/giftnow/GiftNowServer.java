// Stand-in for the app's back end (the "giftnow" servlets and Version.php), which can't be had here.
// It serves the app on this machine's loopback, at the address of the system property myshoptm.server,
// and computes every answer from seed.json and from what the app sent before.
package giftnow;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each request by the last segment of its path: handle passes it to answer, which reads
 * and changes the JSON tables in data while holding the instance lock. A result is sent as
 * {"Result":"1","ok":…}, except the plain-text reply to an order, and any lookup or parse that
 * throws becomes {"Result":"0","Error":…}, still with status 200. Paths under /images/ serve PNG
 * resources instead, and an unknown name gets 404. Where a servlet asks, rows are sorted by a
 * number-or-text key, then cut into pages of 3 stores or 5 rows. Orders, comments and collections
 * written by earlier requests change later answers until reset.
 */
public class GiftNowServer implements HttpHandler {
	private static final int STORE_PAGE = 3;
	private static final int PAGE = 5;
	private static GiftNowServer instance;

	private JSONObject data;
	private volatile boolean offline;

	/** Starts the server once, on the port of the myshoptm.server setting, with the seed data. */
	public static synchronized GiftNowServer start() throws IOException {
		if (instance == null) {
			URI address = URI.create(System.getProperty("myshoptm.server", "http://127.0.0.1:18765/"));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
			instance = new GiftNowServer();
			instance.reset();
			server.createContext("/", instance);
			server.start();
		}
		return instance;
	}

	/** Back online with the seed data: every order, comment, collection and password change is forgotten. */
	public synchronized void reset() throws IOException {
		offline = false;
		try (InputStream in = GiftNowServer.class.getResourceAsStream("seed.json")) {
			data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** While offline every request fails (HTTP 503), as when the back end is down. */
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/** An order as the app sent it, with what the server added. */
	public synchronized JSONObject order(String id) throws JSONException {
		return find("orders", "orderid", id);
	}

	/** The version that Version.php reports. */
	public synchronized void setVersion(String version) throws JSONException {
		data.getJSONObject("version").put("version", version);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (offline) {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
			return;
		}
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/images/")) {
				InputStream in = GiftNowServer.class.getResourceAsStream(path.substring(1));
				if (in == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				body = readAll(in);
				type = "image/png";
			} else {
				Map<String, String> params = params(exchange);
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				String name = path.substring(path.lastIndexOf('/') + 1);
				Object answer;
				synchronized (this) {
					answer = answer(name, params, base);
				}
				if (answer == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				if (answer instanceof String) {
					type = "text/plain; charset=utf-8";
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException | RuntimeException e) {
			body = refusal(String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String name, Map<String, String> p, String base) throws JSONException {
		switch (name) {
		case "Version.php": {
			JSONObject version = new JSONObject(data.getJSONObject("version").toString());
			return ok(version);
		}
		case "ShowDistanceStoreServlet": {
			List<JSONObject> stores = new ArrayList<JSONObject>();
			for (JSONObject store : list("stores")) {
				JSONObject row = storeRow(store, base);
				row.put("distance", distance(store, p));
				stores.add(row);
			}
			String key = "3".equals(p.get("method")) ? "grade" : "5".equals(p.get("method")) ? "salesvolume" : "distance";
			sort(stores, key, !key.equals("distance"));
			return ok(page(stores, p.get("page"), STORE_PAGE));
		}
		case "SearchLikeGiftServlet": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject good : list("goods")) {
				if (good.getString("name").contains(p.get("keyword"))) {
					JSONObject store = store(good.getString("storeId"));
					found.add(new JSONObject().put("giftName", good.getString("name")).put("price", good.getString("price"))
							.put("storeName", store.getString("name")).put("storeId", store.getString("id"))
							.put("storeImage", image(base, store.getString("image"))).put("distance", distance(store, p))
							.put("sellNumber", good.getInt("sellNumber")));
				}
			}
			String method = p.get("method");
			if (!"4".equals(method)) {
				sort(found, "1".equals(method) ? "sellNumber" : "3".equals(method) ? "price" : "distance", "1".equals(method));
			}
			return ok(page(found, p.get("page"), PAGE));
		}
		case "ShowStoreServlet": {
			List<JSONObject> stores = rows("stores", "id", p.get("store"));
			if (stores.isEmpty()) {
				return ok(new JSONArray());
			}
			JSONObject store = stores.get(0);
			JSONObject row = storeRow(store, base);
			JSONArray prefer = new JSONArray();
			JSONArray messages = store.getJSONArray("preferList");
			for (int i = 0; i < messages.length(); i++) {
				prefer.put(new JSONObject().put("message", messages.getString(i)));
			}
			row.put("isCollect", collected(p.get("user"), store.getString("id")) ? "1" : "0")
					.put("address", store.getString("address")).put("message", store.getString("message"))
					.put("workingBeginTime", store.getString("workingBeginTime"))
					.put("phoneNumber", store.getString("phoneNumber")).put("preferList", prefer);
			return ok(new JSONArray().put(row));
		}
		case "ShowStoreShopServlet": {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject good : list("goods")) {
				if (good.getString("storeId").equals(store(p.get("store")).getString("id"))) {
					goods.add(new JSONObject().put("categoryId", good.getString("categoryId"))
							.put("categoryname", good.getString("categoryname")).put("name", good.getString("name"))
							.put("sellNumber", good.getInt("sellNumber")).put("price", good.getString("price"))
							.put("giftid", good.getString("giftid")).put("image1", image(base, "photo1")));
				}
			}
			sort(goods, "categoryId", false);
			return ok(new JSONArray(goods));
		}
		case "GetGiftInfoByIdServlet": {
			JSONObject good = find("goods", "giftid", p.get("good"));
			JSONObject row = new JSONObject().put("giftname", good.getString("name")).put("price", good.getString("price"))
					.put("sellNumber", good.getInt("sellNumber")).put("message", good.getString("message"));
			for (int i = 1; i <= 5; i++) {
				row.put("image" + i, image(base, "photo" + i));
			}
			return ok(new JSONArray().put(row));
		}
		case "GetStoreDiscussServlet": {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : list("comments")) {
				if (comment.getString("storeId").equals(p.get("store"))) {
					comments.add(comment);
				}
			}
			sort(comments, "createTime", true);
			return ok(page(comments, p.get("page"), PAGE));
		}
		case "UserDiscussServlet": {
			JSONObject order = find("orders", "orderid", p.get("orderId"));
			if ("1".equals(order.getString("discussStatue"))) {
				return ok(statue("0"));
			}
			order.put("discussStatue", "1");
			data.getJSONArray("comments").put(new JSONObject().put("storeId", p.get("storeId")).put("orderId", p.get("orderId"))
					.put("message", p.get("message")).put("grade", p.get("grade")).put("createTime", now())
					.put("phoneNumber", find("users", "id", p.get("userId")).getString("phone")));
			return ok(statue("1"));
		}
		case "CollectStoresServlet": {
			JSONArray kept = new JSONArray();
			for (JSONObject pair : list("collections")) {
				if (!(pair.getString("user").equals(p.get("user")) && pair.getString("store").equals(p.get("store")))) {
					kept.put(pair);
				}
			}
			if ("1".equals(p.get("isCollect"))) {
				kept.put(new JSONObject().put("user", p.get("user")).put("store", store(p.get("store")).getString("id")));
			}
			data.put("collections", kept);
			return ok(statue("1"));
		}
		case "ShowUserCollectStoresInfoByUserId": {
			List<JSONObject> stores = new ArrayList<JSONObject>();
			for (JSONObject pair : list("collections")) {
				if (pair.getString("user").equals(p.get("user"))) {
					stores.add(storeRow(store(pair.getString("store")), base));
				}
			}
			return ok(page(stores, p.get("page"), PAGE));
		}
		case "LoginByPhoneServlet": {
			for (JSONObject user : list("users")) {
				if (user.getString("phone").equals(p.get("phone")) && user.getString("password").equals(p.get("password"))) {
					return ok(new JSONArray().put(new JSONObject().put("id", user.getString("id")).put("name", user.getString("name"))
							.put("points", user.getString("points")).put("isVip", user.getString("isVip"))
							.put("phone", user.getString("phone"))));
				}
			}
			return refusal("手机号或密码错误");
		}
		case "ChangePasswordServlet": {
			for (JSONObject user : list("users")) {
				if (user.getString("id").equals(p.get("user")) && user.getString("phone").equals(p.get("phone"))) {
					user.put("password", p.get("password"));
					return ok(statue("1"));
				}
			}
			return ok(statue("0"));
		}
		case "GetUserInfoByUserIdServlet": {
			JSONArray users = new JSONArray();
			for (JSONObject user : rows("users", "id", p.get("userId"))) {
				users.put(new JSONObject().put("points", user.getString("points")));
			}
			return ok(users);
		}
		case "CreateOrderServlet": {
			JSONObject order = new JSONObject(decode(p.get("order")));
			store(order.getString("stroeId"));
			order.put("createTime", now()).put("discussStatue", "0").put("paystatus", "0");
			JSONArray lines = order.getJSONArray("gift");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject good = find("goods", "giftid", lines.getJSONObject(i).getString("giftId"));
				good.put("sellNumber", good.getInt("sellNumber") + lines.getJSONObject(i).getInt("count"));
			}
			data.getJSONArray("orders").put(order);
			return "下单成功";
		}
		case "SearchOrderServlet": {
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (JSONObject order : list("orders")) {
				if (order.getString("userId").equals(p.get("user"))) {
					JSONObject store = store(order.getString("stroeId"));
					orders.add(new JSONObject().put("createTime", order.getString("createTime")).put("orderId", order.getString("orderid"))
							.put("orderStatus", status(order)).put("allPrice", order.get("allPrice").toString())
							.put("storename", store.getString("name")).put("image", image(base, store.getString("image")))
							.put("allMount", order.get("allMount").toString()));
				}
			}
			Collections.reverse(orders);
			return ok(page(orders, p.get("page"), PAGE));
		}
		case "GetOrderInfoByIdServlet": {
			List<JSONObject> orders = rows("orders", "orderid", p.get("order"));
			if (orders.isEmpty()) {
				return ok(new JSONArray());
			}
			JSONObject order = orders.get(0);
			JSONObject store = store(order.getString("stroeId"));
			JSONArray lines = order.getJSONArray("gift");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				rows.put(new JSONObject().put("giftName", line.getString("giftName")).put("count", line.get("count").toString())
						.put("price", line.get("price").toString()));
			}
			rows.getJSONObject(0).put("storeid", store.getString("id")).put("storephone", store.getString("phoneNumber"))
					.put("storename", store.getString("name")).put("storeImage", image(base, store.getString("image")))
					.put("orderstatusName", status(order)).put("createTime", order.getString("createTime"))
					.put("orderOverTime", order.optString("payTime", "未完成")).put("name", order.optString("userName"))
					.put("phoneNumber", order.getString("reciverphonenumber"))
					.put("recieverAddress", order.getString("recieveraddress")).put("discussStatue", order.getString("discussStatue"));
			return ok(rows);
		}
		case "UpdateServlet": {
			JSONObject order = find("orders", "orderid", p.get("order"));
			order.put("paystatus", "1").put("payTime", now());
			return ok(statue("1"));
		}
		default:
			return null;
		}
	}

	private JSONObject storeRow(JSONObject store, String base) throws JSONException {
		int sales = 0;
		for (JSONObject good : list("goods")) {
			if (good.getString("storeId").equals(store.getString("id"))) {
				sales += good.getInt("sellNumber");
			}
		}
		return new JSONObject().put("id", store.getString("id")).put("name", store.getString("name"))
				.put("salesvolume", sales).put("deliverTime", store.getString("deliverTime"))
				.put("lowPrice", store.getInt("lowPrice")).put("image", image(base, store.getString("image")))
				.put("grade", grade(store.getString("id")));
	}

	/** The mean of the store's comment grades, one decimal; 0 with none. */
	private String grade(String storeId) throws JSONException {
		double sum = 0;
		int count = 0;
		for (JSONObject comment : list("comments")) {
			if (comment.getString("storeId").equals(storeId)) {
				sum += Double.parseDouble(comment.getString("grade"));
				count++;
			}
		}
		return count == 0 ? "0" : String.valueOf(Math.round(sum / count * 10) / 10.0);
	}

	/** Metres from the request's lon/lat to the store, on a sphere. */
	private static long distance(JSONObject store, Map<String, String> p) throws JSONException {
		double lat1 = Math.toRadians(Double.parseDouble(p.get("lat")));
		double lat2 = Math.toRadians(store.getDouble("lat"));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(store.getDouble("lon") - Double.parseDouble(p.get("lon")));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private boolean collected(String user, String store) throws JSONException {
		for (JSONObject pair : list("collections")) {
			if (pair.getString("user").equals(user) && pair.getString("store").equals(store)) {
				return true;
			}
		}
		return false;
	}

	private static String status(JSONObject order) throws JSONException {
		return "1".equals(order.getString("paystatus")) ? "已支付" : "未支付";
	}

	private JSONObject store(String id) throws JSONException {
		return find("stores", "id", id);
	}

	private JSONObject find(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = rows(table, key, value);
		if (rows.isEmpty()) {
			throw new JSONException("没有该记录：" + table + " " + value);
		}
		return rows.get(0);
	}

	/** The rows of table whose key holds value; a lookup that finds none answers an empty array. */
	private List<JSONObject> rows(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : list(table)) {
			if (row.getString(key).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private List<JSONObject> list(String table) throws JSONException {
		JSONArray rows = data.getJSONArray(table);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	/** Sorts by a numeric or text field, ascending or descending; equal rows keep their order. */
	private static void sort(List<JSONObject> rows, final String key, final boolean descending) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String x = a.optString(key), y = b.optString(key);
				int order;
				try {
					order = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					order = x.compareTo(y);
				}
				return descending ? -order : order;
			}
		});
	}

	/** Page n (from 1) of the rows; past the end, an empty array. */
	private static JSONArray page(List<JSONObject> rows, String page, int size) {
		int from = (Integer.parseInt(page) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	private static String image(String base, String name) {
		return base + "images/" + name + ".png";
	}

	private static JSONArray statue(String statue) throws JSONException {
		return new JSONArray().put(new JSONObject().put("statue", statue));
	}

	private static JSONObject ok(Object answer) throws JSONException {
		return new JSONObject().put("Result", "1").put("ok", answer);
	}

	private static JSONObject refusal(String error) {
		try {
			return new JSONObject().put("Result", "0").put("Error", error);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String text : new String[] { query, form }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return params;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
