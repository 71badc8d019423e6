/*
 * Static HTTP helpers built on two transports: HTTPS form POST and query-string GET go through
 * URLConnection, while plain get/post use one shared FinalHttp instance. httpsPost passes to
 * sslPostSync, which gets a connection from getSSLConnection, writes the encoded body and joins
 * the reply lines. httpsGet builds an encoded URL and reads it through sslGetSync and streamTool.
 * handle is applied to a reply string: it unwraps the "ok" payload of the server's Result envelope
 * or throws ApiException with the server's Error text.
 */
package com.mirinor.myshoptm.core;

import com.mirinor.myshoptm.base.ApiException;
import com.mirinor.myshoptm.utils.HttpCatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {
	/**
	 * One FinalHttp from HttpCatcher serves get, post and getHttp.
	 */
	private static final FinalHttp http = HttpCatcher.getInstance();
	
	/**
	 * Milliseconds, applied to both connect and read in getSSLConnection; sslGetSync does not use
	 * it.
	 */
	private static int SOCKET_TIMEOUT = 3000;
	

	
	/**
	 * post表单请求（https）
	 * @param url
	 * @param params
	 * @return
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static String httpsPost(String url,Map<?, ?> params) throws KeyManagementException, NoSuchAlgorithmException, MalformedURLException, IOException{
		return sslPostSync(url, params);
	}
	
	private static String sslPostSync(String url,Map<?, ?> params) throws NoSuchAlgorithmException, KeyManagementException, MalformedURLException, IOException{
		
		// Reply lines are appended without separators, so a multi-line reply comes back as one
		// line, then trimmed.
		StringBuffer buffer = new StringBuffer();
		
		try {
			URLConnection cnxn = getSSLConnection(new URL(url));
			StringBuilder databfr=new StringBuilder();
			// Each entry becomes key=value, both URL-encoded as UTF-8 and joined with "&"; a null
			// value is sent as an empty string so the key still appears, e.g. {a:"x y", b:null}
			// gives "a=x+y&b=".
			for (Object key : params.keySet()) {
				if (databfr.length()!=0) {
					databfr.append("&");
				}
				Object value=params.get(key);
				if (value==null) {
					value="";
				}
				databfr.append(URLEncoder.encode(key.toString(), "UTF-8")).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"));
			}
			
			// Output must be enabled before getOutputStream, and writing a body makes the HTTP
			// connection send a POST.
			cnxn.setDoOutput(true);
			// Try-with-resources closes the request body before the response is read.
			try (OutputStreamWriter out=new OutputStreamWriter(cnxn.getOutputStream())) {
				out.write(databfr.toString());
				out.flush();
			}
			
			try (BufferedReader br = new BufferedReader(new InputStreamReader(cnxn.getInputStream()))) {
				String s = null;
				while ((s=br.readLine())!=null) {
					buffer.append(s);
				}
			}
		} catch (Exception e) {
			// The stack trace is printed, then the same exception is rethrown, so callers still
			// receive the declared checked types.
			e.printStackTrace();
			throw e;
		}
		
		
		return buffer.toString().trim();
	}
	
	/**
	 * Only HTTPS connections get a socket factory from a fresh SSLContext with no client keys;
	 * other schemes pass through with just the timeouts set.
	 */
	private static URLConnection getSSLConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException{
		URLConnection conn = url.openConnection();
        if (conn instanceof javax.net.ssl.HttpsURLConnection) {
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            // null selects the platform's default trust managers
            sslcontext.init(new KeyManager[0], null,
                    new java.security.SecureRandom());
            SSLSocketFactory socketFactory = sslcontext.getSocketFactory();
            HttpsURLConnection httpsconn = (HttpsURLConnection) conn;
            httpsconn.setSSLSocketFactory(socketFactory);
        }
        conn.setConnectTimeout(SOCKET_TIMEOUT);
        conn.setReadTimeout(SOCKET_TIMEOUT);
        return conn;
	}
		
	
	/**
	 * FinalHttp performs the synchronous request with params wrapped in AjaxParams and its result
	 * is cast to String; finalurl is written to stdout.
	 */
	public static String get(String url,Map<String, String> params){
		
		StringBuffer sburl = new StringBuffer(url + "?");
		 for (Entry<String, String> entry : params.entrySet()) {  
			   sburl.append(entry.getKey() + "=" + entry.getValue() + "&");
			 }
		 // Drops the trailing "&", or the "?" when params is empty: {a:"1"} turns "u?a=1&" into
		 // "u?a=1".
		 String finalurl = sburl.substring(0, sburl.length()-1);
		 System.out.println("---------------->" + finalurl);
		return (String) http.getSync(url, new AjaxParams(params));
	}
	

	public static String httpsGet(String url,Map<String, String> params) throws IOException{
		StringBuffer sburl = new StringBuffer(url + "?");
		 for (Entry<String, String> entry : params.entrySet()) {  
			   // Keys and values are encoded as UTF-8, unlike get, which concatenates them raw.
			   sburl.append(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
		 }
		 String finalurl = sburl.substring(0, sburl.length()-1);
		 return sslGetSync(finalurl);
	}
	
	private static String sslGetSync(String urlparams) throws IOException{
		URL myURL = new URL(urlparams); 
		// The cast means a non-https URL fails with ClassCastException; platform default socket
		// factory and timeouts apply here.
		HttpsURLConnection httpsConn = (HttpsURLConnection) myURL.openConnection();
		
		try {
			return streamTool(httpsConn.getInputStream());
		} finally {
			// Runs even when reading fails, so the connection is released on every path.
			httpsConn.disconnect();
		}
		
	}
	
	public static String post(String url,AjaxParams params){
		return (String) http.postSync(url, params);
	}
	
	
	public static FinalHttp getHttp() {
		return http;
	}
	
	/**
	 * Decodes as UTF-8 and ends every line with "\n", including the last; the reader closes the
	 * stream.
	 */
	public static String streamTool(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			String tmp = "";
			while (true) {
				tmp = br.readLine();
				if (tmp == null)
					break;
				sb.append(tmp);
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Parses in up to two passes: first "ok" as an array, and on JSONException (for instance when
	 * "ok" is an object) again with "ok" as an object. {"Result":"1","ok":[1]} returns "[1]";
	 * {"Result":"1","ok":{"a":1}} returns "{"a":1}"; {"Result":"0","Error":"x"} throws
	 * ApiException(0, "x").
	 */
	public static String handle(String result) throws Exception {
		String errcode = null;
		JSONArray jarr = null;
		String error = null;
		int type = -1;
		JSONObject jsonobj = null;
		try {
			JSONObject json = new JSONObject(result);
			errcode = json.getString("Result");
			
			type = 0;
			if (json.has("ok")) {
				jarr = json.getJSONArray("ok");
			} else if (json.has("Error")) {
				result = "[]";
				error = json.getString("Error");
			}
		} catch (JSONException e) {
			
			// Second pass, reached only after the first threw JSONException; type 1 marks that
			// "ok" is read as an object.
			try {
				JSONObject json = new JSONObject(result);
				errcode = json.getString("Result");
				type = 1;
				if (json.has("ok")) {
					jsonobj = json.getJSONObject("ok");
					
				} else if (json.has("Error")) {
					error = json.getString("Error");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}
		// type stays -1 only when neither pass could read Result. With a Result other than "1" and
		// no Error key, the input string is returned unchanged.
		if (type == 0) {
			if (errcode.equals("1")) {
				result = jarr.toString();
			} else if (error != null) {
				// Result must be numeric text here, or parseInt throws NumberFormatException.
				throw new ApiException(Integer.parseInt(errcode), error);
			}
		} else if (type == 1) {
			if (errcode.equals("1")) {
				result = jsonobj.toString();
			} else if (error != null) {
				throw new ApiException(Integer.parseInt(errcode), error);
			}
		} else {
			// 不是 Result 信封（非 JSON、空白或缺少 Result）：按解析失败处理
			throw new JSONException("不是 Result 信封：" + result);
		}
		return result;
	}
	
}
