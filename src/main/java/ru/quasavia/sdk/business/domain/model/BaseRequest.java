/*
 * Common base for request bodies: serialization leaves out null fields, and parsing ignores
 * unknown ones.
 */
package ru.quasavia.sdk.business.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseRequest {	

}
