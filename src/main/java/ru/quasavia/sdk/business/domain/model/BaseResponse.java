/*
 * Maps the API's Success and Message JSON fields for Jackson, skipping unknown fields when reading
 * and leaving null ones out when writing; Jackson builds instances through the no-argument
 * constructor.
 */
package ru.quasavia.sdk.business.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The API's common answer: whether the call succeeded, and its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseResponse {

	@JsonProperty("Success")
	public boolean success;

	@JsonProperty("Message")
	public String message;

	public BaseResponse() {
	}

	public BaseResponse(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	@Override
	public String toString() {
		return "BaseResponse{" +
				"success=" + success +
				", message=" + message +
				'}';
	}
}
