package com.belravel.android.rtspx;

import android.os.RemoteException;

/**
 * Stand-in for the RTSPX device service's interface: the service relays rtspx:// streams
 * through an RTSP server on a local port.
 */
public interface IRTSPXService {
	int getPort() throws RemoteException;
}
