/*
 * Holds one process-wide Apache HttpClient for the API. getInstance creates it on the first call
 * and returns that same object afterwards, so the publicId passed on later calls is not used. The
 * constructor wires an empty trust store, TlsSocketFactory with ApiHostVerifier for https on 443,
 * plain sockets for http on 80, HTTP/1.1 with UTF-8 content, a thread-safe connection manager and
 * basic credentials. Callers such as CardAuthService read the public client field directly.
 */
package ru.quasavia.sdk.business.connector;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import ru.quasavia.sdk.utils.Logger;

public class ApiClient {

	public DefaultHttpClient client;
	
	private static ApiClient instance;
	
	public static ApiClient getInstance(String publicId) {
		if(instance == null) {
			instance = new ApiClient(publicId);
		}
		
		return instance;
	}
	
	private ApiClient(String publicId) {		
		if(client == null) {
			try {
			    KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
			    // A KeyStore must be loaded before it is used, and loading it from a null stream
			    // leaves it empty.
			    trustStore.load(null, null);
			
			    SSLSocketFactory sf = new TlsSocketFactory(trustStore);
	            sf.setHostnameVerifier(new ApiHostVerifier());

			    HttpParams params = new BasicHttpParams();
			    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			    SchemeRegistry registry = new SchemeRegistry();
			    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			    registry.register(new Scheme("https", sf, 443));

			    // The thread-safe manager lets the single shared client serve requests from
			    // several threads.
			    ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

			    CredentialsProvider credProvider = new BasicCredentialsProvider();
			    UsernamePasswordCredentials creds = new UsernamePasswordCredentials(publicId, "YOUR_API_SECRET");
			    // These credentials answer only an authentication challenge from the API host.
			    credProvider.setCredentials(new AuthScope("api.quasavia.ru", 443), creds);
			
			    client = new DefaultHttpClient(ccm, params);
			    client.setCredentialsProvider(credProvider);
			} catch (Exception e) {
				// On any exception client stays null, so a caller's execute call throws
				// NullPointerException, which CardAuthService turns into a failed BaseResponse.
				Logger.log(e);
			}	
		}
		
	}
	
}
