/*
 * Holds a card as it was entered and answers three questions about it: whether the number passes
 * the Luhn check, which payment system its leading digits belong to, and what cryptogram to send
 * for it. The cryptogram joins number, expiry, CVV and publicId with @ and encrypts that string
 * with the API's RSA key.
 */
package ru.quasavia.sdk;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The card as the form took it: number, expiry date as MMYY, and CVV.
 */
public class CardData implements ICard {

	/**
	 * The payments API's RSA public key (X.509, Base64); only the API can read a cryptogram.
	 */
	private static final String API_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApQIkSpNDHwhbNgCnqotxLeKOQuTpevAZ202x1zYoEL1gpssOpuQ3iOEd8JHtLcnplFP6UBC48+cHmw0vQdk0Rl5ix093nSToEYRGnAR5P0teDA+x9ZedjIbp9P0AtZFpk67TPaVHh3uLxvhUo0Yjf+M6gI3qWHkl7ZBHL02XTrgFRbOFwCTW+92I+T1UIiSTDotM06jENSTzYWuWbrnZgXw9XQVl2xfOYE0mNYZLI5PV2jVVS+DuuoniDjqVKF86/YFg2y/sd+M6aEWBCOz40O/jIzqVNFCswdzgNpKbLQijmZzq73NmRbfImsPWquY+4yH+wB/MaBbgi+gD1o18HQIDAQAB";

	private final String number;
	private final String expDate;
	private final String cvv;

	public CardData(String number, String expDate, String cvv) {
		this.number = number;
		this.expDate = expDate;
		this.cvv = cvv;
	}

	/**
	 * Digits only, passing the Luhn check.
	 */
	public static boolean isValidCardNumber(String number) {
		// Null, empty, or anything with a non-digit, including spaces between groups, fails before
		// any sum is taken.
		if (number == null || !number.matches("\\d+")) {
			return false;
		}

		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			// Every second digit from the right is doubled, and 9 is taken off a result above 9.
			// For 4242424242424242 the eight 2s add 16 and the eight doubled 4s add 64, for 80, so
			// the number passes; a last digit of 1 gives 79 and fails.
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	@Override
	public boolean isValidNumber() {
		return isValidCardNumber(number);
	}

	/**
	 * The payment system by the number's leading digits.
	 */
	@Override
	public String getType() {
		// Both prefixes are parsed as numbers, so the number must be all digits or parseInt
		// throws; a short number gets -1, which matches no range.
		int first2 = number.length() >= 2 ? Integer.parseInt(number.substring(0, 2)) : -1;
		int first4 = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
		// The leading 4 is tested first and the other ranges don't overlap: 2200 falls in
		// 2200–2204, 2221 opens 2221–2720, and 67 falls in 56–69.
		if (number.startsWith("4"))
			return "Visa";
		if (first4 >= 2200 && first4 <= 2204)
			return "MIR";
		if ((first2 >= 51 && first2 <= 55) || (first4 >= 2221 && first4 <= 2720))
			return "MasterCard";
		if (first2 == 50 || (first2 >= 56 && first2 <= 69))
			return "Maestro";
		return "Unknown";
	}

	/**
	 * Base64 of the card data and the publicId, RSA-encrypted with the API's public key.
	 */
	@Override
	public String cardCryptogram(String publicId) {
		try {
			// The key is decoded and parsed on every call; a failure here or in the cipher comes
			// out as IllegalStateException with the cause kept.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(API_PUBLIC_KEY, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// The order and the @ separators make up the plaintext layout, and PKCS#1 padding caps
			// how long this string may be for the key.
			String data = number + "@" + expDate + "@" + cvv + "@" + publicId;
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot build the card cryptogram: " + e, e);
		}
	}
}
