/*
 * Stand-in for the two servers the app talks to, which can't be reached here: the public movie-list
 * API (list_movies.json, movie_details.json under /api/v2/) and the images-flag server
 * (images.php). Written for this app from its callers and models, over the made-up catalogue in
 * catalogue.json. It filters, sorts and pages for real; every URL it answers points back at the
 * host the request came to, and /images/ serves one placeholder image.
 *
 * Alone: java ... com.teltevio.yts.stubs.MovieApiServer [port [showImages]] (the README has the command).
 */
package com.teltevio.yts.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the catalogue once in the constructor, then each context on the JDK HTTP server turns a
 * request's query string into a map, builds a status envelope from a deep copy of matching
 * entries, and writes it as JSON; URLs are rebuilt per request from the Host header, and the
 * images flag is a volatile field that setShowImages may change while the server runs.
 */
public class MovieApiServer {
    private final Gson gson = new Gson();
    private final List<JsonObject> catalogue = new ArrayList<>();
    private final HttpServer server;
    private volatile boolean showImages = true;

    /** Listens on address: loopback for tests, every interface when a device is to reach it. */
    public MovieApiServer(InetSocketAddress address) throws IOException {
        try (InputStream in = MovieApiServer.class.getResourceAsStream("/catalogue.json")) {
            for (JsonElement movie : gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class)) {
                catalogue.add(movie.getAsJsonObject());
            }
        }
        server = HttpServer.create(address, 0);
        server.createContext("/api/v2/list_movies.json", exchange -> json(exchange, listMovies(query(exchange), base(exchange))));
        server.createContext("/api/v2/movie_details.json", exchange -> json(exchange, movieDetails(query(exchange), base(exchange))));
        server.createContext("/images.php", exchange -> {
            JsonObject flag = new JsonObject();
            flag.addProperty("showImages", showImages);
            json(exchange, flag);
        });
        server.createContext("/images/", exchange -> {
            try (InputStream in = MovieApiServer.class.getResourceAsStream("/placeholder.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        });
        server.createContext("/", exchange -> send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)));
    }

    public static void main(String[] args) throws IOException {
        MovieApiServer server = new MovieApiServer(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        server.setShowImages(args.length < 2 || Boolean.parseBoolean(args[1]));
        server.start();
        System.out.println("Movie API stand-in: " + server.apiUrl() + " (images flag: " + server.imagesUrl() + "images.php)");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value images.php answers. */
    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    public String imagesUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return imagesUrl() + "api/v2/";
    }

    /** Filters by query_term, genre, minimum_rating and quality, sorts, then cuts one page. */
    private JsonObject listMovies(Map<String, String> query, String base) {
        String term = query.getOrDefault("query_term", "").toLowerCase();
        String genre = query.getOrDefault("genre", "");
        String quality = query.getOrDefault("quality", "");
        double minimumRating = Double.parseDouble(query.getOrDefault("minimum_rating", "0"));
        int limit = Math.max(1, Math.min(50, Integer.parseInt(query.getOrDefault("limit", "20"))));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject movie : catalogue) {
            // The public list API also matches query_term against IMDb codes and actor and
            // director names; this stub matches it only as a case-insensitive substring of the
            // title.
            if (movie.get("title").getAsString().toLowerCase().contains(term)
                    && (genre.isEmpty() || genre.equalsIgnoreCase("all") || contains(movie.getAsJsonArray("genres"), null, genre))
                    && (quality.isEmpty() || quality.equalsIgnoreCase("all") || contains(movie.getAsJsonArray("torrents"), "quality", quality))
                    && movie.get("rating").getAsDouble() >= minimumRating) {
                found.add(movie);
            }
        }
        Comparator<JsonObject> order = sortKey(query.getOrDefault("sort_by", "date_added"));
        if (!"asc".equalsIgnoreCase(query.get("order_by"))) {
            order = order.reversed();
        }
        found.sort(order.thenComparing(movie -> movie.get("id").getAsInt()));

        JsonArray movies = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            movies.add(withUrls(found.get(i), base, false));
        }
        JsonObject data = new JsonObject();
        data.addProperty("movie_count", found.size());
        data.addProperty("limit", limit);
        data.addProperty("page_number", page);
        data.add("movies", movies);
        return envelope("ok", "Query was successful", data);
    }

    /** One movie for movie_id, its cast only with with_cast=true. */
    private JsonObject movieDetails(Map<String, String> query, String base) {
        for (JsonObject movie : catalogue) {
            if (movie.get("id").getAsString().equals(query.get("movie_id"))) {
                JsonObject data = new JsonObject();
                data.add("movie", withUrls(movie, base, "true".equals(query.get("with_cast"))));
                return envelope("ok", "Query was successful", data);
            }
        }
        return envelope("error", "Movie not found", null);
    }

    private static Comparator<JsonObject> sortKey(String sortBy) {
        switch (sortBy) {
            case "title":
                return Comparator.comparing(movie -> movie.get("title").getAsString());
            case "year": case "rating": case "download_count": case "like_count":
                return Comparator.comparingDouble(movie -> movie.get(sortBy).getAsDouble());
            case "peers": case "seeds":
                // A movie counts with its best torrent.
                return Comparator.comparingInt(movie -> {
                    int best = 0;
                    for (JsonElement torrent : movie.getAsJsonArray("torrents")) {
                        best = Math.max(best, torrent.getAsJsonObject().get(sortBy).getAsInt());
                    }
                    return best;
                });
            default:
                return Comparator.comparing(movie -> movie.get("date_uploaded").getAsString());
        }
    }

    private static boolean contains(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            String text = field == null ? item.getAsString() : item.getAsJsonObject().get(field).getAsString();
            if (text.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the catalogue entry with its URLs on this host; the cast only when asked for. */
    private static JsonObject withUrls(JsonObject entry, String base, boolean withCast) {
        JsonObject movie = entry.deepCopy();
        String id = movie.get("id").getAsString();
        movie.addProperty("url", base + "movies/" + id);
        movie.addProperty("background_image", base + "images/" + id + "/background.png");
        for (String size : new String[]{"small", "medium", "large"}) {
            movie.addProperty(size + "_cover_image", base + "images/" + id + "/" + size + "-cover.png");
        }
        for (JsonElement torrent : movie.getAsJsonArray("torrents")) {
            torrent.getAsJsonObject().addProperty("url", base + "torrent/download/" + torrent.getAsJsonObject().get("hash").getAsString());
        }
        if (withCast) {
            for (JsonElement person : movie.getAsJsonArray("cast")) {
                person.getAsJsonObject().addProperty("url_small_image", base + "images/cast/" + person.getAsJsonObject().get("imdb_code").getAsString() + ".png");
            }
        } else {
            movie.remove("cast");
        }
        return movie;
    }

    private static JsonObject envelope(String status, String message, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("status_message", message);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private void json(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
