/*
 * Stand-in for the app's web service, which can't be had here: a small HTTP server (JDK only)
 * that answers the three form POSTs the app sends (daily_word.php, translate.php,
 * daily_word_list.php) with JSON computed from the request and from its data file, words.tsv.
 *
 * Start it (from the project directory): java stubs/webservice/WebServiceStub.java [port] [data]
 * The port defaults to 18089, where R.string.web_service_url points; the data to stubs/words.tsv.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStub {

    /** One line of the data file: id, type (word or sentence), date, English, Hindi, definition. */
    static final class Entry {
        final int id;
        final String type, date, english, hindi, definition;

        Entry(String line) {
            String[] f = line.split("\t", -1);
            id = Integer.parseInt(f[0]);
            type = f[1];
            date = f[2];
            english = f[3];
            hindi = f[4];
            definition = f[5];
        }

        String text(String lang) {
            return "en".equals(lang) ? english : "hi".equals(lang) ? hindi : null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/words.tsv");
        start(port, data);
        System.out.println("Web service stand-in on http://localhost:" + port + "/ with " + data);
    }

    /** Starts the server on localhost; the data file is read again for every request. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        List<Entry> entries = read(data);
        Map<String, Object> reply;
        if (path.equals("/daily_word.php")) {
            reply = dailyWord(entries);
        } else if (path.equals("/translate.php")) {
            reply = translate(entries, form);
        } else if (path.equals("/daily_word_list.php")) {
            reply = list(entries, form.get("word_type"));
        } else {
            reply = null;
        }
        byte[] body = (reply == null ? "Not found" : toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (reply == null ? "text/plain" : "application/json") + "; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> dailyWord(List<Entry> entries) {
        Entry word = newest(entries, "word");
        Entry sentence = newest(entries, "sentence");
        if (word == null || sentence == null) {
            return failure("There is no word or sentence of the day yet.");
        }
        Map<String, Object> reply = success();
        reply.put("date", word.date);
        reply.put("daily_word_english", word.english);
        reply.put("daily_word_hindi", word.hindi);
        reply.put("daily_word_definition", word.definition);
        reply.put("daily_sentence_english", sentence.english);
        reply.put("daily_sentence_hindi", sentence.hindi);
        return reply;
    }

    static Map<String, Object> translate(List<Entry> entries, Map<String, String> form) {
        String word1 = form.getOrDefault("word1", "").trim();
        if (word1.isEmpty()) {
            return failure("Please send a word to translate.");
        }
        for (Entry entry : entries) {
            String source = entry.text(form.get("lang1"));
            String target = entry.text(form.get("lang2"));
            if (source != null && target != null && source.trim().equalsIgnoreCase(word1)) {
                Map<String, Object> reply = success();
                reply.put("word2", target);
                return reply;
            }
        }
        return failure("No translation found for \"" + word1 + "\".");
    }

    static Map<String, Object> list(List<Entry> entries, String wordType) {
        if (!"word".equals(wordType) && !"sentence".equals(wordType)) {
            return failure("Unknown word type \"" + wordType + "\".");
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Entry entry : newestFirst(entries)) {
            if (entry.type.equals(wordType)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(entry.id));
                row.put("word_english", entry.english);
                row.put("word_date", entry.date);
                row.put("word_hindi", entry.hindi);
                row.put("word_definition", entry.definition);
                results.add(row);
            }
        }
        Map<String, Object> reply = success();
        reply.put("results", results);
        return reply;
    }

    static Entry newest(List<Entry> entries, String type) {
        for (Entry entry : newestFirst(entries)) {
            if (entry.type.equals(type)) {
                return entry;
            }
        }
        return null;
    }

    /** Newest date first; on the same date, the higher id first. */
    static List<Entry> newestFirst(List<Entry> entries) {
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparing((Entry e) -> e.date).thenComparingInt(e -> e.id).reversed());
        return sorted;
    }

    static List<Entry> read(Path data) throws IOException {
        List<Entry> entries = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                entries.add(new Entry(line));
            }
        }
        return entries;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static Map<String, Object> success() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "Success");
        reply.put("message", "");
        return reply;
    }

    static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "Failed");
        reply.put("message", message);
        return reply;
    }

    /** JSON for the maps, lists and strings that the replies are made of. */
    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(toJson(field.getKey()))
                        .append(':').append(toJson(field.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(toJson(item));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
