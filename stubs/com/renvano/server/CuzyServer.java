/*
 * Stand-in for the Cuzy goods server (a remote service that can't be had here). It answers the form
 * POSTs that CuzyNetCenter sends to <base>registerApp and <base>appItem (base path /Api/api/) from
 * the catalogue stubs/cuzy-catalogue.tsv (title, price, promotion price, 30-day sales, theme), and
 * serves a placeholder picture (/pic/<row>.png) and a small page (/item/<row>) for each row.
 * Run from the project's root: java -cp target/classes com.renvano.server.CuzyServer [port]
 */
package com.renvano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CuzyServer {
	private final HttpServer server;
	private final List<String[]> catalogue = new ArrayList<String[]>();
	private final Map<String, String> credentials = new ConcurrentHashMap<String, String>();
	private final byte[] picture;

	public static void main(String[] args) throws IOException {
		CuzyServer cuzyServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Cuzy stand-in at " + cuzyServer.baseUrl());
	}

	public static CuzyServer start(int port) throws IOException {
		return new CuzyServer(port);
	}

	private CuzyServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs", "cuzy-catalogue.tsv"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				catalogue.add(line.split("\t"));
			}
		}
		picture = Files.readAllBytes(Paths.get("stubs", "cuzy-item.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Api/api/registerApp", exchange -> registerApp(exchange, readForm(exchange)));
		server.createContext("/Api/api/appItem", exchange -> appItem(exchange, readForm(exchange)));
		server.createContext("/pic/", exchange -> reply(exchange, "image/png", picture));
		server.createContext("/item/", this::itemPage);
		server.start();
	}

	public String baseUrl() {
		return host() + "/Api/api/";
	}

	public void stop() {
		server.stop(0);
	}

	private String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void registerApp(HttpExchange exchange, Map<String, String> form) throws IOException {
		String appKey = form.get("appkey");
		String appSecret = form.get("appsecret");
		if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
			replyJson(exchange, "{\"code\":\"1\",\"msg\":\"appkey and appsecret are required\"}");
			return;
		}
		String credential = UUID.randomUUID().toString();
		credentials.put(appKey, credential);
		replyJson(exchange, "{\"code\":\"0\",\"data\":{\"credential\":" + quote(credential) + "}}");
	}

	private void appItem(HttpExchange exchange, Map<String, String> form) throws IOException {
		String appKey = form.get("appkey");
		if (appKey == null || !credentials.containsKey(appKey)) {
			replyJson(exchange, "{\"code\":\"2\",\"msg\":\"appkey is not registered\"}");
			return;
		}
		int page;
		int perPage;
		try {
			page = Integer.parseInt(form.get("page"));
			perPage = Integer.parseInt(form.get("prepage"));
		} catch (NumberFormatException e) {
			replyJson(exchange, "{\"code\":\"3\",\"msg\":\"page and prepage must be numbers\"}");
			return;
		}
		String searchKey = form.get("searchkey");
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < catalogue.size(); i++) {
			String[] row = catalogue.get(i);
			if (searchKey != null ? row[0].contains(searchKey) : row[4].equals(form.get("theme"))) {
				rows.add(i);
			}
		}
		StringBuilder data = new StringBuilder();
		for (int i = page * perPage; i >= 0 && i < rows.size() && i < (page + 1) * perPage; i++) {
			int index = rows.get(i);
			String[] row = catalogue.get(index);
			data.append(data.length() == 0 ? "" : ",")
				.append("{\"title\":").append(quote(row[0]))
				.append(",\"click_url\":").append(quote(host() + "/item/" + index))
				.append(",\"pic_url\":").append(quote(host() + "/pic/" + index + ".png"))
				.append(",\"price\":").append(quote(row[1]))
				.append(",\"promotion_price\":").append(quote(row[2]))
				.append(",\"commission_num\":").append(quote(row[3])).append("}");
		}
		replyJson(exchange, "{\"code\":\"0\",\"data\":[" + data + "]}");
	}

	private void itemPage(HttpExchange exchange) throws IOException {
		String[] row;
		try {
			row = catalogue.get(Integer.parseInt(exchange.getRequestURI().getPath().substring("/item/".length())));
		} catch (RuntimeException e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + row[0] + "</title></head><body><h1>" + row[0]
				+ "</h1><p>价格 ￥" + row[1] + "，促销价 ￥" + row[2] + "，30天销量 " + row[3] + "</p></body></html>";
		reply(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void replyJson(HttpExchange exchange, String json) throws IOException {
		reply(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
