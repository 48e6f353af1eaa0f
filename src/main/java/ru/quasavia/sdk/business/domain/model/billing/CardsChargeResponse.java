/*
 * Response to a card charge. Its Model object is parsed into a CardTransaction, next to the fields
 * it inherits from BaseResponse.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import ru.quasavia.sdk.business.domain.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardsChargeResponse extends BaseResponse {
	
	@JsonProperty("Model")
	public CardTransaction transaction;

	@Override
	public String toString() {
            // Prepends the superclass's text, so the inherited status shows in front of the
            // transaction.
            return super.toString() + " " +
				"CardsChargeResponse{" +
				"transaction=" + transaction +
				'}';
	}
}
