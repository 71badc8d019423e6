// Stand-in for afinal's AjaxParams (afinal is not served by any registry here).
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields, sent URL-encoded. */
public class AjaxParams {
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public AjaxParams() {
	}

	public AjaxParams(Map<String, String> source) {
		if (source != null) {
			fields.putAll(source);
		}
	}

	/**
	 * A null value is stored here and sent as empty; afinal's put skips a null key or value.
	 */
	public void put(String key, String value) {
		fields.put(key, value);
	}

	public String getParamString() {
		StringBuilder text = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (text.length() > 0) {
					text.append('&');
				}
				String value = field.getValue() == null ? "" : field.getValue();
				text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return text.toString();
	}
}
