package util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers. The parse methods return null when the text is null or not valid JSON for the
 * type. The response helpers read the server's reply object, which carries "ecode", "result"
 * ("success" when the call worked), "resume" (a message) and "data".
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a cached value into clazz: a value that already is one is returned as it is, text is
     * parsed, and any other object is converted through its JSON tree.
     */
    public static <T> T convert(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        if (clazz.isInstance(data)) {
            return clazz.cast(data);
        }
        if (data instanceof String) {
            return fromJson((String) data, clazz);
        }
        if (data instanceof JsonElement) {
            return fromJson((JsonElement) data, clazz);
        }
        return fromJson(gson.toJsonTree(data), clazz);
    }

    /**
     * True when the reply's "result" is "success".
     */
    public static boolean isSuccess(JsonObject response) {
        return response != null && "success".equals(getString(response, "result"));
    }

    public static boolean isSuccessful(JsonObject response) {
        return isSuccess(response);
    }

    public static boolean isJsonValid(JsonObject response) {
        return isSuccess(response);
    }

    /**
     * A successful reply that also carries "data".
     */
    public static boolean isValidResponse(JsonObject response) {
        return isSuccess(response) && response.has("data") && !response.get("data").isJsonNull();
    }

    /**
     * The member as text: a string or number as it is, an object or array as JSON, "" when it is
     * missing or null.
     */
    public static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The same for an org.json object (push message extras).
     */
    public static String getString(org.json.JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    /**
     * 0 when the member is missing or null.
     */
    public static int getInt(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        return element.getAsInt();
    }

    public static String getData(JsonObject response) {
        return getString(response, "data");
    }
}
