package com.beldavan.android.utility;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts form data to the game's web service and returns its answer.
 */
@SuppressWarnings("deprecation")
public class RestWebServiceClient {

	/**
	 * System property naming the server to use instead of the one in the url (for example
	 * http://127.0.0.1:8080): it replaces the url's scheme, host and port, the path stays.
	 */
	public static final String SERVER_PROPERTY = "samurai.server";

	/** Connect and read timeout in milliseconds. */
	private static final int TIMEOUT = 5000;

	private String url;

	public RestWebServiceClient(String url) {
		this.url = url;
	}

	/**
	 * POSTs the pairs form-encoded (UTF-8) to url + methodName.
	 * @return the response body, or null when the request fails
	 */
	public String webPost(String methodName, List<NameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpPost post = new HttpPost(target(url + methodName));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpEntity entity = client.execute(post).getEntity();
			if (entity == null) return null;
			return EntityUtils.toString(entity, "UTF-8");
		}
		catch (Exception e) {
			return null;
		}
		finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The url with its scheme, host and port taken from SERVER_PROPERTY when it is set.
	 */
	private static String target(String url) throws Exception {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) return url;
		URI u = new URI(url);
		URI s = new URI(server);
		return new URI(s.getScheme(), null, s.getHost(), s.getPort(), u.getPath(), u.getQuery(), null).toString();
	}
}
