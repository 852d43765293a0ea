package com.belravel.android.services;

/**
 * Stand-in for the device services library's client callback (the services belong to other
 * apps on the device). A client calls postConnect once its service is bound and preDisconnect
 * before it lets go of it.
 */
public interface ServiceClientListener<T> {
	void postConnect(T service);

	void preDisconnect(T service);
}
