/*
 * Stands in for the app's server (the real one can't be had): a small HTTP server on loopback that
 * answers every action the engines in net/ call under /xinzuhui/, keeps its data in memory and serves
 * back the files it was sent under upload/. The SMS gateway's place is its log (System.out).
 */
package appserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class AppServer {

	private static final String ROOT = "/xinzuhui/";
	private static final String TEXT = "text/plain; charset=UTF-8";

	/** A user; the JSON field names are those of UserInfo. */
	private static class User {
		int id;
		String phoneNumber, nickname, imgUser, sex, birthday, signature, hxUsername, hxPassword;
		String qznumber = "0", fbnumber = "0", pinglun = "0", jifen = "0";
		String preLoginTime, userType = "1", state = "1";
		transient String password, lastLogin;
	}

	/** A house; the JSON field names are those of HlgyHouse. */
	private static class House {
		int houseId, rentalMode, mapProvinceId, mapCityId, mapDistrictId, userIdT, userIdM;
		String houseAddress, hasLift, houseType, houseSize, houseInfo, fenNums, depositFs;
		int houseBig, houseSmall, houseRenovation, housePrice, state;
		String nickname, imgUser, roomNum, hallNum, houseImg, zuobiao;
		int themainPrice, price1, price2, price3, price4, count;
	}

	/** A rent request ("magdebrug"); the JSON field names are those of RentingMessage. */
	private static class Rent {
		int id, housePriceMax, houseTypeId, mapProvinceId, mapCityId, mapDistrictId;
		String inTime, keyWords;
		transient int userId;
		transient boolean used;
	}

	/** A comment: userid1 wrote it about userid2; nickname and imgUser are the writer's. */
	private static class Comment {
		int userid1, userid2, marking;
		String content, nickname, imgUser, time;
	}

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Path uploadDir;
	private final NanoHTTPD http;

	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, House> houses = new LinkedHashMap<Integer, House>();
	private final Map<Integer, Rent> rents = new LinkedHashMap<Integer, Rent>();
	private final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<String[]> reports = new ArrayList<String[]>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Integer> wechat = new HashMap<String, Integer>();
	private int userSeq, houseSeq, rentSeq;

	/** Binds to 127.0.0.1 at the given port (0: a free one) once started. */
	public AppServer(int port) {
		try {
			uploadDir = Files.createTempDirectory("appserver-upload");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return AppServer.this.serve(session);
			}
		};
	}

	public AppServer start() {
		try {
			http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public int getPort() {
		return http.getListeningPort();
	}

	public void stop() {
		http.stop();
	}

	/** The last code made for the number, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private Response serve(IHTTPSession session) {
		String uri = session.getUri().replaceAll("/+", "/");
		if (!uri.startsWith(ROOT)) {
			return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, TEXT, "");
		}
		String action = uri.substring(ROOT.length());
		try {
			if (action.startsWith("upload/")) {
				File file = uploadDir.resolve(Paths.get(action).getFileName()).toFile();
				if (!file.isFile()) {
					return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, TEXT, "");
				}
				return NanoHTTPD.newFixedLengthResponse(Status.OK, NanoHTTPD.getMimeTypeForFile(file.getName()),
						new FileInputStream(file), file.length());
			}
			Map<String, String> files = new HashMap<String, String>();
			if (session.getMethod() == NanoHTTPD.Method.POST) {
				// Text parts of a multipart body are read in the request's charset: UTF-8 unless named.
				String type = session.getHeaders().get("content-type");
				if (type != null && !type.toLowerCase(Locale.ROOT).contains("charset")) {
					session.getHeaders().put("content-type", type + "; charset=UTF-8");
				}
				session.parseBody(files);
				// A part sent with a content type but no file name is a text value.
				for (String name : new ArrayList<String>(files.keySet())) {
					if (session.getParameters().get(name).get(0) == null) {
						String path = files.remove(name);
						String text = path.isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
						session.getParameters().put(name, Collections.singletonList(text));
					}
				}
			}
			String reply;
			synchronized (this) {
				reply = handle(action, session.getParameters(), files);
			}
			if (reply == null) {
				return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, TEXT, "");
			}
			return NanoHTTPD.newFixedLengthResponse(Status.OK, TEXT, reply);
		} catch (NumberFormatException e) {
			return NanoHTTPD.newFixedLengthResponse(Status.OK, TEXT, "0");
		} catch (Exception e) {
			return NanoHTTPD.newFixedLengthResponse(Status.INTERNAL_ERROR, TEXT, String.valueOf(e));
		}
	}

	/** Computes the reply of one action; null for an unknown action. */
	private String handle(String action, Map<String, List<String>> p, Map<String, String> files) throws IOException {
		String phone = v(p, "phonenum");
		User u;
		House h;
		Rent r;
		switch (action) {
		case "iLogReg/regPre": {
			String flag = v(p, "flag");
			if (phone == null || !phone.matches("1\\d{10}") || !("reg".equals(flag) || "newpass".equals(flag))) {
				return "0";
			}
			if ("reg".equals(flag) && byPhone(phone) != null) {
				return "2";
			}
			if ("newpass".equals(flag) && byPhone(phone) == null) {
				return "3";
			}
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("[SMS] " + phone + ": " + code);
			return "1";
		}
		case "iLogReg/regCheck":
			return codeOk(phone, v(p, "code")) ? "0" : "1";
		case "iLogReg/reg": {
			String password = v(p, "password");
			if (!codeOk(phone, v(p, "code")) || byPhone(phone) != null || empty(password)) {
				return "0";
			}
			u = newUser();
			u.phoneNumber = phone;
			u.password = password;
			return "1";
		}
		case "iLogReg/updateNewPass": {
			u = byPhone(phone);
			String password = v(p, "password");
			if (u == null || !codeOk(phone, v(p, "code")) || empty(password)) {
				return "0";
			}
			u.password = password;
			return "1";
		}
		case "iLogReg/login":
			u = byPhone(phone);
			if (u == null || u.password == null || !u.password.equals(v(p, "password"))) {
				return "0";
			}
			return login(u);
		case "iLogReg/changePass": {
			u = byPhone(phone);
			String password = v(p, "newPassword");
			if (u == null || u.password == null || !u.password.equals(v(p, "oldPassword")) || empty(password)) {
				return "0";
			}
			u.password = password;
			return "1";
		}
		case "iWechat/check": {
			String openId = v(p, "openId");
			if (empty(openId)) {
				return "";
			}
			u = wechat.containsKey(openId) ? users.get(wechat.get(openId)) : null;
			if (u == null) {
				u = newUser();
				u.nickname = v(p, "nickName");
				u.sex = v(p, "Sex");
				u.imgUser = v(p, "ImgUser");
				wechat.put(openId, u.id);
			}
			return login(u);
		}
		case "iWechat/bind": {
			String openId = v(p, "openId");
			if (empty(openId) || empty(v(p, "userId"))) {
				return "0";
			}
			u = user(v(p, "userId"));
			if (u == null) {
				return "2";
			}
			if (wechat.containsKey(openId) || wechat.containsValue(u.id)) {
				return "3";
			}
			wechat.put(openId, u.id);
			return "1";
		}
		case "iUserinfo/findOne":
			u = user(v(p, "userId"));
			return u == null ? "" : gson.toJson(u);
		case "iUserinfo/findList": {
			List<User> list = new ArrayList<User>();
			for (String name : nonNull(v(p, "list")).split(",")) {
				for (User each : users.values()) {
					if (name.equals(each.hxUsername)) {
						list.add(each);
					}
				}
			}
			return gson.toJson(list);
		}
		case "iUserinfo/update":
			u = user(v(p, "id"));
			if (u == null) {
				return "0";
			}
			u.nickname = or(v(p, "nickname"), u.nickname);
			u.sex = or(v(p, "sex"), u.sex);
			u.birthday = or(v(p, "birthday"), u.birthday);
			u.signature = or(v(p, "signature"), u.signature);
			if (files.containsKey("myfile")) {
				u.imgUser = save(files.get("myfile"), v(p, "myfile"));
			}
			return "1";
		case "iHouse/save": {
			u = user(v(p, "userId"));
			if (u == null) {
				return "0";
			}
			h = houseForm(p);
			h.houseId = ++houseSeq;
			h.userIdT = u.id;
			h.houseImg = saveAll(p, files, "myfiles");
			houses.put(h.houseId, h);
			u.fbnumber = String.valueOf(Integer.parseInt(u.fbnumber) + 1);
			return String.valueOf(h.houseId);
		}
		case "iHouse/updateInfo": {
			House old = house(v(p, "id"));
			if (old == null) {
				return "0";
			}
			h = houseForm(p);
			h.houseId = old.houseId;
			h.userIdT = old.userIdT;
			h.state = old.state;
			h.zuobiao = old.zuobiao;
			h.houseImg = or(saveAll(p, files, "myfiles"), old.houseImg);
			houses.put(h.houseId, h);
			return "1";
		}
		case "iHouse/updateState": {
			h = house(v(p, "houseId"));
			int state = Integer.parseInt(v(p, "state"));
			if (h == null || state < 0 || state > 2) {
				return "0";
			}
			// The app sends fenNums (the rooms not rented) only when its screen shows rooms; the
			// publish flow's shows none, so without it the rooms stay as they were.
			h.state = state;
			h.fenNums = or(v(p, "fenNums"), h.fenNums);
			return "1";
		}
		case "iHouse/getInfo":
			h = house(v(p, "houseId"));
			return h == null ? "" : gson.toJson(view(h));
		case "iHouse/deleteHouse":
			h = house(v(p, "houseId"));
			if (h == null) {
				return "0";
			}
			houses.remove(h.houseId);
			u = users.get(h.userIdT);
			if (u != null) {
				u.fbnumber = String.valueOf(Math.max(0, Integer.parseInt(u.fbnumber) - 1));
			}
			return "1";
		case "iHouse/findList": {
			u = user(v(p, "userId"));
			List<House> list = new ArrayList<House>();
			for (House each : houses.values()) {
				if (u != null && each.userIdT == u.id) {
					view(each).count = 0;
					for (Rent rent : rents.values()) {
						if (matches(each, rent)) {
							each.count++;
						}
					}
					list.add(each);
				}
			}
			return gson.toJson(list);
		}
		case "iMagdebrug/save":
			u = user(v(p, "userId"));
			if (u == null) {
				return "0";
			}
			r = rentForm(p);
			for (Rent each : rents.values()) {
				if (each.userId == u.id) {
					each.used = true;
				}
			}
			r.id = ++rentSeq;
			r.userId = u.id;
			rents.put(r.id, r);
			u.qznumber = "1";
			return String.valueOf(r.id);
		case "iMagdebrug/findId":
			u = user(v(p, "userId"));
			for (Rent each : rents.values()) {
				if (u != null && each.userId == u.id && !each.used) {
					return gson.toJson(each);
				}
			}
			return "0";
		case "iMagdebrug/updatemagInfo": {
			Rent old = rent(v(p, "id"));
			if (old == null || old.used) {
				return "0";
			}
			r = rentForm(p);
			r.id = old.id;
			r.userId = old.userId;
			rents.put(r.id, r);
			return "1";
		}
		case "iMagdebrug/updateisUsed":
			r = rent(v(p, "magdebrugId"));
			if (r == null || r.used) {
				return "0";
			}
			r.used = true;
			u = users.get(r.userId);
			if (u != null) {
				u.qznumber = "0";
			}
			return "1";
		case "iSearch/findHouse": {
			r = rent(v(p, "magdebrugId"));
			if (r == null) {
				return "";
			}
			List<House> list = new ArrayList<House>();
			for (House each : houses.values()) {
				if (matches(each, r)) {
					list.add(view(each));
				}
			}
			return gson.toJson(list);
		}
		case "iSearch/findMagdebrug": {
			h = house(v(p, "houseId"));
			if (h == null) {
				return "";
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Rent each : rents.values()) {
				if (matches(h, each)) {
					User tenant = users.get(each.userId);
					Map<String, Object> t = new LinkedHashMap<String, Object>();
					t.put("userId", each.userId);
					t.put("magdebrugId", each.id);
					t.put("nickname", tenant.nickname);
					t.put("housePriceMax", each.housePriceMax);
					t.put("inTime", each.inTime);
					t.put("houseTypeId", each.houseTypeId);
					t.put("keyWords", each.keyWords);
					t.put("imgUser", tenant.imgUser);
					list.add(t);
				}
			}
			return gson.toJson(list);
		}
		case "iFriend/add": {
			User a = user(v(p, "userId1")), b = user(v(p, "userId2"));
			if (a == null || b == null || a == b) {
				return "0";
			}
			if (friendsOf(a.id).contains(b.id)) {
				return "2";
			}
			friendsOf(a.id).add(b.id);
			friendsOf(b.id).add(a.id);
			return "1";
		}
		case "iFriend/del": {
			User a = user(v(p, "userId1")), b = user(v(p, "userId2"));
			if (a == null || b == null || !friendsOf(a.id).remove(b.id)) {
				return "0";
			}
			friendsOf(b.id).remove(a.id);
			return "1";
		}
		case "iFriend/find": {
			u = user(v(p, "userId1"));
			List<User> list = new ArrayList<User>();
			if (u != null) {
				for (int id : friendsOf(u.id)) {
					list.add(users.get(id));
				}
			}
			return gson.toJson(list);
		}
		case "iComments/add": {
			User a = user(v(p, "userid1")), b = user(v(p, "userid2"));
			String content = v(p, "content");
			if (a == null || b == null || a == b || empty(content)) {
				return "0";
			}
			Comment c = new Comment();
			c.marking = Integer.parseInt(v(p, "marking"));
			c.userid1 = a.id;
			c.userid2 = b.id;
			c.content = content;
			c.time = now();
			comments.add(c);
			b.pinglun = String.valueOf(commentsOn(b.id).size());
			return "1";
		}
		case "iComments/queryForUser2": {
			u = user(v(p, "userId2"));
			List<Comment> list = u == null ? new ArrayList<Comment>() : commentsOn(u.id);
			for (Comment c : list) {
				User writer = users.get(c.userid1);
				c.nickname = writer.nickname;
				c.imgUser = writer.imgUser;
			}
			return gson.toJson(list);
		}
		case "iComments/getAvgComments": {
			u = user(v(p, "userId2"));
			List<Comment> list = u == null ? new ArrayList<Comment>() : commentsOn(u.id);
			double sum = 0;
			for (Comment c : list) {
				sum += c.marking;
			}
			Map<String, String> avg = new HashMap<String, String>();
			avg.put("marking", list.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / list.size()));
			return gson.toJson(avg);
		}
		case "iReport/add": {
			User a = user(v(p, "userid1")), b = user(v(p, "userid2"));
			String info = v(p, "info");
			if (a == null || b == null || empty(info)) {
				return "0";
			}
			reports.add(new String[] { String.valueOf(a.id), String.valueOf(b.id), info });
			return "1";
		}
		default:
			return null;
		}
	}

	/**
	 * A house matches a request that is still open when it is not rented, lies in the request's
	 * city, and offers the whole (rentalMode 1 or 3) or one of its free rooms (rentalMode 2 or 3,
	 * room indexes below roomNum listed in fenNums) for at most housePriceMax; and the house and the
	 * request belong to different users.
	 */
	private static boolean matches(House h, Rent r) {
		if (r.used || h.state > 1 || h.mapCityId != r.mapCityId || h.userIdT == r.userId) {
			return false;
		}
		if ((h.rentalMode & 1) != 0 && h.housePrice <= r.housePriceMax) {
			return true;
		}
		if ((h.rentalMode & 2) != 0) {
			int[] prices = { h.themainPrice, h.price1, h.price2, h.price3 };
			int rooms = h.roomNum != null && h.roomNum.matches("\\d") ? Integer.parseInt(h.roomNum) : 0;
			for (String room : nonNull(h.fenNums).split(",")) {
				if (room.matches("\\d") && Integer.parseInt(room) < Math.min(rooms, prices.length)
						&& prices[Integer.parseInt(room)] <= r.housePriceMax) {
					return true;
				}
			}
		}
		return false;
	}

	private House houseForm(Map<String, List<String>> p) {
		House h = new House();
		h.rentalMode = Integer.parseInt(v(p, "rentalMode"));
		h.mapProvinceId = Integer.parseInt(v(p, "mapProvinceId"));
		h.mapCityId = Integer.parseInt(v(p, "mapCityId"));
		h.mapDistrictId = Integer.parseInt(v(p, "mapDistrictId"));
		h.houseAddress = v(p, "houseAddress");
		h.houseBig = Integer.parseInt(v(p, "houseBig"));
		h.houseSmall = Integer.parseInt(v(p, "houseSmall"));
		h.hasLift = v(p, "hasLift");
		h.roomNum = v(p, "roomNum");
		h.hallNum = v(p, "hallNum");
		h.houseType = v(p, "houseTypeId");
		h.houseSize = v(p, "houseSize");
		h.houseRenovation = Integer.parseInt(v(p, "houseRenovation"));
		h.housePrice = Integer.parseInt(v(p, "housePrice"));
		h.houseInfo = v(p, "houseInfo");
		h.depositFs = v(p, "depositFs");
		h.fenNums = nonNull(v(p, "fenNums"));
		h.themainPrice = Integer.parseInt(v(p, "themainPrice"));
		h.price1 = Integer.parseInt(v(p, "price1"));
		h.price2 = Integer.parseInt(v(p, "price2"));
		h.price3 = Integer.parseInt(v(p, "price3"));
		h.price4 = Integer.parseInt(v(p, "price4"));
		return h;
	}

	private Rent rentForm(Map<String, List<String>> p) {
		Rent r = new Rent();
		r.housePriceMax = Integer.parseInt(v(p, "housePriceMax"));
		// Stored as "yyyy-MM-dd HH:mm:ss"; the app sends two spaces before the time.
		r.inTime = nonNull(v(p, "inTime")).trim().replaceAll("\\s+", " ");
		r.houseTypeId = Integer.parseInt(v(p, "houseTypeId"));
		r.keyWords = v(p, "keyWords");
		r.mapProvinceId = Integer.parseInt(v(p, "mapProvinceId"));
		r.mapCityId = Integer.parseInt(v(p, "mapCityId"));
		r.mapDistrictId = Integer.parseInt(v(p, "mapDistrictId"));
		return r;
	}

	/** Fills in the owner's nickname and picture. */
	private House view(House h) {
		User owner = users.get(h.userIdT);
		h.nickname = owner == null ? null : owner.nickname;
		h.imgUser = owner == null ? null : owner.imgUser;
		return h;
	}

	private User newUser() {
		User u = new User();
		u.id = ++userSeq;
		u.hxUsername = "hlgy" + u.id;
		u.hxPassword = UUID.randomUUID().toString().substring(0, 8);
		users.put(u.id, u);
		return u;
	}

	/** The user's JSON with preLoginTime the previous login ("" on the first); records this one. */
	private String login(User u) {
		u.preLoginTime = u.lastLogin == null ? "" : u.lastLogin;
		String json = gson.toJson(u);
		u.lastLogin = now();
		return json;
	}

	private boolean codeOk(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone));
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phoneNumber != null && u.phoneNumber.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private User user(String id) {
		return users.get(id(id));
	}

	private House house(String id) {
		return houses.get(id(id));
	}

	private Rent rent(String id) {
		return rents.get(id(id));
	}

	private Set<Integer> friendsOf(int id) {
		if (!friends.containsKey(id)) {
			friends.put(id, new HashSet<Integer>());
		}
		return friends.get(id);
	}

	private List<Comment> commentsOn(int id) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.userid2 == id) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * Keeps the uploaded files, which NanoHTTPD names key, key1, key2... in order; returns their
	 * paths joined by ",", or null when none was sent.
	 */
	private String saveAll(Map<String, List<String>> p, Map<String, String> files, String key) throws IOException {
		String paths = null;
		for (int i = 0; files.containsKey(i == 0 ? key : key + i); i++) {
			String name = i == 0 ? key : key + i;
			String path = save(files.get(name), v(p, name));
			paths = paths == null ? path : paths + "," + path;
		}
		return paths;
	}

	/** Copies an uploaded temp file into the upload folder; returns the path it is served at. */
	private String save(String tmp, String fileName) throws IOException {
		String name = nonNull(fileName);
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
		String saved = UUID.randomUUID().toString().replace("-", "") + ext;
		Files.copy(Paths.get(tmp), uploadDir.resolve(saved));
		return "upload/" + saved;
	}

	private static Integer id(String id) {
		try {
			return Integer.valueOf(id.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String v(Map<String, List<String>> p, String key) {
		List<String> values = p.get(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static String or(String s, String other) {
		return s == null ? other : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}
}
