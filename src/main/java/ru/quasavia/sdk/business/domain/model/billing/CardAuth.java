/*
 * Result of a card authorization. It adds the PaReq and AcsUrl values to the transaction fields it
 * inherits, and Jackson fills them from the JSON keys named in the annotations.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardAuth extends CardTransaction {
	
	@JsonProperty("PaReq")
	public String paReq;
	
	@JsonProperty("AcsUrl")
	public String acsUrl;

	@Override
	public String toString() {
		// Prints only cardHolderMessage, not paReq or acsUrl.
		return "CardAuth{" +
				"," + "cardHolderMessage=" + cardHolderMessage +
				'}';
	}
}
