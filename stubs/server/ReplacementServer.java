/*
 * A replacement, written for this project, of the app's REST back-end (ApiSettings.URL_BASE, under
 * /api/v1/) and of the place-autocomplete and geocoding web services (under /maps/api/), which can't
 * be reached here. It serves the data in data.json, keeps what the app posts in memory, and prints
 * one line per request. Plain JDK HttpServer plus Gson; binds 127.0.0.1 only.
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public final class ReplacementServer {

	private static final String SERVICE_ID = "8d666ece-0461-473c-b713-51107ed0e18f";
	private static final List<String> BOOKING_REQUIRED = List.of("guest_user.name", "guest_user.phone",
			"guest_user.email", "address", "latitude", "longitude");
	private static final Pattern SERVICE = Pattern.compile("services/([^/]+)/");
	private static final Pattern PUSH_STATUS = Pattern.compile("pushnotifications/([^/]+)/status/");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final HttpServer http;
	private final ExecutorService executor;
	private final JsonObject service;
	private final JsonArray categories;
	private final JsonArray prices = new JsonArray();
	private final JsonArray places;
	private final List<Map<String, String>> bookings = new CopyOnWriteArrayList<>();
	private final List<Map<String, String>> installations = new CopyOnWriteArrayList<>();
	private final Map<String, String> pushStatuses = new ConcurrentHashMap<>();
	private final AtomicInteger bookingIds = new AtomicInteger();

	/** Status, JSON body and a short note for the log line. */
	private record Reply(int status, Object body, String note) {}

	private ReplacementServer(int port, String dataFile) throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
		service = data.getAsJsonObject("service");
		categories = data.getAsJsonArray("price_categories");
		places = data.getAsJsonArray("places");
		// A price names its category by id in the file; the back-end nests the whole category.
		for (JsonElement e : data.getAsJsonArray("prices")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			if (p.get("category").isJsonPrimitive()) {
				JsonObject c = category(p.get("category").getAsString());
				p.add("category", c == null ? null : c.deepCopy());
			}
			prices.add(p);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
	}

	public static ReplacementServer start(int port, String dataFile) {
		try {
			ReplacementServer s = new ReplacementServer(port, dataFile);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the replacement server: " + e, e);
		}
	}

	public int port() { return http.getAddress().getPort(); }
	public String apiBase() { return "http://127.0.0.1:" + port() + "/api/v1/"; }
	public String placesBase() { return "http://127.0.0.1:" + port() + "/maps/api/"; }
	public List<Map<String, String>> bookings() { return bookings; }
	public List<Map<String, String>> installations() { return installations; }
	public Map<String, String> pushStatuses() { return pushStatuses; }

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000,
				args.length > 1 ? args[1] : "stubs/server/data.json");
		System.out.println("API base:    " + s.apiBase());
		System.out.println("Places base: " + s.placesBase());
	}

	// ---- dispatch ----

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
		String rawQuery = ex.getRequestURI().getRawQuery();
		Reply r;
		try {
			Map<String, String> query = form(rawQuery, null);
			if (path.startsWith("/api/v1/")) r = api(method, path.substring(8), query, ex);
			else if (path.startsWith("/maps/api/")) r = maps(method, path.substring(10), query);
			else r = notFound();
		} catch (RuntimeException e) {
			r = new Reply(500, obj("detail", "Server error: " + e), "failed: " + e);
		}
		byte[] out = GSON.toJson(r.body).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		if (r.status == 405) ex.getResponseHeaders().set("Allow", r.note.substring("Allow: ".length()));
		ex.sendResponseHeaders(r.status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		String note = r.note != null ? r.note : new String(out, UTF_8);
		System.out.println(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " -> " + r.status + " "
				+ (r.note == null && note.length() > 400 ? note.substring(0, 400) + "..." : note));
	}

	private Reply api(String method, String p, Map<String, String> query, HttpExchange ex) throws IOException {
		Matcher m;
		if ((m = SERVICE.matcher(p)).matches()) {
			if (!method.equals("GET")) return notAllowed("GET");
			return m.group(1).equals(SERVICE_ID) ? new Reply(200, service, "service details " + service.get("name"))
					: notFound();
		}
		if (p.equals("price-categories/") || p.equals("prices/")) {
			if (!method.equals("GET")) return notAllowed("GET");
			return page(p.equals("prices/") ? prices : categories, query, "/api/v1/" + p);
		}
		if (p.equals("installations/")) {
			if (!method.equals("POST")) return notAllowed("POST");
			return createInstallation(body(ex));
		}
		if (p.equals("bookings/")) {
			if (!method.equals("POST")) return notAllowed("POST");
			return createBooking(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
		}
		if ((m = PUSH_STATUS.matcher(p)).matches()) {
			if (!method.equals("PUT")) return notAllowed("PUT");
			String status = body(ex).get("status");
			if (blank(status)) return new Reply(400, errors(Map.of("status", "This field is required.")), null);
			pushStatuses.put(m.group(1), status);
			return new Reply(200, obj("pid", m.group(1), "status", status), "stored status " + m.group(1) + " -> " + status);
		}
		return notFound();
	}

	private static Reply notFound() {
		return new Reply(404, obj("detail", "Not found."), null);
	}

	private static Reply notAllowed(String allowed) {
		return new Reply(405, obj("detail", "Method not allowed; use " + allowed + "."), "Allow: " + allowed);
	}

	// ---- back-end ----

	/** Django REST limit/offset paging: at most `limit` results from `offset`, with next/previous links. */
	private Reply page(JsonArray all, Map<String, String> q, String path) {
		int count = all.size();
		int offset = Math.max(0, parseInt(q.get("offset"), 0));
		int limit = parseInt(q.get("limit"), count);
		if (limit <= 0) limit = count;
		JsonArray results = new JsonArray();
		for (int i = offset; i < Math.min(count, offset + limit); i++) results.add(all.get(i));
		String base = "http://127.0.0.1:" + port() + path + "?format=json&limit=" + limit + "&offset=";
		Object body = obj("count", count, "next", offset + limit < count ? base + (offset + limit) : null,
				"previous", offset > 0 ? base + Math.max(0, offset - limit) : null, "results", results);
		return new Reply(200, body, "answered " + results.size() + " of " + count + " from offset " + offset);
	}

	private Reply createInstallation(Map<String, String> form) {
		Map<String, String> errs = new LinkedHashMap<>();
		for (String f : List.of("app_identifier", "device_token")) if (blank(form.get(f))) errs.put(f, "This field is required.");
		if (!errs.isEmpty()) return new Reply(400, errors(errs), null);
		Map<String, String> inst = new LinkedHashMap<>();
		inst.put("id", UUID.randomUUID().toString());
		for (String f : List.of("app_identifier", "app_name", "app_version", "device_token", "device_system",
				"device_system_version", "device_model")) inst.put(f, form.getOrDefault(f, ""));
		inst = Collections.unmodifiableMap(inst);
		installations.add(inst);
		return new Reply(201, inst, "stored installation " + inst);
	}

	private Reply createBooking(String contentType, byte[] body) {
		String boundary = param(contentType, "boundary");
		if (contentType == null || !lower(contentType).startsWith("multipart/form-data") || boundary == null)
			return new Reply(400, errors(Map.of("non_field_errors", "Expected multipart/form-data.")), null);
		Map<String, String> text = new LinkedHashMap<>();
		Integer photo = null;
		for (Part part : multipart(body, boundary)) {
			String disposition = part.headers.getOrDefault("content-disposition", "");
			String name = param(disposition, "name");
			if (name == null) continue;
			if (name.equals("photo") || param(disposition, "filename") != null) {
				if (name.equals("photo")) photo = part.content.length;
			} else {
				text.put(name, new String(part.content, charset(param(part.headers.get("content-type"), "charset"))));
			}
		}
		Map<String, String> errs = new LinkedHashMap<>();
		for (String f : BOOKING_REQUIRED) if (blank(text.get(f))) errs.put(f, "This field is required.");
		coordinate(text, "latitude", 90, errs);
		coordinate(text, "longitude", 180, errs);
		String inst = text.get("installation");
		if (inst != null && installations.stream().noneMatch(i -> inst.equals(i.get("id"))))
			errs.put("installation", "Unknown installation.");
		String cat = text.get("price_category");
		if (cat != null && category(cat) == null) errs.put("price_category", "Unknown price category.");
		if (!errs.isEmpty()) return new Reply(400, errors(errs), null);
		Map<String, String> booking = new LinkedHashMap<>();
		booking.put("id", String.valueOf(bookingIds.incrementAndGet()));
		booking.putAll(text);
		if (photo != null) booking.put("photo", photo + " bytes");
		booking = Collections.unmodifiableMap(booking);
		bookings.add(booking);
		return new Reply(201, booking, "stored booking " + booking.get("id") + " " + booking);
	}

	private static void coordinate(Map<String, String> text, String field, double max, Map<String, String> errs) {
		String v = text.get(field);
		if (blank(v)) return;
		try {
			double d = Double.parseDouble(v.trim());
			if (Double.isNaN(d) || d < -max || d > max)
				errs.put(field, "Ensure this value is between " + (int) -max + " and " + (int) max + ".");
		} catch (NumberFormatException e) {
			errs.put(field, "A valid number is required.");
		}
	}

	/** The category with this id, or null. */
	private JsonObject category(String id) {
		for (JsonElement e : categories) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		return null;
	}

	/** {"error": {"field": ["message"]}}, the back-end's error format. */
	private static Map<String, Object> errors(Map<String, String> errs) {
		Map<String, Object> fields = new LinkedHashMap<>();
		errs.forEach((k, v) -> fields.put(k, List.of(v)));
		return obj("error", fields);
	}

	// ---- place services ----

	private Reply maps(String method, String p, Map<String, String> q) {
		// Only these two paths are served, and every parameter besides input, address and latlng
		// is ignored, including any key. The public Google services answer REQUEST_DENIED without
		// a valid key and also honour parameters such as language, components or a location bias.
		if (!p.equals("place/autocomplete/json") && !p.equals("geocode/json")) return notFound();
		if (!method.equals("GET")) return notAllowed("GET");
		return p.equals("geocode/json") ? geocode(q) : autocomplete(q.getOrDefault("input", "").trim());
	}

	/** The places whose description contains the input, case-insensitively, at most 5. */
	private Reply autocomplete(String input) {
		// Each prediction carries only description and place_id. The public Place Autocomplete
		// service also sends fields such as terms, matched_substrings, types and
		// structured_formatting, so a client reading those finds them absent here.
		List<Object> predictions = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (JsonElement e : places) {
			JsonObject place = e.getAsJsonObject();
			if (!input.isEmpty() && names.size() < 5 && lower(description(place)).contains(lower(input))) {
				predictions.add(obj("description", description(place), "place_id", s(place, "place_id")));
				names.add(description(place));
			}
		}
		String status = input.isEmpty() ? "INVALID_REQUEST" : names.isEmpty() ? "ZERO_RESULTS" : "OK";
		return new Reply(200, obj("status", status, "predictions", predictions), names.size() + " predictions " + names);
	}

	/** address=: exact description or formatted address first, else one containing the text; latlng=: the nearest place. */
	private Reply geocode(Map<String, String> q) {
		JsonObject found = null;
		boolean valid = true;
		// Reverse geocoding here yields only the single nearest place in the data file, however
		// far away it is. The public Geocoding service returns several results for a point, from
		// the street address up to the country.
		if (q.containsKey("latlng")) {
			try {
				String[] ll = q.get("latlng").split(",");
				double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim()), best = Double.MAX_VALUE;
				for (JsonElement e : places) {
					JsonObject place = e.getAsJsonObject();
					double dLat = place.get("lat").getAsDouble() - lat;
					double dLng = (place.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
					if (dLat * dLat + dLng * dLng < best) {
						best = dLat * dLat + dLng * dLng;
						found = place;
					}
				}
			} catch (RuntimeException e) {
				valid = false;
			}
		} else {
			String a = lower(q.getOrDefault("address", "").trim());
			valid = !a.isEmpty();
			// Forward geocoding likewise yields at most one place, chosen by an exact and then a
			// substring text match on the two address forms. The public service parses the address
			// and may return several candidates.
			for (int pass = 0; pass < 2 && valid; pass++) {
				for (JsonElement e : places) {
					String d = lower(description(e.getAsJsonObject())), f = lower(formatted(e.getAsJsonObject()));
					boolean match = pass == 0 ? d.equals(a) || f.equals(a) : d.contains(a) || f.contains(a);
					if (found == null && match) found = e.getAsJsonObject();
				}
			}
		}
		String status = !valid ? "INVALID_REQUEST" : found == null ? "ZERO_RESULTS" : "OK";
		return new Reply(200, obj("status", status, "results", found == null ? List.of() : List.of(geocodeResult(found))),
				found == null ? status : "answered " + formatted(found));
	}

	private static Map<String, Object> geocodeResult(JsonObject p) {
		// Results lack the public service's geometry.location_type and geometry.viewport. Their
		// address components cover only street number, route, postal code, locality and country,
		// with no levels such as administrative_area_level_1.
		return obj("formatted_address", formatted(p),
				"address_components", List.of(
						obj("long_name", s(p, "number"), "short_name", s(p, "number"), "types", List.of("street_number")),
						obj("long_name", s(p, "street"), "short_name", s(p, "street"), "types", List.of("route")),
						obj("long_name", s(p, "postal_code"), "short_name", s(p, "postal_code"), "types", List.of("postal_code")),
						obj("long_name", s(p, "locality"), "short_name", s(p, "locality"), "types", List.of("locality", "political")),
						obj("long_name", s(p, "country"), "short_name", s(p, "country_code"), "types", List.of("country", "political"))),
				"geometry", obj("location", obj("lat", p.get("lat").getAsDouble(), "lng", p.get("lng").getAsDouble())),
				"place_id", s(p, "place_id"),
				"types", List.of("street_address"));
	}

	/** "<street> <number>, <locality>, <country>", as autocomplete describes a place. */
	private static String description(JsonObject p) {
		return s(p, "street") + " " + s(p, "number") + ", " + s(p, "locality") + ", " + s(p, "country");
	}

	/** "<street> <number>, <postal code> <locality>, <country>", as geocoding formats it. */
	private static String formatted(JsonObject p) {
		return s(p, "street") + " " + s(p, "number") + ", " + s(p, "postal_code") + " " + s(p, "locality") + ", " + s(p, "country");
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	// ---- parsing ----

	/** A form-urlencoded body. Apache's UrlEncodedFormEntity(list), as the app uses it, sends ISO-8859-1 without saying so. */
	private static Map<String, String> body(HttpExchange ex) throws IOException {
		String cs = param(ex.getRequestHeaders().getFirst("Content-Type"), "charset");
		return form(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), cs == null ? null : charset(cs));
	}

	private static Map<String, String> form(String s, Charset cs) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k, cs), decode(v, cs));
		}
		return m;
	}

	/** Percent-decodes in the given charset; with none, as UTF-8 when the bytes are valid UTF-8, else ISO-8859-1. */
	private static String decode(String s, Charset cs) {
		byte[] b = URLDecoder.decode(s, ISO_8859_1).getBytes(ISO_8859_1);
		if (cs != null) return new String(b, cs);
		try {
			return UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, ISO_8859_1);
		}
	}

	private record Part(Map<String, String> headers, byte[] content) {}

	/** Splits a multipart body on its boundary; header names are lower-cased; base64 parts are decoded. */
	private static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] first = ("--" + boundary).getBytes(ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		byte[] blankLine = "\r\n\r\n".getBytes(ISO_8859_1);
		int pos = indexOf(body, first, 0);
		while (pos >= 0) {
			int start = pos + first.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, blankLine, start);
			if (headEnd < 0) break;
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) break;
			Map<String, String> headers = new LinkedHashMap<>();
			for (String line : new String(body, start, headEnd - start, UTF_8).split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) headers.put(lower(line.substring(0, colon).trim()), line.substring(colon + 1).trim());
			}
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			if ("base64".equalsIgnoreCase(headers.get("content-transfer-encoding"))) content = Base64.getMimeDecoder().decode(content);
			parts.add(new Part(headers, content));
			pos = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** A parameter of a header value, e.g. boundary, charset, name, filename; quoted or not. */
	private static String param(String header, String key) {
		if (header == null) return null;
		Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static Charset charset(String name) {
		try {
			return name == null ? UTF_8 : Charset.forName(name);
		} catch (RuntimeException e) {
			return UTF_8;
		}
	}

	private static int parseInt(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** An ordered JSON object from key, value, key, value, ... */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static boolean blank(String s) {
		return s == null || s.isBlank();
	}
}
