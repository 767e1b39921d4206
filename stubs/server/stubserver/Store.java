/*
 * The stub server's in-memory store (see StubServer.java): seeded restaurants, brands, items and
 * firmware, and what the app sends (users, sessions, readings, reviews, logs, devices). Ratings,
 * colours and counts are computed from the scores and counts held.
 */
package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store is the shared state behind StubServer, and all its mutating and listing methods
 * synchronize on the Store. StubServer also reads users, accessKeys and refreshTokens directly,
 * outside that lock. Users are keyed by email. accessKeys and refreshTokens map a token to that
 * email and are filled only by StubServer when it issues tokens, so signed calls resolve to a user
 * only after a register, log-in or refresh. addReview adds to counts.<allergen>.total_reviews on
 * the matched item and place. The rating colour reads only total_readings and scores, which
 * nothing here writes beyond the seed.
 */
class Store {
    private static final Map<String, String> ALLERGEN_COLORS = Map.of("gluten", "#00C6A4", "peanut", "#551D5C");
    private static final double EARTH_RADIUS_METERS = 6371000;

    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, String> accessKeys = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> readings = new ConcurrentHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final List<JsonObject> devices = new ArrayList<>();
    final List<JsonObject> restaurants = new ArrayList<>();
    final List<JsonObject> brands = new ArrayList<>();
    final List<JsonObject> items = new ArrayList<>();
    final List<JsonObject> firmware = new ArrayList<>();

    Store(JsonObject seed) {
        seed.getAsJsonArray("users").forEach(u -> addUser(u.getAsJsonObject()));
        seed.getAsJsonArray("restaurants").forEach(r -> restaurants.add(r.getAsJsonObject()));
        seed.getAsJsonArray("brands").forEach(b -> brands.add(b.getAsJsonObject()));
        seed.getAsJsonArray("items").forEach(i -> items.add(i.getAsJsonObject()));
        seed.getAsJsonArray("firmware").forEach(f -> firmware.add(f.getAsJsonObject()));
        seed.getAsJsonArray("reviews").forEach(r -> reviews.add(r.getAsJsonObject()));
    }

    // --- users

    synchronized JsonObject addUser(JsonObject body) {
        JsonObject user = body.deepCopy();
        user.addProperty("id", UUID.randomUUID().toString());
        if (!user.has("role")) {
            user.addProperty("role", "eater");
        }
        users.put(str(user, "email"), user);
        return user;
    }

