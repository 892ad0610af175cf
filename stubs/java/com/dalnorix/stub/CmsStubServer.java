/*
 * Stand-in for the TV station's EPG/CMS server that the app talks to (the real one can't be had).
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) answering the app's protocol from its own data file
 * (cms-data.xml on the class path): every answer is computed from the request, the data and the stub's clock.
 * Tests and the app's start run it in-process; main() runs it alone.
 */
package com.dalnorix.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmsStubServer {

	private static final String GX = "/nn_cms/nn_cms_view/gxtv/";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssZ");

	private record Reply(int code, String type, byte[] body) {
		static Reply xml(String s) {
			return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + s).getBytes(UTF_8));
		}

		static Reply text(String type, String s) {
			return new Reply(200, type + "; charset=utf-8", s.getBytes(UTF_8));
		}
	}

	private static final Pattern FILE = Pattern.compile("/((?:img|media|live)(?:/[^/]+)?)/([^/]+)\\.(png|mp4|m3u8|ts)");
	private static final Reply NOT_FOUND = new Reply(404, "text/plain", "not found".getBytes(UTF_8));

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Element root;
	private final Map<String, Element> packages = new LinkedHashMap<>();
	private final Map<String, Element> videos = new HashMap<>();
	private final Map<String, Element> infos = new HashMap<>();
	private final Map<String, Element> votes = new HashMap<>();
	private final Set<String> images = new HashSet<>();
	private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();
	private final Map<String, Integer> voteCounts = new HashMap<>();
	private final Map<String, Long> lastVotes = new HashMap<>();
	private final Map<String, String[]> users = new HashMap<>();
	private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
	private final int gapMinutes;
	private volatile int statistics, infoSearches;
	private volatile long clockOffset;
	private volatile String voteStart, voteEnd;

	private CmsStubServer(int port) throws IOException {
		try (InputStream in = CmsStubServer.class.getResourceAsStream("/cms-data.xml")) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cms-data.xml: " + e.getMessage(), e);
		}
		for (Element p : children(root, "package")) {
			packages.put(p.getAttribute("id"), p);
			for (Element e : children(p, null)) {
				for (String suffix : new String[] { "", "_b", "_s" })
					images.add(e.getAttribute("img") + suffix);
				if (e.getTagName().equals("info"))
					infos.put(e.getAttribute("id"), e);
				else if (!e.getTagName().equals("item"))
					videos.put(e.getAttribute("video_id"), e);
			}
		}
		NodeList all = root.getElementsByTagName("vote");
		for (int i = 0; i < all.getLength(); i++) {
			Element v = (Element) all.item(i);
			votes.put(v.getAttribute("id"), v);
			voteCounts.put(v.getAttribute("id"), Integer.parseInt(v.getAttribute("num")));
			if (v.hasAttribute("img"))
				images.add(v.getAttribute("img"));
		}
		gapMinutes = Integer.parseInt(root.getAttribute("gap_time"));
		LocalDateTime started = LocalDateTime.now();
		voteStart = started.plusDays(Long.parseLong(root.getAttribute("vote_start_day"))).format(STAMP);
		voteEnd = started.plusDays(Long.parseLong(root.getAttribute("vote_end_day"))).format(STAMP);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static CmsStubServer start(int port) throws IOException {
		CmsStubServer s = new CmsStubServer(port);
		s.server.start();
		return s;
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public void setClockOffset(long millis) {
		clockOffset = millis;
	}

	public void setVoteWindow(String start, String end) {
		voteStart = start;
		voteEnd = end;
	}

	public int statisticsCount() {
		return statistics;
	}

	public int infoSearchCount() {
		return infoSearches;
	}

	public List<String> feedback() {
		synchronized (feedback) {
			return new ArrayList<>(feedback);
		}
	}

	public synchronized int voteCount(String voteId) {
		return voteCounts.getOrDefault(voteId, 0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).host());
	}

	private ZonedDateTime now() {
		return Instant.ofEpochMilli(System.currentTimeMillis() + clockOffset).atZone(ZoneId.systemDefault());
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			String h = ex.getRequestHeaders().getFirst("Host");
			r = route(ex, ex.getRequestURI().getPath(), q, "http://" + (h == null || h.isEmpty() ? host() : h));
		} catch (RuntimeException e) {
			r = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.code(), r.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body());
		}
	}

	private Reply route(HttpExchange ex, String path, Map<String, String> q, String base) {
		String f = q.getOrDefault("nns_func", "");
		switch (path) {
		case GX + "n300_a_a.php":
			switch (f) {
			case "get_main_url":
				return Reply.xml("<result state=\"0\">" + tag("api", "name", "epg", "url", base + GX + "n3_a_a.php") + "</result>");
			case "set_app_count":
				synchronized (this) {
					statistics++;
				}
				return Reply.xml(tag("result", "state", "0"));
			case "get_ip":
				return Reply.text("text/plain", ex.getRemoteAddress().getAddress().getHostAddress());
			case "set_feedback":
				if (q.containsKey("nns_content"))
					feedback.add(q.get("nns_content"));
				return Reply.xml(tag("result", "state", "0"));
			}
			return NOT_FOUND;
		case GX + "n3_a_a.php":
			return epg(f, q, base);
		case GX + "n301_a_a.php":
			return f.equals("check_user") ? checkUser(q) : f.equals("register_user") ? register(q)
					: f.equals("get_vote_list") ? voteList(q, base) : f.equals("set_vote") ? vote(q) : NOT_FOUND;
		case GX + "gxtv_ddfg.apk":
			return new Reply(200, "application/vnd.android.package-archive", apk());
		case GX + "blog.php":
			StringBuilder b = new StringBuilder("<h2>微博</h2>");
			for (Element p : children(children(root, "blog").get(0), "post"))
				b.append("<div><b>").append(esc(p.getAttribute("author"))).append("</b> ").append(esc(p.getAttribute("date")))
						.append("<p>").append(esc(p.getTextContent().trim())).append("</p></div>");
			return Reply.text("text/html", html("微博", "16px", b.toString()));
		case "/nn_cms/nn_cms_view/index.php":
			Element info = infos.get(q.getOrDefault("nns_topic_item_id", ""));
			if (info == null)
				return NOT_FOUND;
			String title = esc(info.getAttribute("title"));
			return Reply.text("text/html", html(title, q.getOrDefault("nns_font_size", "16px"),
					"<h3>" + title + "</h3><p>" + esc(info.getTextContent().trim()) + "</p>"));
		}
		return files(path, q, base);
	}

	private Reply files(String path, Map<String, String> q, String base) {
		Matcher m = FILE.matcher(path);
		if (!m.matches())
			return NOT_FOUND;
		String dir = m.group(1), name = m.group(2), ext = m.group(3);
		if (dir.equals("img") && ext.equals("png") && images.contains(name))
			return new Reply(200, "image/png", imageCache.computeIfAbsent(name, CmsStubServer::png));
		if (dir.equals("media") && ext.equals("mp4") && mediaOwner(name) != null)
			return new Reply(200, "video/mp4", mp4(name));
		if (dir.equals("live") && ext.equals("m3u8") && isChannel(videos.get(name))) {
			int len = num(q.get("nn_time_len")), segs = len > 0 ? (len + 9) / 10 : 3;
			long seq = len > 0 ? 0 : now().toEpochSecond() / 10;
			StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
			for (long i = seq; i < seq + segs; i++)
				b.append("#EXTINF:").append(len > 0 && i == segs - 1 ? len - 10 * i : 10).append(".0,\n").append(base).append("/live/").append(name).append('/').append(i).append(".ts\n");
			return Reply.text("application/vnd.apple.mpegurl", len > 0 ? b + "#EXT-X-ENDLIST\n" : b.toString());
		}
		if (dir.startsWith("live/") && isChannel(videos.get(dir.substring(5))) && ext.equals("ts") && name.matches("\\d+"))
			return new Reply(200, "video/mp2t", ts());
		return NOT_FOUND;
	}

	private Reply epg(String f, Map<String, String> q, String base) {
		Element pkg = packages.get(q.getOrDefault("nns_package_id", ""));
		String cat = q.getOrDefault("nns_category_id", "");
		Predicate<Element> inCat = e -> category(e).startsWith(cat);
		Function<Element, String> item = e -> item(e, base);
		Function<Element, String> info = e -> tag("info", "id", e.getAttribute("id"), "img", img(base, e.getAttribute("img")),
				"title", e.getAttribute("title"), "keyword", e.getAttribute("summary"), "video_id", e.getAttribute("video_id"), "video_type", "0");
		switch (f) {
		case "get_server_time":
			return Reply.xml(tag("result", "time", now().format(SERVER_TIME)));
		case "get_epg_packet":
			StringBuilder b = new StringBuilder("<packets>");
			packages.values().forEach(p -> b.append(tag("packet", "id", p.getAttribute("id"), "name", p.getAttribute("name"))));
			return Reply.xml(b + "</packets>");
		case "get_item_list":
			return page("item_list", select(pkg, null, inCat), q, item);
		case "search_by_app_name":
			String name = q.getOrDefault("nns_app_name", "");
			return page("item_list", select(pkg, null, inCat.and(e -> attr(e, "name").contains(name))), q, item);
		case "search_item":
			if (q.containsKey("nns_day")) {
				LocalDate today = now().toLocalDate();
				String day = q.get("nns_day");
				return page("item_list", select(pkg, "film", e -> today.plusDays(Long.parseLong(e.getAttribute("day"))).format(DAY).equals(day)), q, item);
			}
			String key = q.getOrDefault("nns_search_key", "").toUpperCase();
			return page("item_list", select(pkg, "film", e -> initials(e.getAttribute("name")).contains(key)), q, item);
		case "get_congeners":
			Element film = videos.get(q.getOrDefault("nns_video_id", ""));
			List<Element> related = film == null ? List.of() : select((Element) film.getParentNode(), film.getTagName(),
					e -> e != film && category(e).equals(category(film)));
			return page("item_list", related, q, item);
		case "search_info":
			synchronized (this) {
				infoSearches++;
			}
			String k = q.getOrDefault("nns_keyword", "");
			return page("info_list", select(pkg, "info", inCat.and(e -> e.getAttribute("title").contains(k) || e.getAttribute("summary").contains(k))), q, info);
		case "get_info_list":
			String vid = q.getOrDefault("nns_video_id", "");
			return page("info_list", select(pkg, "info", inCat.and(e -> !vid.isEmpty() && e.getAttribute("video_id").equals(vid))), q, info);
		case "get_video_info":
			return videoInfo(q, base);
		case "get_play_url":
			return playUrl(q, base);
		case "get_live_bill":
			return bill(q);
		}
		return NOT_FOUND;
	}

	private Reply videoInfo(Map<String, String> q, String base) {
		Element v = video(q);
		if (v == null)
			return Reply.xml("<video/>");
		StringBuilder b = new StringBuilder(tag("video", "id", attr(v, "video_id"), "type", type(v), "name", attr(v, "name"),
				"img", img(base, attr(v, "img") + "_s"), "package_id", ((Element) v.getParentNode()).getAttribute("id"),
				"category_id", category(v)).replace("/>", "><index index=\"0\">"));
		for (String m : v.getAttribute("media").split(" "))
			b.append(tag("media", "type", m, "id", mediaId(v, m)));
		return Reply.xml(b + "</index></video>");
	}

	private Reply playUrl(Map<String, String> q, String base) {
		Element v = video(q);
		String m = q.getOrDefault("nns_media_id", "");
		if (v == null || v != mediaOwner(m))
			return Reply.xml("<play/>");
		String vid = v.getAttribute("video_id");
		return Reply.xml(tag("play", "url", isChannel(v) ? base + "/live/" + vid + ".ts?nns_media_id=" + enc(m) : base + "/media/" + m + ".mp4"));
	}

	private Reply bill(Map<String, String> q) {
		Element ch = videos.get(q.getOrDefault("nns_video_id", ""));
		StringBuilder b = new StringBuilder("<bill_list>");
		if (isChannel(ch)) {
			LocalDate d = LocalDate.parse(q.getOrDefault("nns_begin_day", ""), DAY), end = LocalDate.parse(q.getOrDefault("nns_end_day", ""), DAY);
			for (int n = 0; !d.isAfter(end) && n < 62; d = d.plusDays(1), n++) {
				b.append("<day day=\"").append(d.format(DAY)).append("\">");
				for (Element p : children(ch, "prog"))
					b.append(tag("item", "begin", p.getAttribute("begin"), "len", p.getAttribute("len"), "desc", p.getAttribute("title")));
				b.append("</day>");
			}
		}
		return Reply.xml(b + "</bill_list>");
	}

	private synchronized Reply checkUser(Map<String, String> q) {
		String[] u = users.get(q.getOrDefault("nns_user_id", ""));
		return Reply.xml(tag("result", "state", u == null ? "2" : u[0].equals(q.getOrDefault("nns_user_password", "")) ? "0" : "1"));
	}

	private synchronized Reply register(Map<String, String> q) {
		String[] u = new String[4];
		String[] keys = { "nns_user_id", "nns_user_password", "nns_nick_name", "nns_phone" };
		for (int i = 0; i < 4; i++)
			u[i] = q.getOrDefault(keys[i], "").trim();
		String state;
		if (Arrays.stream(u).anyMatch(String::isEmpty))
			state = "1";
		else if (users.containsKey(u[0]))
			state = "2";
		else if (users.values().stream().anyMatch(o -> o[1].equals(u[2])))
			state = "3";
		else {
			users.put(u[0], new String[] { u[1], u[2], u[3] });
			state = "0";
		}
		return Reply.xml(tag("result", "state", state));
	}

	private Reply voteList(Map<String, String> q, String base) {
		String type = q.getOrDefault("nns_type", "");
		List<Element> list = new ArrayList<>();
		if (type.equals("5"))
			list = children(children(root, "singers").get(0), "vote");
		else if (type.equals("9"))
			for (Element s : children(root, "songs"))
				if (s.getAttribute("edition").equals(q.getOrDefault("nns_edition", "")))
					list = children(s, "vote");
		StringBuilder b = new StringBuilder("<vote_list start_time=\"" + esc(voteStart) + "\" end_time=\"" + esc(voteEnd) + "\" gap_time=\"" + gapMinutes + "\">");
		for (Element v : list)
			b.append(tag("vote", "id", v.getAttribute("id"), "name", v.getAttribute("name"), "num", String.valueOf(voteCount(v.getAttribute("id"))),
					v.hasAttribute("img") ? "img" : "singer", v.hasAttribute("img") ? img(base, v.getAttribute("img")) : v.getAttribute("singer")));
		return Reply.xml(b + "</vote_list>");
	}

	private synchronized Reply vote(Map<String, String> q) {
		String id = q.getOrDefault("nns_vote_id", ""), type = q.getOrDefault("nns_type", "");
		Element v = votes.get(id);
		if (v == null || !((Element) v.getParentNode()).getTagName().equals(type.equals("5") ? "singers" : type.equals("9") ? "songs" : ""))
			return Reply.xml(tag("result", "state", "1"));
		LocalDateTime t = now().toLocalDateTime();
		String key = q.getOrDefault("nns_user_id", "") + "|" + type;
		Long last = lastVotes.get(key);
		long ms = System.currentTimeMillis() + clockOffset;
		if (t.isBefore(LocalDateTime.parse(voteStart, STAMP)) || t.isAfter(LocalDateTime.parse(voteEnd, STAMP))
				|| last != null && ms - last < gapMinutes * 60_000L)
			return Reply.xml(tag("result", "state", "0"));
		lastVotes.put(key, ms);
		voteCounts.merge(id, 1, Integer::sum);
		return Reply.xml(tag("result", "state", "2"));
	}

	private String item(Element e, String base) {
		String playDesc = "";
		if (isChannel(e)) {
			int s = now().toLocalTime().toSecondOfDay();
			for (Element p : children(e, "prog")) {
				int b = hms(p.getAttribute("begin"));
				if (b <= s && s < b + num(p.getAttribute("len")))
					playDesc = p.getAttribute("title");
			}
		} else
			playDesc = attr(e, "desc");
		String img = attr(e, "img"), pkg = ((Element) e.getParentNode()).getAttribute("id");
		return tag("item", "id", e.getAttribute("id"), "video_id", attr(e, "video_id"), "name", attr(e, "name"), "big_img", img(base, img + "_b"),
				"normal_img", img(base, img), "small_img", img(base, img + "_s"), "time_len", orZero(attr(e, "time_len")), "video_type", type(e),
				"play_count", orZero(attr(e, "play_count")), "user_score", orZero(attr(e, "user_score")), "point", orZero(attr(e, "point")),
				"package_id", pkg, "category_id", category(e), "play_desc", playDesc);
	}

	/** An attribute of e, or for a poster with none, that of the film it shows. */
	private String attr(Element e, String name) {
		if (e.hasAttribute(name) || !e.getTagName().equals("item"))
			return e.getAttribute(name);
		Element film = videos.get(e.getAttribute("video_id"));
		return film == null ? "" : film.getAttribute(name);
	}

	/** The element's category, else its package's. */
	private static String category(Element e) {
		return e.hasAttribute("category_id") ? e.getAttribute("category_id") : ((Element) e.getParentNode()).getAttribute("category_id");
	}

	private Element video(Map<String, String> q) {
		Element v = videos.get(q.getOrDefault("nns_video_id", ""));
		String t = q.get("nns_video_type");
		return v == null || t != null && !t.equals(type(v)) ? null : v;
	}

	private Element mediaOwner(String mediaId) {
		int i = mediaId.lastIndexOf('_');
		Element v = i < 0 ? null : videos.get(mediaId.substring(0, i));
		if (v != null)
			for (String m : v.getAttribute("media").split(" "))
				if (mediaId(v, m).equals(mediaId))
					return v;
		return null;
	}

	private static String mediaId(Element v, String type) {
		return v.getAttribute("video_id") + "_" + type.toLowerCase();
	}

	private static boolean isChannel(Element e) {
		return e != null && e.getTagName().equals("channel");
	}

	private static String type(Element e) {
		return isChannel(e) ? "1" : "0";
	}

	/** Pinyin initials: the first letter of each ideograph's first reading, other characters kept; upper case. */
	static String initials(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			String[] p = PinyinHelper.toHanyuPinyinStringArray(c);
			b.append(p != null && p.length > 0 ? p[0].charAt(0) : c);
		}
		return b.toString().toUpperCase();
	}

	private Reply page(String tag, List<Element> all, Map<String, String> q, Function<Element, String> render) {
		int size = num(q.get("nns_page_size")), index = num(q.get("nns_page_index"));
		int pages = size > 0 ? (all.size() + size - 1) / size : all.isEmpty() ? 0 : 1;
		if (size <= 0)
			size = all.size();
		StringBuilder b = new StringBuilder("<" + tag + " page_count=\"" + pages + "\">");
		for (long i = (long) index * size; index >= 0 && i < Math.min(all.size(), ((long) index + 1) * size); i++)
			b.append(render.apply(all.get((int) i)));
		return Reply.xml(b + "</" + tag + ">");
	}

	private static List<Element> select(Element parent, String tagName, Predicate<Element> p) {
		List<Element> out = new ArrayList<>();
		if (parent != null)
			for (Element e : children(parent, tagName))
				if (p.test(e))
					out.add(e);
		return out;
	}

	private static List<Element> children(Element parent, String tagName) {
		List<Element> out = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e && (tagName == null || e.getTagName().equals(tagName)))
				out.add(e);
		return out;
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
		return m;
	}

	private static String tag(String name, String... kv) {
		StringBuilder b = new StringBuilder("<").append(name);
		for (int i = 0; i < kv.length; i += 2)
			b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		return b.append("/>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String html(String title, String fontSize, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><style>body{font-size:" + esc(fontSize)
				+ "}</style></head><body>" + body + "</body></html>";
	}

	private static String img(String base, String name) {
		return base + "/img/" + enc(name) + ".png";
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, UTF_8).replace("+", "%20");
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String orZero(String s) {
		return s.isEmpty() ? "0" : s;
	}

	private static int hms(String s) {
		return Integer.parseInt(s.substring(0, 2)) * 3600 + Integer.parseInt(s.substring(2, 4)) * 60 + Integer.parseInt(s.substring(4, 6));
	}

	/** A small solid PNG whose colour comes from the name's hash. */
	private static byte[] png(String name) {
		BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++)
				im.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The bytes at a VOD media URL: an ISO media 'ftyp' box and a 'free' box naming the media. */
	private static byte[] mp4(String mediaId) {
		byte[] id = mediaId.getBytes(UTF_8);
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + id.length);
		b.putInt(24).put("ftypisom".getBytes(UTF_8)).putInt(512).put("isommp41".getBytes(UTF_8));
		b.putInt(8 + id.length).put("free".getBytes(UTF_8)).put(id);
		return b.array();
	}

	/** A live segment: MPEG transport stream null packets. */
	private static byte[] ts() {
		byte[] b = new byte[188 * 8];
		for (int i = 0; i < b.length; i += 188) {
			Arrays.fill(b, i, i + 188, (byte) 0xff);
			b[i] = 0x47;
			b[i + 1] = 0x1f;
			b[i + 2] = (byte) 0xff;
			b[i + 3] = 0x10;
		}
		return b;
	}

	/** The app package served for download: a zip (as an APK is) holding a note on what it is. */
	private static byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write("App package served by the CMS stand-in server.\n".getBytes(UTF_8));
			z.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
