/*
 * Stand-in for the outside web hosts the app calls (news feeds, Graph, Twitter, YouTube, Flickr, Google's
 * token service, the push and login hosts) and for Amazon S3 on s3.amazonaws.com (path-style: bucket create,
 * object put/get/delete, listing by prefix, the bucket list; signatures are not checked). stubs/hosts sends
 * those names to 127.0.0.1; this serves HTTP on port 80 and HTTPS on 443 there, with the key in javax.net.ssl.keyStore
 * (target/standins.p12, made by the build). It answers only from what a run or test gives it (put, or a
 * folder laid out as HOST/PATH given to main) and from what the app PUTs or POSTs; anything else is 404.
 */
package standins;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

public class WebStandIn {

	/** System property holding the running servers and content, so each Robolectric sandbox sees the same. */
	private static final String KEY = "standins.WebStandIn";
	private static final String S3_HOST = "s3.amazonaws.com";

	/** "host path?query" to {content type, bytes}: what a GET answers. */
	private final Map<String, Object[]> content;
	/** "host path?query" to the last body the app PUT or POSTed there. */
	private final Map<String, byte[]> posted;
	/** "host path?query" to the scheme ("http" or "https") of the last PUT or POST there. */
	private final Map<String, String> schemes;
	private final Object[] shared;

	@SuppressWarnings("unchecked")
	private WebStandIn(Object[] shared) {
		this.shared = shared;
		content = (Map<String, Object[]>) shared[0];
		posted = (Map<String, byte[]>) shared[1];
		schemes = (Map<String, String>) shared[4];
	}

