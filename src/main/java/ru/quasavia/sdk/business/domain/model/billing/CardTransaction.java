/*
 * Common transaction data that Jackson reads from a response Model: an id and a message for the
 * cardholder. Unknown keys are ignored.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardTransaction {

	/**
	 * A primitive int, so it stays 0 when the reply has no TransactionId key.
	 */
	@JsonProperty("TransactionId")
	public int transactionId;
	
	@JsonProperty("CardHolderMessage")
	public String cardHolderMessage;

	@Override
	public String toString() {
		return "CardTransaction{" + "," +
				"cardHolderMessage='" + cardHolderMessage +
				'}';
	}
}
