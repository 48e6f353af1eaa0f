/*
 * Response to an authorization confirmation. Its Model object is parsed into a plain
 * CardTransaction, next to the status fields it inherits from BaseResponse.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import ru.quasavia.sdk.business.domain.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardsAuthConfirmResponse extends BaseResponse {
	
	/**
	 * Holds only the id and cardholder message, because no 3-D Secure fields are declared here.
	 */
	@JsonProperty("Model")
	public CardTransaction transaction;

	@Override
	public String toString() {
		return "CardsAuthConfirmResponse{" +
				"transaction=" + transaction +
				'}';
	}
}
