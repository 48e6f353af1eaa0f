/*
 * Contract for a payment card: number check, type, and cryptogram.
 */
package ru.quasavia.sdk;

public interface ICard {
	boolean isValidNumber();

	String getType();

	String cardCryptogram(String publicId);
}
