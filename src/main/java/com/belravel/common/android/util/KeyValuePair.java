package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A label and the value it stands for, as offered in a pick list.
 */
public class KeyValuePair<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public String key;
	public T value;

	public KeyValuePair(String key, T value) {
		this.key = key;
		this.value = value;
	}
}
