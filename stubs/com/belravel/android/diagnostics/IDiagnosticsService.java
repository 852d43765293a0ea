package com.belravel.android.diagnostics;

import android.os.RemoteException;

import com.belravel.android.diagnostics.plugins.Plugin;

/**
 * Stand-in for the diagnostics device service's interface: apps hook named plugins into it.
 */
public interface IDiagnosticsService {
	void insert(String name, Plugin plugin) throws RemoteException;

	void remove(String name) throws RemoteException;
}
