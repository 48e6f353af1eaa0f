/*
 * Static helpers for the payment form: an amount string that ignores the locale, a Message that
 * carries one string, and the month and year lists behind the expiry choosers.
 */
package ru.quasavia.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AmountFormatter {

	/**
	 * Two decimals with a dot, whatever the device's locale, e.g. 1250.5 gives "1250.50".
	 */
	public static String format(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * A message whose data holds the value under the key.
	 */
	public static Message createMessage(String key, String value) {
		Bundle data = new Bundle();
		data.putString(key, value);
		// The key and value travel only in the Bundle; the message's what and arg fields stay
		// unset.
		Message message = new Message();
		message.setData(data);
		return message;
	}

	/**
	 * "01" to "12", as the month half of an MMYY expiry date.
	 */
	public static ArrayList<String> getMonths() {
		ArrayList<String> months = new ArrayList<String>();
		for (int month = 1; month <= 12; month++) {
			months.add(String.format(Locale.US, "%02d", month));
		}
		return months;
	}

	/**
	 * This year and the next nine as two digits, the year half of an MMYY expiry date.
	 */
	public static ArrayList<String> getYears(Context context) {
		ArrayList<String> years = new ArrayList<String>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 10; i++) {
			// The modulo with %02d keeps a leading zero and wraps from 99 to 00 at a century, so
			// the list always has ten two-digit entries.
			years.add(String.format(Locale.US, "%02d", (year + i) % 100));
		}
		return years;
	}
}
