package com.google.android.gms.common;

/** Stand-in for Play services' minified exception l_2, declared by the advertising id lookup. */
public class l_2 extends Exception {
}
