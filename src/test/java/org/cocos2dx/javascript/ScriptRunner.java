/*
 * Replays a script of calls against a started AppActivity, one line at a time, printing each line
 * after "> ". A few keywords control Host: start, ok/cancel, launch, allow/deny. Any other line
 * names a class in org.cocos2dx.javascript, a static method, and its arguments, and is invoked by
 * reflection. Every step ends idle through Host, so the next line sees its effects.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import json.JsonHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the script layer from the call file named by -Dscript, a line each, after
 * starting AppActivity as the launcher does (with -Dlink as its data, when given). See README.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunner {
    @Test
    public void run() throws Exception {
        // -Dlink is optional. When it is missing the property is null and the activity starts
        // without data.
        Host.start(System.getProperty("link"));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three pieces, so the rest of the line stays one string even when it holds
            // spaces, such as JSON.
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "start":
                    Host.start(words.length > 1 ? words[1] : null);
                    break;
                case "ok":
                case "cancel":
                    Intent data = new Intent();
                    if (words.length > 1) {
                        // The JSON is everything after the keyword. Each value becomes a string
                        // extra, so ok {"token":"t","userId":7} gives the extras token=t and
                        // userId=7.
                        Map<?, ?> extras = JsonHelper.parseMap(line.substring(words[0].length()));
                        extras.forEach((key, value) -> data.putExtra((String) key, String.valueOf(value)));
                    }
                    Host.answer(words[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    break;
                case "launch":
                    Host.launch();
                    break;
                case "allow":
                case "deny":
                    Host.permission(words[0].equals("allow"));
                    break;
                default:
                    // For example, JsbHelper request COPY_TO_CLIPBOARD {"data":"a b"} calls
                    // JsbHelper.request.
                    call(words);
            }
        }
    }

    /** A static call as the engine's reflection makes it: class, method, string arguments. */
    private static void call(String[] words) throws Exception {
        Method method = null;
        // Overloads are not told apart: the last public method with that name in getMethods order
        // is used.
        for (Method m : Class.forName("org.cocos2dx.javascript." + words[0]).getMethods()) {
            if (m.getName().equals(words[1])) {
                method = m;
            }
        }
        Class<?>[] types = method.getParameterTypes();
        // The arguments are split into as many pieces as there are parameters, so only the last
        // one may contain spaces. In the example above it gives COPY_TO_CLIPBOARD and {"data":"a
        // b"}.
        String[] args = types.length == 0 ? new String[0] : words[2].split("\\s+", types.length);
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Map parameters are parsed from JSON text. A parameter of any other type gets the
            // word as a String.
            values[i] = Map.class.isAssignableFrom(types[i]) ? JsonHelper.parseMap(args[i]) : args[i];
        }
        // A null receiver is accepted only because the method is static.
        Object result = method.invoke(null, values);
        if (method.getReturnType() != void.class) {
            System.out.println("returned: " + result);
        }
        Host.settle();
    }
}
