/*
 * Checks the host of a TLS connection. The host must exactly equal an entry of allowedHosts, and
 * then AbstractVerifier matches it against the certificate's names.
 */
package ru.quasavia.sdk.business.connector;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

public class ApiHostVerifier extends AbstractVerifier {

    private String[] allowedHosts = {"api.quasavia.ru"};

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        boolean verified = false;
        for(int i=0; i<allowedHosts.length; i++) {
            // String.equals is case-sensitive, so "API.quasavia.ru" finds no match and is rejected
            // with the exception below.
            if(allowedHosts[i].equals(host)) {
                verified = true;
                
                break;
            }
        }

        if(!verified) {
			throw new SSLException("Invalid host!");
		}

        verify(host, cns, subjectAlts, true);
		
	}

}
