/*
 * Response type that CardAuthService.cardAuth parses into. The Model object becomes a CardAuth, so
 * the reply also carries PaReq and AcsUrl.
 */
package ru.quasavia.sdk.business.domain.model.billing;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import ru.quasavia.sdk.business.domain.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardsAuthResponse extends BaseResponse {
	
	/**
	 * Null when the reply has no Model key.
	 */
	@JsonProperty("Model")
	public CardAuth auth;

	@Override
	public String toString() {
		return "CardsAuthResponse{" +
				"auth=" + auth +
				'}';
	}
}
