/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback that
 * answers PhoenixSDK's three GET requests with JSON.
 *   /activity?playerCode=&actions=   the activities of the data file (a new player code for code 0;
 *                                    no abstract and content for an id and version already held)
 *   /monthvip?playerCode=&phone=     always {"result":1}: not a month VIP
 *   /ranking?activityId=&playerCode=&nickname=[&score=]   keeps each player's best score in memory
 *                                    and answers the rows by score and the asker's rank
 * Start: java stubs/ActivityServer.java <port> [data file, stubs/activities.txt by default]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityServer {
	private static int m_nNextPlayerCode = 10001;
	// activity id -> player code -> {nickname, best score}
	private static final Map<String, Map<String, Object[]>> m_mapScores = new HashMap<>();
	// each a line of the data file: id, type, version, keyName, name, abstract, content
	private static final List<String[]> m_listActivities = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		for (String strLine : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/activities.txt"))) {
			if (!strLine.isEmpty() && !strLine.startsWith("#")) {
				m_listActivities.add(strLine.split("\t"));
			}
		}
		server.createContext("/activity", exchange -> answer(exchange, activities(query(exchange))));
		server.createContext("/monthvip", exchange -> answer(exchange, "{\"result\":1}"));
		server.createContext("/ranking", exchange -> answer(exchange, ranking(query(exchange))));
		server.start();
		System.out.println("ActivityServer listening on " + server.getAddress());
	}

	private static String activities(Map<String, String> query) {
		int nPlayerCode = Integer.parseInt(query.getOrDefault("playerCode", "0"));
		if (nPlayerCode == 0) {
			nPlayerCode = m_nNextPlayerCode++;
		}
		// "id,version,id,version…" of the activities whose texts the player holds
		List<String> listHeld = Arrays.asList(query.getOrDefault("actions", "").split(","));
		StringBuilder json = new StringBuilder("{\"playerCode\":" + nPlayerCode + ",\"activities\":[");
		for (String[] act : m_listActivities) {
			json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
			json.append("\"id\":").append(act[0]).append(",\"type\":").append(act[1]).append(",\"version\":").append(act[2]);
			json.append(",\"keyName\":").append(quote(act[3])).append(",\"name\":").append(quote(act[4]));
			if (!held(listHeld, act[0], act[2])) {
				json.append(",\"abstract\":").append(quote(act[5])).append(",\"content\":").append(quote(act[6]));
			}
			json.append("}");
		}
		return json.append("]}").toString();
	}

	private static boolean held(List<String> listHeld, String strID, String strVersion) {
		for (int i = 0; i + 1 < listHeld.size(); i += 2) {
			if (listHeld.get(i).equals(strID) && listHeld.get(i + 1).equals(strVersion)) {
				return true;
			}
		}
		return false;
	}

	private static String ranking(Map<String, String> query) {
		Map<String, Object[]> mapScores = m_mapScores.computeIfAbsent(query.get("activityId"), k -> new HashMap<>());
		String strPlayerCode = query.get("playerCode");
		if (query.containsKey("score")) {
			int nScore = Integer.parseInt(query.get("score"));
			Object[] best = mapScores.get(strPlayerCode);
			if (best == null || nScore > (Integer) best[1]) {
				mapScores.put(strPlayerCode, new Object[] { query.getOrDefault("nickname", ""), nScore });
			}
		}
		List<Map.Entry<String, Object[]>> listRows = new ArrayList<>(mapScores.entrySet());
		listRows.sort((a, b) -> (Integer) b.getValue()[1] - (Integer) a.getValue()[1]);
		int nMyRank = 0;
		StringBuilder json = new StringBuilder("\"rows\":[");
		for (int i = 0; i < listRows.size(); i++) {
			Object[] row = listRows.get(i).getValue();
			if (listRows.get(i).getKey().equals(strPlayerCode)) {
				nMyRank = i + 1;
			}
			json.append(i == 0 ? "{" : ",{").append("\"rank\":").append(i + 1).append(",\"name\":").append(quote((String) row[0]))
					.append(",\"score\":").append(row[1]).append("}");
		}
		return "{\"myRank\":" + nMyRank + "," + json + "]}";
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String strQuery = exchange.getRequestURI().getRawQuery();
		for (String strPair : strQuery == null ? new String[0] : strQuery.split("&")) {
			int nIndex = strPair.indexOf('=');
			if (nIndex > 0) {
				query.put(strPair.substring(0, nIndex), URLDecoder.decode(strPair.substring(nIndex + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static String quote(String str) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : str.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	private static void answer(HttpExchange exchange, String strJson) throws IOException {
		byte[] body = strJson.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
