package json;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * JSON text of the maps sent to the script layer, and maps from the JSON text it sends. Numbers
 * stay numbers, and arrays print as JSON text again.
 */
public class JsonHelper {
    public static String toJsonString(Map map) {
        return JSON.toJSONString(map);
    }

    public static String toJson(Map map) {
        return toJsonString(map);
    }

    public static Map parseMap(String text) {
        return JSON.parseObject(text);
    }
}