    synchronized JsonObject facebookUser(String accessToken) {
        for (JsonObject user : users.values()) {
            if (accessToken.equals(str(user, "facebook_token"))) {
                return user;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", "fb-" + Integer.toHexString(accessToken.hashCode()) + "@facebook.example");
        body.addProperty("first_name", "Facebook");
        body.addProperty("last_name", "User");
        body.addProperty("facebook_token", accessToken);
        return addUser(body);
    }

    String userByAccessKey(String accessKey) {
        return accessKeys.get(accessKey);
    }

    JsonObject userByRefreshToken(String token) {
        String email = token == null ? null : refreshTokens.get(token);
        return email == null ? null : users.get(email);
    }

    // --- readings, reviews, logs, devices

    synchronized JsonElement addReadings(String user, JsonArray maps) {
        List<JsonObject> list = readings.computeIfAbsent(user, u -> new ArrayList<>());
        for (JsonElement element : maps) {
            JsonObject map = element.getAsJsonObject();
            String id = str(map, "id");
            list.removeIf(r -> id.equals(str(r, "id")));
            JsonObject reading = new JsonObject();
            reading.addProperty("id", id);
            reading.addProperty("test_result", Integer.parseInt(str(map, "test_result")));
            reading.addProperty("fw_time", Long.parseLong(str(map, "fw_time")));
            reading.addProperty("mobile_time", Long.parseLong(str(map, "mobile_time")));
            reading.addProperty("local_time", Long.parseLong(str(map, "local_time")));
            reading.addProperty("device_sn", str(map, "device_sn"));
            reading.addProperty("allergen", str(map, "allergen"));
            list.add(reading);
        }
        return null;
    }

    synchronized JsonArray readingsOf(String user) {
        JsonArray out = new JsonArray();
        readings.getOrDefault(user, new ArrayList<>()).forEach(out::add);
        return out;
    }

    /** Turns the app's ExperienceRecord into a stored Review and counts it on its place or item. */
    synchronized JsonElement addReview(String user, JsonObject record) {
        JsonObject owner = users.get(user);
        JsonObject review = new JsonObject();
        review.addProperty("id", UUID.randomUUID().toString());
        review.addProperty("owner", user);
        for (String field : new String[]{"type_", "place_id", "brand_id", "notes", "lot_number", "exp_date"}) {
            review.addProperty(field, str(record, field));
        }
        // The app names a brand by what the brand search answered: its name.
        for (JsonObject brand : brands) {
            if (str(brand, "name").equalsIgnoreCase(str(record, "brand_id"))) {
                review.addProperty("brand_id", str(brand, "id"));
            }
        }
        boolean anonymous = record.has("privacy") && record.get("privacy").getAsBoolean();
        review.addProperty("privacy", anonymous);
        review.addProperty("experience_score", record.has("experience_score") ? record.get("experience_score").getAsFloat() : 0f);
        review.addProperty("created_at", Long.toString(System.currentTimeMillis()));
        review.addProperty("reviewer_name", anonymous || owner == null ? "Anonymous" : str(owner, "first_name"));
        JsonObject place = byId(restaurants, str(record, "place_id"));
        JsonArray shown = new JsonArray();
        JsonArray readingItems = record.has("readings") && record.get("readings").isJsonArray()
                ? record.getAsJsonArray("readings") : new JsonArray();
        for (JsonElement element : readingItems) {
            JsonObject item = element.getAsJsonObject();
            JsonObject reading = byId(readings.getOrDefault(user, new ArrayList<>()), str(item, "id"));
            JsonObject food = byId(items, str(item, "item_id"));
            JsonObject out = new JsonObject();
            out.addProperty("item_id", str(item, "item_id"));
            out.addProperty("item_name", food == null ? str(item, "item_id") : str(food, "name"));
            out.addProperty("labeling", str(item, "labeling"));
            out.addProperty("allergen", str(item, "allergen"));
            out.addProperty("test_result", reading == null ? -1 : reading.get("test_result").getAsInt());
            out.addProperty("timestamp", reading == null ? System.currentTimeMillis() : reading.get("mobile_time").getAsLong());
            shown.add(out);
            count(food, str(item, "allergen"), "total_reviews");
            count(place, str(item, "allergen"), "total_reviews");
        }
        review.add("readings", shown);
        String placeName = place != null ? str(place, "name") : shown.size() > 0 ? str(shown.get(0).getAsJsonObject(), "item_name") : null;
        review.addProperty("place_name", placeName);
        reviews.add(review);
        return null;
    }

    private static void count(JsonObject target, String allergen, String field) {
        if (target == null || allergen == null) {
            return;
        }
        JsonObject counts = objectIn(target, "counts");
        JsonObject stats = objectIn(counts, allergen);
        stats.addProperty(field, stats.has(field) ? stats.get(field).getAsInt() + 1 : 1);
    }

    private static JsonObject objectIn(JsonObject parent, String field) {
        if (!parent.has(field) || !parent.get(field).isJsonObject()) {
            parent.add(field, new JsonObject());
        }
        return parent.getAsJsonObject(field);
    }

    synchronized JsonArray reviews(String itemId, String brandId, String allergen, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject review : reviews) {
            boolean match;
            if (itemId != null) {
                match = itemId.equals(str(review, "place_id")) || readingsMention(review, "item_id", itemId);
            } else if (brandId != null) {
                match = brandId.equals(str(review, "brand_id"));
            } else {
                match = user != null && user.equals(str(review, "owner"));
            }
            if (match && allergen != null && !allergen.isEmpty() && review.getAsJsonArray("readings").size() > 0) {
                match = readingsMention(review, "allergen", allergen);
            }
            if (match) {
                out.add(review);
            }
        }
        return out;
    }

    private static boolean readingsMention(JsonObject review, String field, String value) {
        for (JsonElement reading : review.getAsJsonArray("readings")) {
            if (value.equals(str(reading.getAsJsonObject(), field))) {
                return true;
            }
        }
        return false;
    }

    /** Removes the user's readings or reviews whose ids are listed. */
    synchronized void remove(String user, boolean reviewList, List<String> ids) {
        if (reviewList) {
            reviews.removeIf(r -> user.equals(str(r, "owner")) && ids.contains(str(r, "id")));
        } else {
            readings.getOrDefault(user, new ArrayList<>()).removeIf(r -> ids.contains(str(r, "id")));
        }
    }

    synchronized JsonElement addLog(String user, JsonObject wrapper) {
        JsonObject log = wrapper.getAsJsonObject("binary").deepCopy();
        log.addProperty("owner", user);
        logs.add(log);
        return null;
    }

    synchronized JsonElement addDevice(String user, JsonObject body) {
        devices.removeIf(d -> str(d, "device_sn").equals(str(body, "device_sn")));
        JsonObject device = body.deepCopy();
        device.addProperty("owner", user);
        devices.add(device);
        return null;
    }

    // --- items and brands

    synchronized JsonArray searchItems(Map<String, String> q) {
        String expression = lower(q.get("expression"));
        String allergen = q.getOrDefault("allergen", "gluten");
        String type = q.get("type_");
        String placeId = q.get("place_id");
        String brand = q.get("brand");
        boolean genericOnly = "true".equals(q.get("generic"));
        int max = q.containsKey("max_results") ? Integer.parseInt(q.get("max_results")) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            if (type != null && !type.equals(str(item, "type_"))
                    || placeId != null && !placeId.equals(str(item, "place_id"))
                    || brand != null && !brand.equals(str(item, "brand_id")) && !brand.equalsIgnoreCase(brandName(item))
                    || genericOnly && !item.get("generic").getAsBoolean()
                    || !expression.isEmpty() && !lower(str(item, "name")).contains(expression)) {
                continue;
            }
            if (out.size() >= max) {
                break;
            }
            JsonObject shown = new JsonObject();
            shown.addProperty("id", str(item, "id"));
            shown.addProperty("name", str(item, "name"));
            shown.addProperty("food_id", str(item, "id"));
            shown.addProperty("food_name", str(item, "name"));
            shown.addProperty("brand_name", brandName(item));
            JsonObject score = objectIn(item, "scores").getAsJsonObject(allergen);
            shown.add("scores", score == null ? null : score.deepCopy());
            shown.add("color", color(item, allergen));
            out.add(shown);
        }
        return out;
    }

