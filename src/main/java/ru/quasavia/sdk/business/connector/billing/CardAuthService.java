/*
 * Sends a card authorization to the API. cardAuth fixes the endpoint path and the response type.
 * sendRequest first asks RequestChecker and returns that response unchanged when its success is
 * false. Otherwise it fills a CardAuthRequest, serializes it to JSON with Jackson, POSTs it
 * through the shared ApiClient and parses the reply into the given class. Any exception is logged
 * and becomes a BaseResponse with success false and "Error " plus the exception text.
 */
package ru.quasavia.sdk.business.connector.billing;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import ru.quasavia.sdk.business.connector.ApiClient;
import ru.quasavia.sdk.business.domain.model.BaseResponse;
import ru.quasavia.sdk.business.domain.model.billing.CardAuthRequest;
import ru.quasavia.sdk.business.domain.model.billing.CardsAuthResponse;
import ru.quasavia.sdk.business.processor.RequestChecker;
import ru.quasavia.sdk.utils.Logger;

public class CardAuthService {

	public BaseResponse cardAuth(Context context, String publicId, String accountId, String invoiceId, String cardCryptogramPacket, String name, double amount, String currency, String description) {
		return sendRequest(context, publicId, accountId, invoiceId, cardCryptogramPacket, name, amount, currency, description, "payments/mobile/cards/auth", CardsAuthResponse.class);
	}
	
	private BaseResponse sendRequest(Context context, String publicId, String accountId, String invoiceId, String cardCryptogramPacket, String name, double amount, String currency, String description, String method, Class classOfT) {
		BaseResponse response = RequestChecker.check(context);
		if(!response.success) {
			return response;
		}
		
		try {
			CardAuthRequest request = new CardAuthRequest();
			request.accountId = accountId;
			request.amount = amount;
			request.description = description;
			request.currency = currency;
			request.invoiceId = invoiceId;
			request.name = name;
			request.cardCryptogramPacket = cardCryptogramPacket;
			request.publicId = publicId;
			
			ObjectMapper mapper = new ObjectMapper();
			// Lets readValue below skip JSON fields that the response class does not declare.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// NON_NULL drops null strings, but amount is a primitive and is always written, as 0.0
			// when the caller passes zero.
			String requestString = mapper.writeValueAsString(request);
			
			// The request body carries the card cryptogram, so only the target is logged
			Logger.log("Request: " + "https://api.quasavia.ru/" + method);
			
			HttpPost httpPost = new HttpPost("https://api.quasavia.ru/" + method);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setHeader("Accept-Charset", "UTF-8");
			httpPost.setEntity(new StringEntity(requestString, "UTF-8"));
			
			DefaultHttpClient httpClient = ApiClient.getInstance(publicId).client;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Reading the whole entity also hands the pooled connection back to the manager.
			String body = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			
			Logger.log("Response: " + body);
			
			// classOfT must be BaseResponse or a subclass, or the cast throws and the catch
			// returns an error. cardAuth passes CardsAuthResponse, whose Model key fills auth.
			return (BaseResponse) mapper.readValue(body, classOfT);
		}
		catch (Exception e) {
			Logger.log(e);
			return new BaseResponse(false, "Error " + e);
		}
	}
}
