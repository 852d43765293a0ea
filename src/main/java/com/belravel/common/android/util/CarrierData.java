package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's mobile network: country and network codes, operator name and carrier kind, read
 * once from the telephony service. Values are empty when no network is known.
 */
public class CarrierData {

	/** VZW for Verizon Wireless, U for another detected carrier, NONE when no carrier is detected. */
	public enum WirelessCarrier { VZW, U, NONE }

	private static String mcc = "", mnc = "", name = "";

	public static void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		// The operator code is the 3-digit country code followed by the network code.
		if (operator != null && operator.length() > 3) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3);
		}
		if (tm.getNetworkOperatorName() != null) name = tm.getNetworkOperatorName();
	}

	public static String getMCC() { return mcc; }
	public static String getMNC() { return mnc; }
	public static String getCarrierString() { return name; }

	public static WirelessCarrier getCarrier() {
		if (name.length() == 0) return WirelessCarrier.NONE;
		return name.toLowerCase().contains("verizon") ? WirelessCarrier.VZW : WirelessCarrier.U;
	}
}
