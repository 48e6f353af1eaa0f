/*
 * JSON body that CardAuthService fills and posts for a card authorization. The annotations map
 * each field to the capitalized key the API expects, and null strings are left out of the output.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import ru.quasavia.sdk.business.domain.model.BaseRequest;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardAuthRequest extends BaseRequest {
	
	@JsonProperty("PublicId")
	public String publicId;
	
	@JsonProperty("AccountId")
	public String accountId;

	/**
	 * As a primitive, amount is never null, so NON_NULL never drops it.
	 */
	@JsonProperty("Amount")
	public double amount;
	
	@JsonProperty("Currency")
	public String currency;
	
	@JsonProperty("InvoiceId")
	public String invoiceId;

	@JsonProperty("Description")
	public String description;
	
	@JsonProperty("Name")
	public String name;
	
	/**
	 * Carries the card data in the form the caller supplies. CardAuthService does not log this
	 * body.
	 */
	@JsonProperty("CardCryptogramPacket")
	public String cardCryptogramPacket;

}
