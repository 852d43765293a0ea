package com.belravel.common.android.network;

/**
 * Settings of the client certificate used for SSL connections: where the certificate file is
 * found (an android.resource URI) and its password.
 */
public class SSLConnectionFactory
{
	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
