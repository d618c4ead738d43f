// Stand-in for the game server (warserver.example, game-server.example) and the market server
// (game-market.example), which the app cannot reach here: a small in-memory imitation, not the real server.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {

	// countries in the app's order, id 1 = index 0
	static final String[] NAMES = {"Algeria", "Morocco", "Tunisia", "Portugal", "Spain", "Belgium",
		"Netherlands", "France", "Switzerland", "Italy", "UK", "Ireland", "Germany", "Czech Republic",
		"Austria", "Poland", "Slovakia", "Slovenia", "Croatia", "Bosnia", "Hungary", "Romania", "Serbia",
		"Albania", "Macedonia", "Greece", "Bulgaria", "Turkey", "Moldova", "Ukraine", "Cyprus", "Syria",
		"Lebanon", "Palestine", "Jordan", "Iraq", "Iceland", "Norway", "Sweden", "Denmark", "Lithuania",
		"Latvia", "Estonia", "Finland", "Belarus", "Georgia", "Russia", "Kazakhstan", "Azerbaijan",
		"Armenia", "Iran"};
	static final String KEYSTORE = "stubs/server/server.p12", PASS = "changeit", COMPUTER = "Computer";

	static boolean started;
	static final String[] owner = new String[NAMES.length];	// president's user id, null for the computer
	static final int[][] army = new int[NAMES.length][];	// soldat, tank, plane, ship, chasseur
	static final List<String[]> users = new ArrayList<>();	// email, password, name; id = index + 1
	static final List<double[]> prices = new ArrayList<>();	// food, cogs, tech; last is the latest
	static final Random rnd = new Random();

	static {
		for (int id = 1; id <= NAMES.length; id++)
			army[id - 1] = new int[] {20 + 2 * id, 1 + id % 3, id % 4 == 0 ? 1 : 0, id % 5 == 0 ? 1 : 0, 0};
	}

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		HttpServer[] s = new HttpServer[2];
		try {
			try {
				s[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				s[1] = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			} catch (BindException e) {
				// already running in another process
				if (s[0] != null)
					s[0].stop(0);
				return;
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				ks.load(in, PASS.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASS.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			((HttpsServer) s[1]).setHttpsConfigurator(new HttpsConfigurator(ssl));
			// the servers' threads inherit daemon from the thread that starts them
			Thread t = new Thread(() -> {
				for (HttpServer x : s) {
					x.createContext("/", GameServer::handle);
					x.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] a) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	static void handle(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(x.getRequestURI().getRawQuery(), p);
		form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String r, type = "application/json", path = x.getRequestURI().getPath();
		// a player's account is served over https only
		if (!(x instanceof HttpsExchange) && (path.startsWith("/login/") || path.startsWith("/User/")
				|| path.equals("/war/attack.php")))
			path = "";
		synchronized (GameServer.class) {
			switch (path) {
			case "/war/get_details.php":
				int i = num(p.get("idcontry")) - 1;
				r = i >= 0 && i < NAMES.length ? country(i) : null;
				break;
			case "/war/attack.php":
				r = attack(p);
				type = "text/plain";
				break;
			case "/login/list_country.php":
				StringBuilder b = new StringBuilder("[");
				for (int j = 0; j < NAMES.length; j++)
					if (owner[j] != null && owner[j].equals(p.get("idUser")))
						b.append(b.length() > 1 ? "," : "").append(country(j));
				r = b.append("]").toString();
				break;
			case "/login/change_name.php":
				String[] u = user(p.get("idUser"));
				String name = p.get("nameUser");
				r = u != null && name != null && !name.isEmpty() ? "1" : "0";
				if (r.equals("1"))
					u[2] = name;
				type = "text/plain";
				break;
			case "/User/checklogin.php":
				r = login(p.get("myusername"), p.get("mypassword"), p.get("name"));
				type = "text/plain";
				break;
			case "/price.php":
				r = prices(num(p.get("produit")));
				break;
			default:
				r = null;
			}
		}
		int code = 200;
		if (r == null) {
			code = 404;
			r = "Not found";
			type = "text/plain";
		}
		byte[] out = r.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		x.sendResponseHeaders(code, out.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(out);
		}
	}

	static String attack(Map<String, String> p) {
		int i = num(p.get("idcontry")) - 1;
		if (i < 0 || i >= NAMES.length)
			return "Unknown country " + p.get("idcontry");
		int[] sent = {num(p.get("soldat")), num(p.get("tank")), num(p.get("plane")), num(p.get("ship")),
			num(p.get("chasseur"))};
		if (power(sent) <= power(army[i]))
			return "The attack on " + NAMES[i] + " failed";
		army[i] = sent;
		owner[i] = p.get("iduser");
		return "You are the new President of " + NAMES[i];
	}

	static int power(int[] a) {
		return a[0] + 12 * a[1] + 17 * a[2] + 20 * a[3];
	}

	static String country(int i) {
		int[] a = army[i];
		String[] u = user(owner[i]);
		String name = owner[i] == null ? COMPUTER : u != null ? u[2] : "Player " + owner[i];
		return "{\"id_contry\":" + (i + 1) + ",\"name_contry\":" + q(NAMES[i]) + ",\"name_owner\":" + q(name)
			+ ",\"nb_soldat\":" + a[0] + ",\"nb_tank\":" + a[1] + ",\"nb_plane\":" + a[2] + ",\"nb_ship\":" + a[3]
			+ ",\"nb_chasseur\":" + a[4] + "}";
	}

	static String[] user(String id) {
		int n = num(id);
		return n >= 1 && n <= users.size() ? users.get(n - 1) : null;
	}

	static String login(String email, String pass, String name) {
		for (int i = 0; i < users.size(); i++)
			if (Objects.equals(users.get(i)[0], email))
				return Objects.equals(users.get(i)[1], pass) ? "" + (i + 1) : "0";
		users.add(new String[] {email, pass, name});
		return "" + users.size();
	}

	static String prices(int n) {
		double[] p = prices.isEmpty() ? new double[] {100, 100, 100} : prices.get(prices.size() - 1);
		do {
			double[] next = new double[3];
			for (int k = 0; k < 3; k++)
				next[k] = Math.max(1, p[k] + (100 - p[k]) * 0.05 + rnd.nextGaussian() * 2);
			prices.add(p = next);
		} while (prices.size() < n);
		StringBuilder b = new StringBuilder("[");
		for (int i = Math.max(0, prices.size() - n); i < prices.size() && n > 0; i++)
			b.append(b.length() > 1 ? "," : "").append(String.format(Locale.ROOT,
				"{\"food\":%.2f,\"cogs\":%.2f,\"tech\":%.2f}", prices.get(i)[0], prices.get(i)[1], prices.get(i)[2]));
		return b.append("]").toString();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
		}
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append("\"").toString();
	}
}
