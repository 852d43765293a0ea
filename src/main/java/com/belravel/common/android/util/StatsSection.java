package com.belravel.common.android.util;

/**
 * A section of stat rows of type T. The app only names this type.
 */
public class StatsSection<T> {
}
