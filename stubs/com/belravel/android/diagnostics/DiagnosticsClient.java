package com.belravel.android.diagnostics;

import android.content.Context;

import com.belravel.android.diagnostics.plugins.Plugin;
import com.belravel.android.services.ServiceClientListener;

import java.util.HashMap;

/**
 * Stand-in for the client of the diagnostics device service (another app's service, which can't
 * be had). connect() reports the service at once; the service keeps the inserted plugins by name.
 */
public class DiagnosticsClient {

	private final ServiceClientListener<IDiagnosticsService> listener;
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

	private final IDiagnosticsService service = new IDiagnosticsService() {
		public void insert(String name, Plugin plugin) {
			plugins.put(name, plugin);
		}

		public void remove(String name) {
			plugins.remove(name);
		}
	};

	public DiagnosticsClient(Context context, ServiceClientListener<IDiagnosticsService> listener) {
		this.listener = listener;
	}

	public boolean connect() {
		listener.postConnect(service);
		return true;
	}

	public void destroy() {
		listener.preDisconnect(service);
	}
}
