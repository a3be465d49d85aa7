// Stand-in for the app's content/API server (config.json's cyvotia_host and module URLs), run on 127.0.0.1 for tests and the start.
package com.cyvotia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the files under a data folder (feeds, images, config/<build pk>.json for the live config) and
 * answers the login, message and session APIs, keeping what it received where a run can read it.
 */
public final class BackendServer {

	public static final String LOGIN_PATH = "/login";
	public static final String MESSAGES_PATH = "/messages";
	public static final String SESSION_PATH = "/analytics/log_application_download";
	public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
	public static final String SESSION_SALT = "SESSION_SALT_PLACEHOLDER";

	/** One multipart post to /messages: its text fields and its photo part, if any. */
	public static final class Message {
		public final Map<String, String> fields;
		public final byte[] photo;
		public final String photoFilename;
		public final String photoContentType;

		Message(Map<String, String> fields, byte[] photo, String photoFilename, String photoContentType) {
			this.fields = Collections.unmodifiableMap(fields);
			this.photo = photo;
			this.photoFilename = photoFilename;
			this.photoContentType = photoContentType;
		}

		public String get(String name) {
			return fields.get(name);
		}
	}

	/** One session call that the server accepted (k matched). */
	public static final class Session {
		public final String udid;
		public final String app;
		public final String build;
		public final String k;

		Session(String udid, String app, String build, String k) {
			this.udid = udid;
			this.app = app;
			this.build = build;
			this.k = k;
		}
	}

	private final int port;
	private final File dataDir;
	private HttpServer server;

	private volatile String accountUser;
	private volatile String accountPassword;
	private volatile int failStatus;

	private final List<Message> messages = new CopyOnWriteArrayList<Message>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final List<String> loginUsers = new CopyOnWriteArrayList<String>();
	private final Map<String, Integer> requestCounts = new ConcurrentHashMap<String, Integer>();

	public BackendServer(int port, File dataDir) {
		this.port = port;
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("backend.port", "18765"));
		File data = new File(System.getProperty("backend.data", "stubs/backend/data"));
		BackendServer backend = new BackendServer(port, data);
		backend.start();
		System.out.println("backend listening on http://127.0.0.1:" + backend.getPort() + " serving " + data.getAbsolutePath());
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The bound port (the one given, or the one picked when 0 was given). */
	public int getPort() {
		return server != null ? server.getAddress().getPort() : port;
	}

	public File getDataDir() {
		return dataDir;
	}

	public void setAccount(String user, String password) {
		this.accountUser = user;
		this.accountPassword = password;
	}

