// Part of the backend stand-in (see Backend): the catalogue read from data.json beside it.
package qy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Areas, business types, shops (with products and dish catalogues), markets, groups, adverts, VIP
 * fees, coupons and the app version: read once from data.json, with "{base}" in it replaced by the
 * backend's own URL so image links point at the backend.
 */
class Catalog {

    final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
    }

    static Catalog load(String baseUrl) throws IOException {
        String text;
        try (InputStream in = Catalog.class.getResourceAsStream("data.json")) {
            text = new String(Backend.readAll(in), StandardCharsets.UTF_8);
        }
        return new Catalog(JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject());
    }

    /** The records of a top-level array, e.g. "areas". */
    List<JsonObject> all(String key) {
        return objects(root.getAsJsonArray(key));
    }

    /** The first record of that array whose field equals value, or null. */
    JsonObject find(String key, String field, String value) {
        for (JsonObject o : all(key)) {
            if (value.equals(Call.text(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** The records of that array whose field equals value. */
    List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(key)) {
            if (value.equals(Call.text(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null) {
            for (JsonElement e : arr) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
