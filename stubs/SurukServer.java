/*
 * Stand-in for the Suruk service (http://www.cab-info.example/service/SetServer.php) and for the
 * static map service (http://maps.google.com/maps/api/staticmap), neither of which can be reached here.
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * It keeps registrations and shared conducts in memory and computes routes from stubs/areas.txt.
 * Start: java stubs/SurukServer.java [port]   (default 8080)
 */
package stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SurukServer {

	private final List<Map<String, String>> users = new ArrayList<>();

	private final List<String[]> conducts = new ArrayList<>();

	private final List<String[]> areas = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
		System.out.println("Suruk stand-in listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		SurukServer service = new SurukServer();
		for (String line : Files.readAllLines(Paths.get("stubs", "areas.txt"))) {
			if (!line.startsWith("#") && !line.trim().isEmpty())
				service.areas.add(line.split("\\|"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			query.merge(key, value, (a, b) -> a + "\n" + b); // markers come twice
		}
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/maps/api/staticmap")) {
			send(exchange, "image/png", staticMap(query));
			return;
		}
		String reply = null;
		if (path.endsWith("/service/SetServer.php")) {
			String action = query.getOrDefault("setVariable", "");
			if (action.equals("registration"))
				reply = status(register(query));
			else if (action.equals("shareConduct"))
				reply = status(shareConduct(query));
			else if (action.equals("conduct"))
				reply = conduct(query);
			else if (action.equals("route"))
				reply = route(query);
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, "text/xml", ("<surukResponse>" + reply + "</surukResponse>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String status(String word) {
		return element("suruk", word);
	}

	private static String element(String tag, String text) {
		return "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + tag + ">";
	}

	private static String field(Map<String, String> query, String name) {
		return query.getOrDefault(name, "").trim();
	}

	private String register(Map<String, String> query) {
		for (String name : new String[] { "userName", "password", "mobileNo", "emailId" }) {
			if (field(query, name).isEmpty())
				return "Reg Failure";
		}
		for (Map<String, String> user : users) {
			if (field(user, "userName").equalsIgnoreCase(field(query, "userName")))
				return "Reg Duplicate";
			if (field(user, "emailId").equalsIgnoreCase(field(query, "emailId")))
				return "Email Duplicate";
		}
		users.add(query);
		return "Reg Success";
	}

	private static String[] identifiers(Map<String, String> query) {
		return new String[] { field(query, "vehicleNo"), field(query, "licenseNo"), field(query, "badgeNo") };
	}

	private String shareConduct(Map<String, String> query) {
		String[] ids = identifiers(query);
		if (String.join("", ids).isEmpty() || !field(query, "conduct").matches("[0-4]"))
			return "Conduct Failure";
		conducts.add(new String[] { ids[0], ids[1], ids[2], field(query, "conduct") });
		return "Conduct Success";
	}

	private String conduct(Map<String, String> query) {
		String[] ids = identifiers(query);
		int count = 0;
		int total = 0;
		for (String[] share : conducts) {
			for (int i = 0; i < 3; i++) {
				if (!ids[i].isEmpty() && ids[i].equalsIgnoreCase(share[i])) {
					count++;
					total += 5 - Integer.parseInt(share[3]);
					break;
				}
			}
		}
		if (count == 0)
			return "<conduct>" + element("valid", "false") + "</conduct>";
		return "<conduct>" + element("valid", "true")
				+ element("rating", String.format(Locale.ROOT, "%.1f", (double) total / count))
				+ element("ratedBy", String.valueOf(count)) + "</conduct>";
	}

	private String[] area(String city, String name) {
		for (String[] area : areas) {
			if (area[0].equalsIgnoreCase(city) && area[1].equalsIgnoreCase(name))
				return area;
		}
		return null;
	}

	/** Kilometres east and north of the first point, on a flat approximation. */
	private static double[] offset(String[] from, String[] to) {
		double lat = Double.parseDouble(from[2]);
		return new double[] { (Double.parseDouble(to[3]) - Double.parseDouble(from[3])) * 111.32 * Math.cos(Math.toRadians(lat)),
				(Double.parseDouble(to[2]) - lat) * 110.57 };
	}

	private String route(Map<String, String> query) {
		String city = field(query, "cityName");
		String[] source = area(city, field(query, "source"));
		String[] destination = area(city, field(query, "destination"));
		String error = null;
		if (areas.stream().noneMatch(a -> a[0].equalsIgnoreCase(city)))
			error = "Suruk does not know the city " + city;
		else if (source == null)
			error = "Suruk does not know the area " + field(query, "source") + " in " + city;
		else if (destination == null)
			error = "Suruk does not know the area " + field(query, "destination") + " in " + city;
		if (error != null)
			return element("validRoute", "false") + element("errorMsg", error);

		// landmarks: the city's other areas within 2 km of the straight line, in order along it
		double[] line = offset(source, destination);
		double length = Math.hypot(line[0], line[1]);
		List<String[]> path = new ArrayList<>();
		List<Double> along = new ArrayList<>();
		for (String[] area : areas) {
			if (!area[0].equalsIgnoreCase(city) || area == source || area == destination || length == 0)
				continue;
			double[] p = offset(source, area);
			double t = (p[0] * line[0] + p[1] * line[1]) / (length * length);
			double away = Math.abs(p[0] * line[1] - p[1] * line[0]) / length;
			if (t > 0 && t < 1 && away <= 2) {
				int at = 0;
				while (at < along.size() && along.get(at) < t)
					at++;
				along.add(at, t);
				path.add(at, area);
			}
		}
		StringBuilder stops = new StringBuilder();
		for (String[] stop : path)
			stops.append(element("stop", stop[1]));
		path.add(0, source);
		path.add(destination);
		double distance = 0;
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < path.size(); i++) {
			if (i > 0) {
				double[] leg = offset(path.get(i - 1), path.get(i));
				distance += Math.hypot(leg[0], leg[1]);
				points.append('|');
			}
			points.append(path.get(i)[2]).append(',').append(path.get(i)[3]);
		}
		// fare: Rs. 25 for the first 2 km, then Rs. 12 a km
		long tariff = Math.round(25 + 12 * Math.max(0, distance - 2));
		String km = String.format(Locale.ROOT, "%.1f km", distance);
		return element("validRoute", "true") + element("city", source[0]) + "<stops>" + stops + "</stops>"
				+ element("distance", km) + element("tariff", "Rs. " + tariff)
				+ element("ticker", source[1] + " to " + destination[1] + ": " + km + ", about Rs. " + tariff)
				+ element("path", points.toString());
	}

	/**
	 * Google's static map service renders map imagery. This stub draws only a flat background, the
	 * path as a blue polyline scaled to fit its own points, and a dot for each marker. It honours
	 * only size, path and markers, and it falls back to 400x400 when size is missing.
	 */
	private static byte[] staticMap(Map<String, String> query) throws IOException {
		String[] size = query.getOrDefault("size", "400x400").split("x");
		int width = Integer.parseInt(size[0]);
		int height = Integer.parseInt(size[1]);
		List<double[]> points = new ArrayList<>();
		for (String point : query.getOrDefault("path", "").split("\\|")) {
			String[] latLng = point.split(",");
			if (latLng.length == 2)
				points.add(new double[] { Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]) });
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (double[] p : points) {
			minLat = Math.min(minLat, p[0]);
			maxLat = Math.max(maxLat, p[0]);
			minLng = Math.min(minLng, p[1]);
			maxLng = Math.max(maxLng, p[1]);
		}
		double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
		double scale = (Math.min(width, height) - 40) / span;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(236, 232, 220));
		g.fillRect(0, 0, width, height);
		int[] xs = new int[points.size()];
		int[] ys = new int[points.size()];
		for (int i = 0; i < points.size(); i++) {
			xs[i] = (int) (width / 2 + (points.get(i)[1] - (minLng + maxLng) / 2) * scale);
			ys[i] = (int) (height / 2 - (points.get(i)[0] - (minLat + maxLat) / 2) * scale);
		}
		g.setColor(new Color(40, 90, 200));
		g.setStroke(new BasicStroke(4));
		g.drawPolyline(xs, ys, points.size());
		// The public service accepts several locations and named or hex colours in one markers
		// value. This stub reads only the first location of each value and colours it red when the
		// style ends in "red", otherwise blue.
		for (String marker : query.getOrDefault("markers", "").split("\n")) {
			String[] parts = marker.split("\\|");
			if (parts.length < 2)
				continue;
			String[] latLng = parts[1].split(",");
			int x = (int) (width / 2 + (Double.parseDouble(latLng[1]) - (minLng + maxLng) / 2) * scale);
			int y = (int) (height / 2 - (Double.parseDouble(latLng[0]) - (minLat + maxLat) / 2) * scale);
			g.setColor(parts[0].endsWith("red") ? Color.RED : Color.BLUE);
			g.fillOval(x - 7, y - 7, 14, 14);
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

}
