/** Stand-in for the minified JSON helper O.a_2: hands on to fastjson. */
package O;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class a_2 {
    public static String l(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> p(String text, Class<T> type) {
        return JSON.parseArray(text, type);
    }
}
