/**
 * Stand-in for the engine's bridge to the script layer: each string it is given is printed on a
 * line of its own, which is what the script layer receives.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println(value);
    }
}
