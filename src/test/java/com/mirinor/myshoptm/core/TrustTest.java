/*
 * Checks that MyX509TrustManager refuses a certificate chain the platform does not trust, on both
 * the server and the client check, and that MyHostnameVerifier refuses a host name that the peer
 * certificate does not name. The single certificate is parsed from the base64 constant below.
 */
package com.mirinor.myshoptm.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLSession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TrustTest {
	/** A self-signed certificate that no platform trusts. */
	private static final String SELF_SIGNED = "MIIBiDCCAS2gAwIBAgIUegzC9IPXdoyIQ7eJWJXQBNvM6UcwCgYIKoZIzj0EAwIwGTEXMBUGA1UEAwwOdW50cnVzdGVkLnRlc3QwHhcNMjYxMjE4MTIyNTEwWhcNMzYxMjE1MTIyNTEwWjAZMRcwFQYDVQQDDA51bnRydXN0ZWQudGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABOdD3PTi3xLfXdY2C7f28j+g9amEpU/ha1z5PvM5Vh2noGu47U/dW3skuRSFYXmQ5nQSTXWb6r9fYIs0qsSF4HajUzBRMB0GA1UdDgQWBBQR9vADMuJpVVnm7IKcWIBAOvcp4TAfBgNVHSMEGDAWgBQR9vADMuJpVVnm7IKcWIBAOvcp4TAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0kAMEYCIQCBuVdSVq+EP2eqJ9yTb2I3KKPwH8WpJASNAcnMwNXYlwIhALj6XlJRnk38kC2DgyyUiOeQnWZ1OeZjmZRRZOZ7kYxM";

	private static X509Certificate certificate() throws Exception {
		// Decodes the base64 text to DER bytes and parses them with the standard X.509
		// CertificateFactory; a new instance is made on every call.
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(SELF_SIGNED)));
	}

	@Test
	public void aChainThePlatformDoesNotTrustIsRefused() throws Exception {
		X509Certificate cert = certificate();
		MyX509TrustManager trust = new MyX509TrustManager();
		// fail() throws an AssertionError, not a CertificateException, so a check that returns
		// normally fails the test, while the empty catch is the passing path.
		for (boolean server : new boolean[] { true, false }) {
			try {
				if (server) {
					trust.checkServerTrusted(new X509Certificate[] { cert }, "ECDHE_ECDSA");
				} else {
					trust.checkClientTrusted(new X509Certificate[] { cert }, "ECDHE_ECDSA");
				}
				fail();
			} catch (CertificateException expected) {
			}
		}
	}

	@Test
	public void aHostThatItsCertificateDoesNotNameIsRefused() throws Exception {
		final X509Certificate cert = certificate();
		// A dynamic proxy stands in for the session: only getPeerCertificates answers, and every
		// other method returns null, which for a method with a primitive return type ends in a
		// NullPointerException.
		SSLSession session = (SSLSession) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SSLSession.class },
				(proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new X509Certificate[] { cert } : null);
		// The verifier has to reject this name using only the peer certificate, which is all the
		// proxied session gives.
		assertFalse(new MyHostnameVerifier().verify("other.test", session));
	}
}
