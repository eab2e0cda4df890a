/*
 * Installs a process-wide default socket factory for HttpsURLConnection, built from a new TLS
 * context. The inner trust manager class is not used by these methods.
 */
package com.ixlanex.et.utils;

import com.blankj.utilcode.util.LogUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
	public static void ignoreSsl() throws KeyManagementException, NoSuchAlgorithmException {
		LogUtils.dTag("SLSLSL", "ignoreSsl start");
		trustAllHttpsCertificates();
		LogUtils.dTag("SLSLSL", "ignoreSsl end");
	}

	private static void trustAllHttpsCertificates() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext sc = SSLContext.getInstance("SSL");
		// Passing null for the key managers, trust managers and random source makes the context
		// use the installed providers' defaults for each.
		sc.init(null, null, null);
		// Affects every later HttpsURLConnection in the process that does not set its own factory;
		// connections opened earlier keep theirs.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	public static class miTM implements TrustManager, X509TrustManager {
		public boolean isServerTrusted(X509Certificate[] certs) {
			return true;
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			return true;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) {
			return;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) {
			return;
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}