	/** Starts the servers once per JVM; later calls return the running one. */
	public static synchronized WebStandIn start() throws Exception {
		Object[] shared = (Object[]) System.getProperties().get(KEY);
		if (shared == null) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			shared = new Object[] { new ConcurrentHashMap<String, Object[]>(), new ConcurrentHashMap<String, byte[]>(), http, https,
					new ConcurrentHashMap<String, String>() };
			WebStandIn web = new WebStandIn(shared);
			http.createContext("/", web::handle);
			https.createContext("/", web::handle);
			// each connection on a thread of its own, so a slow TLS handshake holds up no other call
			http.setExecutor(Executors.newCachedThreadPool());
			https.setExecutor(Executors.newCachedThreadPool());
			http.start();
			https.start();
			System.getProperties().put(KEY, shared);
		}
		return new WebStandIn(shared);
	}

	public void stop() {
		System.getProperties().remove(KEY);
		((HttpServer) shared[2]).stop(0);
		((HttpServer) shared[3]).stop(0);
	}

	/** What a GET of http(s)://host/pathAndQuery answers from now on. */
	public void put(String host, String pathAndQuery, String contentType, byte[] body) {
		content.put(host + " " + pathAndQuery, new Object[] { contentType, body });
	}

	/** The last body the app PUT or POSTed to host/pathAndQuery, or null. */
	public byte[] posted(String host, String pathAndQuery) {
		return posted.get(host + " " + pathAndQuery);
	}

	/** The scheme ("http" or "https") of the last PUT or POST to host/pathAndQuery, or null. */
	public String postedOver(String host, String pathAndQuery) {
		return schemes.get(host + " " + pathAndQuery);
	}

	private void handle(HttpExchange x) throws IOException {
		String host = x.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		String path = x.getRequestURI().getPath(), query = x.getRequestURI().getRawQuery();
		String key = host + " " + path + (query == null ? "" : "?" + query);
		byte[] body = x.getRequestBody().readAllBytes();
		if (x.getRequestMethod().matches("PUT|POST"))
			schemes.put(key, x instanceof HttpsExchange ? "https" : "http");
		Object[] answer = content.get(key);
		int code = 200;
		switch (x.getRequestMethod()) {
		case "PUT":
			put(host, key.substring(host.length() + 1), x.getRequestHeaders().getFirst("Content-Type"), body);
			posted.put(key, body);
			answer = null;
			break;
		case "POST":
			posted.put(key, body);
			break;
		case "DELETE":
			content.remove(key);
			posted.remove(key);
			code = 204;
			answer = null;
			break;
		default:
			if (host.equals(S3_HOST) && path.equals("/")) {
				answer = new Object[] { "application/xml", buckets().getBytes(StandardCharsets.UTF_8) };
			} else if (host.equals(S3_HOST) && path.matches("/[^/]+/?")) {
				answer = new Object[] { "application/xml", list(path.split("/")[1], query).getBytes(StandardCharsets.UTF_8) };
			} else if (answer == null && posted.containsKey(key)) {
				answer = new Object[] { null, posted.get(key) };
			} else if (answer == null) {
				code = 404;
			}
		}
		byte[] out = answer == null ? new byte[0] : (byte[]) answer[1];
		if (answer != null && answer[0] != null) {
			x.getResponseHeaders().set("Content-Type", (String) answer[0]);
		}
		if (answer != null || x.getRequestMethod().equals("PUT")) {
			eTag(x, answer == null ? body : out);
		}
		x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	/** S3 ListAllMyBucketsResult of the buckets that hold something (the answer to a GET of "/"). */
	private String buckets() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListAllMyBucketsResult"
				+ " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Owner><ID>standins</ID></Owner><Buckets>");
		for (String bucket : new TreeSet<>(content.keySet().stream().filter(k -> k.startsWith(S3_HOST + " /"))
				.map(k -> k.split("/")[1]).toList())) {
			xml.append("<Bucket><Name>").append(escape(bucket)).append("</Name></Bucket>");
		}
		return xml.append("</Buckets></ListAllMyBucketsResult>").toString();
	}

	/** S3 ListBucketResult of the objects held in bucket whose keys start with the query's prefix. */
	private String list(String bucket, String query) {
		String prefix = "";
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("prefix=")) {
				prefix = URLDecoder.decode(param.substring(7), StandardCharsets.UTF_8);
			}
		}
		String start = S3_HOST + " /" + bucket + "/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>" + bucket + "</Name><Prefix>"
				+ escape(prefix) + "</Prefix><IsTruncated>false</IsTruncated>");
		for (Map.Entry<String, Object[]> e : new TreeMap<>(content).entrySet()) {
			if (e.getKey().startsWith(start + prefix) && e.getKey().length() > start.length()) {
				xml.append("<Contents><Key>").append(escape(e.getKey().substring(start.length()))).append("</Key><Size>")
						.append(((byte[]) e.getValue()[1]).length).append("</Size></Contents>");
			}
		}
		return xml.append("</ListBucketResult>").toString();
	}

	/**
	 * S3's ETag, the MD5 of the object, which the AWS SDK checks on put and get. It reads the header as
	 * "ETag", and Headers would write it as "Etag", so it goes into Headers' map as is (needs
	 * --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
	 */
	@SuppressWarnings("unchecked")
	private static void eTag(HttpExchange x, byte[] body) throws IOException {
		try {
			Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body));
			((Map<String, List<String>>) map.get(x.getResponseHeaders())).put("ETag", List.of("\"" + md5 + "\""));
		} catch (ReflectiveOperationException | NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Starts the stand-in; an optional folder holds answers as FOLDER/HOST/PATH (a file name may end in ?QUERY). */
	public static void main(String[] args) throws Exception {
		WebStandIn web = start();
		if (args.length > 0) {
			Path dir = Paths.get(args[0]);
			try (Stream<Path> files = Files.walk(dir)) {
				for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					Path rel = dir.relativize(f);
					web.put(rel.getName(0).toString(), "/" + rel.subpath(1, rel.getNameCount()).toString().replace('\\', '/'),
							Files.probeContentType(f), Files.readAllBytes(f));
				}
			}
		}
		System.out.println("WebStandIn: serving on 127.0.0.1:80 and :443");
	}
}