    synchronized JsonArray queryItems(String brandId, String allergen, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            if (brandId != null && brandId.equals(str(item, "brand_id")) && (type == null || type.equals(str(item, "type_")))) {
                out.add(withRating(item, allergen, "id", "name", "brand_id", "type_", "created_at"));
            }
        }
        return out;
    }

    synchronized JsonObject itemDetails(String itemId, String barcode, String allergen) {
        for (JsonObject item : items) {
            if (itemId != null && itemId.equals(str(item, "id")) || barcode != null && barcode.equals(str(item, "barcode"))) {
                JsonObject details = withRating(item, allergen, "id", "name", "brand_id", "type_");
                details.addProperty("brand_name", brandName(item));
                return details;
            }
        }
        return null;
    }

    synchronized String addItem(JsonObject body) {
        JsonObject item = new JsonObject();
        String id = UUID.randomUUID().toString();
        item.addProperty("id", id);
        item.addProperty("name", str(body, "name"));
        item.addProperty("type_", str(body, "type_"));
        item.addProperty("place_id", str(body, "place_id"));
        item.addProperty("brand_id", str(body, "brand_id"));
        item.addProperty("generic", "nima-generic".equals(str(body, "brand_id")));
        items.add(item);
        return id;
    }

    private String brandName(JsonObject item) {
        JsonObject brand = byId(brands, str(item, "brand_id"));
        return brand == null ? str(item, "brand_id") : str(brand, "name");
    }

    synchronized JsonArray brandNames(String expression) {
        JsonArray out = new JsonArray();
        for (JsonObject brand : brands) {
            if (lower(str(brand, "name")).contains(lower(expression))) {
                out.add(str(brand, "name"));
            }
        }
        return out;
    }

    synchronized JsonArray searchBrands(String expression, String allergen) {
        JsonArray out = new JsonArray();
        for (JsonObject brand : brands) {
            if (lower(str(brand, "name")).contains(lower(expression))) {
                out.add(withRating(brand, allergen, "id", "name", "created_at"));
            }
        }
        return out;
    }

    synchronized JsonObject brandDetails(String brandId, String allergen) {
        JsonObject brand = byId(brands, brandId);
        if (brand == null) {
            return null;
        }
        JsonObject details = withRating(brand, allergen, "id", "name");
        details.addProperty("brand_id", str(brand, "id"));
        details.addProperty("type_", "packaged_food");
        return details;
    }

    // --- places

    synchronized JsonArray mapSearch(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonObject place : near(q)) {
            JsonObject shown = withRating(place, q.get("allergen"), "id", "name", "short_address", "chain_counts");
            shown.add("geometry", geometry(place));
            out.add(shown);
        }
        return out;
    }

    synchronized JsonArray nearbySearch(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonObject place : near(q)) {
            JsonObject shown = new JsonObject();
            shown.addProperty("id", str(place, "id"));
            shown.addProperty("name", str(place, "name"));
            shown.addProperty("vicinity", str(place, "short_address"));
            out.add(shown);
        }
        return out;
    }

    synchronized JsonObject placeDetails(String id, String allergen) {
        JsonObject place = byId(restaurants, id);
        if (place == null) {
            return null;
        }
        JsonObject details = withRating(place, allergen, "id", "name", "short_address", "chain_counts",
                "open_times", "formatted_phone_number", "website");
        details.add("geometry", geometry(place));
        details.add("reviews", reviews(id, null, null, null));
        return details;
    }

    /** Places within the radius (meters) of lat/lng whose name holds the keyword, nearest first. */
    private List<JsonObject> near(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
        double lng = Double.parseDouble(q.getOrDefault("lng", "0"));
        double radius = Double.parseDouble(q.getOrDefault("radius", "20000"));
        String keyword = lower(q.get("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : restaurants) {
            if (distanceMeters(lat, lng, place) <= radius
                    && (keyword.isEmpty() || lower(str(place, "name")).contains(keyword)
                    || lower(str(place, "cuisine")).contains(keyword))) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distanceMeters(lat, lng, p)));
        return found;
    }

    static double distanceMeters(double lat, double lng, JsonObject place) {
        double lat2 = place.get("lat").getAsDouble();
        double lng2 = place.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    // --- ratings

    /** A copy of the given fields, with scores, counts and the rating colour. */
    private static JsonObject withRating(JsonObject source, String allergen, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (source.has(field)) {
                out.add(field, source.get(field).deepCopy());
            }
        }
        out.add("scores", objectIn(source, "scores").deepCopy());
        out.add("counts", objectIn(source, "counts").deepCopy());
        out.add("color", color(source, allergen == null ? "gluten" : allergen));
        return out;
    }

    /**
     * The rating colour for one allergen: grey without tests, the allergen's colour when at least
     * 75% of tests found it absent, orange otherwise; chain_hex is the same for the chain's counts.
     */
    static JsonObject color(JsonObject source, String allergen) {
        JsonObject color = new JsonObject();
        color.addProperty("hex", colorFor(source, "counts", allergen));
        color.addProperty("chain_hex", colorFor(source, "chain_counts", allergen));
        return color;
    }

    private static String colorFor(JsonObject source, String countsField, String allergen) {
        JsonObject stats = source.has(countsField) && source.get(countsField).isJsonObject()
                ? source.getAsJsonObject(countsField).getAsJsonObject(allergen) : null;
        JsonObject score = source.has("scores") ? source.getAsJsonObject("scores").getAsJsonObject(allergen) : null;
        if (stats == null || !stats.has("total_readings") || stats.get("total_readings").getAsInt() == 0 || score == null) {
            return StubServer.GREY;
        }
        return score.get("allergen_free_percentage").getAsDouble() >= 75
                ? ALLERGEN_COLORS.getOrDefault(allergen, StubServer.GREY) : StubServer.ORANGE;
    }

    // --- firmware

    /** The newest firmware above the version given, as FirmwarePart JSON with its binary. */
    synchronized JsonObject newestFirmwareAbove(double version) {
        JsonObject best = null;
        for (JsonObject part : firmware) {
            double v = Double.parseDouble(str(part, "version"));
            if (v > version && (best == null || v > Double.parseDouble(str(best, "version")))) {
                best = part;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.add("created_at", best.get("created_at"));
        out.add("version", best.get("version"));
        out.add("part", best.get("part"));
        JsonObject binary = new JsonObject();
        binary.addProperty("type", "firmware");
        JsonArray data = new JsonArray();
        String hex = str(best, "binary_hex");
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            data.add(new JsonPrimitive((byte) Integer.parseInt(hex.substring(i, i + 2), 16)));
        }
        binary.add("data", data);
        out.add("binary", binary);
        return out;
    }

    // --- helpers

    private static JsonObject byId(List<JsonObject> list, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject row : list) {
            if (id.equals(str(row, "id"))) {
                return row;
            }
        }
        return null;
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }
}