	/** A status above 0 makes login, messages and session answer it instead of their work; 0 turns it off. */
	public void setFailStatus(int status) {
		this.failStatus = status;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Session> getSessions() {
		return sessions;
	}

	/** The usernames of the login POSTs, in order, whatever their outcome. */
	public List<String> getLoginUsers() {
		return loginUsers;
	}

	public int getRequestCount(String path) {
		Integer count = requestCounts.get(path);
		return count == null ? 0 : count;
	}

	public Map<String, Integer> getRequestCounts() {
		return Collections.unmodifiableMap(requestCounts);
	}

	public void reset() {
		messages.clear();
		sessions.clear();
		loginUsers.clear();
		requestCounts.clear();
		failStatus = 0;
	}

	/** k as HttpSessionSender computes it: the uppercased hex MD5 of the salt, udid and app id. */
	public static String sessionKey(String udid, String appId) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Platform default charset, as Md5.md5 does.
			byte[] hash = digest.digest((SESSION_SALT + udid + appId).getBytes());
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString().toUpperCase();
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			requestCounts.merge(path, 1, Integer::sum);

			if ("POST".equals(method) && LOGIN_PATH.equals(path)) {
				handleLogin(exchange);
			}
			else if ("POST".equals(method) && MESSAGES_PATH.equals(path)) {
				handleMessage(exchange);
			}
			else if ("GET".equals(method) && SESSION_PATH.equals(path)) {
				handleSession(exchange);
			}
			else if ("GET".equals(method) && CONFIG_PATH.equals(path)) {
				String build = parseQuery(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).get("build");
				serveFile(exchange, build == null ? null : resolve("config/" + build + ".json"));
			}
			else if ("GET".equals(method)) {
				serveFile(exchange, resolve(path));
			}
			else {
				send(exchange, 405, "text/plain", new byte[0]);
			}
		}
		catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		finally {
			exchange.close();
		}
	}

	private void handleLogin(HttpExchange exchange) throws IOException {
		byte[] body = readBody(exchange);
		if (failStatus > 0) {
			send(exchange, failStatus, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> form = parseQuery(new String(body, StandardCharsets.ISO_8859_1), charsetOf(exchange.getRequestHeaders().getFirst("Content-Type"), StandardCharsets.UTF_8));
		String user = form.get("username");
		String password = form.get("password");
		loginUsers.add(String.valueOf(user));
		boolean authenticated = accountUser != null && accountUser.equals(user) && accountPassword != null && accountPassword.equals(password);
		send(exchange, 200, "application/json", ("{\"authenticated\":" + authenticated + "}").getBytes(StandardCharsets.UTF_8));
	}

	private void handleMessage(HttpExchange exchange) throws IOException {
		byte[] body = readBody(exchange);
		if (failStatus > 0) {
			send(exchange, failStatus, "text/plain", new byte[0]);
			return;
		}
		String boundary = headerParam(exchange.getRequestHeaders().getFirst("Content-Type"), "boundary");
		if (boundary == null) {
			send(exchange, 400, "text/plain", "multipart/form-data with a boundary expected".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		byte[] photo = null;
		String photoFilename = null;
		String photoContentType = null;

		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			// "--" after the delimiter closes the body
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			// the part ends at the line break before the next delimiter
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int contentStart = headersEnd + 4;
			if (headersEnd < 0 || headersEnd > end) {
				headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				contentStart = headersEnd + 2;
			}
			if (headersEnd >= 0 && headersEnd <= end) {
				String name = null;
				String filename = null;
				String contentType = null;
				for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
					int colon = line.indexOf(':');
					if (colon < 0) {
						continue;
					}
					String header = line.substring(0, colon).trim();
					String value = line.substring(colon + 1).trim();
					if (header.equalsIgnoreCase("Content-Disposition")) {
						name = headerParam(value, "name");
						filename = headerParam(value, "filename");
					}
					else if (header.equalsIgnoreCase("Content-Type")) {
						contentType = value;
					}
				}
				byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, end));
				if (filename != null) {
					photo = content;
					photoFilename = filename;
					photoContentType = contentType;
				}
				else if (name != null) {
					fields.put(name, new String(content, charsetOf(contentType, StandardCharsets.UTF_8)));
				}
			}
			at = next;
		}
		messages.add(new Message(fields, photo, photoFilename, photoContentType));
		send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	private void handleSession(HttpExchange exchange) throws IOException {
		if (failStatus > 0) {
			send(exchange, failStatus, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		String udid = query.get("udid");
		String app = query.get("app");
		String k = query.get("k");
		if (udid != null && app != null && k != null && k.equals(sessionKey(udid, app))) {
			sessions.add(new Session(udid, app, query.get("build"), k));
			send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
		}
		else {
			send(exchange, 403, "text/plain", "bad key".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The file under the data folder for a request path, or null when the path leaves the folder. */
	private File resolve(String path) throws IOException {
		File file = new File(dataDir, path.startsWith("/") ? path.substring(1) : path);
		String root = dataDir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(root) ? file : null;
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		// read on every request: tests swap the files while the server runs
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (lower.endsWith(".png")) return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
		if (lower.endsWith(".json")) return "application/json";
		if (lower.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static Map<String, String> parseQuery(String query, Charset charset) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (query == null) {
			return values;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
		return values;
	}

	/** A parameter (name=value or name="value") of a header value such as Content-Type or Content-Disposition. */
	private static String headerParam(String header, String param) {
		if (header == null) {
			return null;
		}
		for (String piece : header.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
				String value = p.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static Charset charsetOf(String contentType, Charset fallback) {
		String name = headerParam(contentType, "charset");
		try {
			return name == null ? fallback : Charset.forName(name);
		}
		catch (RuntimeException e) {
			return fallback;
		}
	}

	private static int skipLineEnd(byte[] data, int at) {
		if (at < data.length && data[at] == '\r') at++;
		if (at < data.length && data[at] == '\n') at++;
		return at;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
