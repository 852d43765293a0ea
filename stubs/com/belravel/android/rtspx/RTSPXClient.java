package com.belravel.android.rtspx;

import android.content.Context;

import com.belravel.android.services.ServiceClientListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the client of the RTSPX device service (another app's service, which can't be
 * had). connect() reports the service at once; the service holds a free port on this machine's
 * loopback address and answers it until the client is destroyed.
 */
public class RTSPXClient {

	private final ServiceClientListener<IRTSPXService> listener;
	private ServerSocket socket;

	private final IRTSPXService service = new IRTSPXService() {
		public int getPort() {
			return socket.getLocalPort();
		}
	};

	public RTSPXClient(Context context, ServiceClientListener<IRTSPXService> listener) {
		this.listener = listener;
	}

	public boolean connect() {
		try {
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			return false;
		}
		listener.postConnect(service);
		return true;
	}

	public void destroy() {
		if (socket == null)
			return;
		listener.preDisconnect(service);
		try {
			socket.close();
		} catch (IOException e) {
			// the port is given up either way
		}
		socket = null;
	}
}
