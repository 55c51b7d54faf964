/** Stand-in for Play services' minified exception l_2, declared by the advertising id lookup. */
package com.google.android.gms.common;

public class l_2 extends Exception {
}
