/*
 * X509 trust manager that runs each certificate in a chain through print and then passes the whole
 * chain to the platform's default X509TrustManager, whose CertificateException rejects the chain.
 * The default manager is looked up again on every check by defaultTrustManager. Client and server
 * checks follow the same path and differ only in which default method they call.
 */
package com.mirinor.myshoptm.core;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager{

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if(chain != null){
            for(int k=0;k<chain.length;k++){
                X509Certificate cer = chain[k];
                print(cer);
            }
            defaultTrustManager().checkClientTrusted(chain, authType);
        }
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if(chain != null){
            for(int k=0;k<chain.length;k++){
                X509Certificate cer = chain[k];
                print(cer);
            }
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
	// The platform's default trust manager, which does the real chain validation
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			// A null KeyStore makes the factory use the platform's default trust store. The first
			// X509TrustManager it offers is returned. Lookup errors are wrapped in
			// CertificateException so the check methods keep their signatures.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		// Reached when the factory offers no X509TrustManager, which makes every check fail.
		throw new CertificateException("No default X509TrustManager");
	}
	
	private void print(X509Certificate cer){
        // Reads version, signature algorithm, type, key algorithm, serial number and issuer name
        // of one certificate into locals.
        int version = cer.getVersion();
        String sigName = cer.getSigAlgName();
        String type = cer.getType();
        String algorithm = cer.getPublicKey().getAlgorithm();
        BigInteger sNumber = cer.getSerialNumber();
        Principal principal = cer.getIssuerDN();

        // 证书签发者
        String name = principal.getName();
    }

}
