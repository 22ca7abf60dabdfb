package com.pelrovan.adsnet;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AdRequester {
	Context context;
	public AdRequester(Context _context) {
		context = _context;
	}

	public String responseBody;
	public int statusCode = 0;
	public String reasonPhrase;

	private String executeRequest(HttpMethod httpMethod, String url, ArrayList<NameValuePair> headers, ArrayList<NameValuePair> parameters) throws UnsupportedEncodingException {

		String result = null;

		switch (httpMethod) {
			case GET:
				//add parameters
				String combinedParams = "";
				if (parameters != null)
				{
					combinedParams += "?";
					for (NameValuePair p : parameters) {
						String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(),"UTF-8");
						if (combinedParams.length() > 1) {
							combinedParams += "&" + paramString;
						}
						else {
							combinedParams += paramString;
						}
					}
				}
				HttpGet request = new HttpGet(url + combinedParams);

				//add headers
				if (headers != null)
				{
					for (NameValuePair h : addFormHeader(headers))
					{
						request.addHeader(h.getName(), h.getValue());
					}
				}

				result = execute(request, url);
				break;

			case POST:
				HttpPost request2 = new HttpPost(url);

				//add headers
				if (headers != null)
				{
					for (NameValuePair h : addFormHeader(headers))
					{
						request2.addHeader(h.getName(), h.getValue());
					}
				}

				if (parameters != null)
				{
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
					request2.setEntity(formEntity);
				}

				result = execute(request2, url);
				break;

			default:
				break;
		}

		return result;
	}

	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
			is.close();
		} catch (IOException e) {

		}
		return sb.toString();
	}

	private String execute(HttpUriRequest req, String url) {
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpResponse = httpClient.execute(req);

			statusCode = httpResponse.getStatusLine().getStatusCode();
			reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();

			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				InputStream inputStream = entity.getContent();
				responseBody = readStream(inputStream);
				inputStream.close();
				return responseBody;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private ArrayList<NameValuePair> addFormHeader(ArrayList<NameValuePair> headers)
	{
		headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
		return headers;
	}

	public String fetchCode(String packageName){

		String code = "0";

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("Accept", "application/json"));

		params.add(new BasicNameValuePair("packageName", packageName));

		VisibilityStore visibilityStore = new VisibilityStore(this.context);

		try {
			String webserviceChooser = AppConfig.getWebserviceChooser(this.context);

			code = executeRequest(HttpMethod.POST, "https://webservice" + webserviceChooser + ".adserver.example/ads.svc/gbm/", headers, params);
		} catch (Exception e) {
			//if fetching code fails we must load the last stored code in the visibilityStore
			code = visibilityStore.getCode();
			e.printStackTrace();
		}

		if (code == null)
			code = visibilityStore.getCode();

		// filter code
		if ((code.length() != 4) && (code.length() != 7))
			code = visibilityStore.getCode();

		// store code
		if (code.length() == 4) {
			visibilityStore.setVisibility(code.subSequence(1, 2).toString());
			code = code.subSequence(1, 2).toString();
		} else if (code.length() == 7) {
			visibilityStore.setVisibility(code.subSequence(1, 5).toString());
			code = code.subSequence(2, 5).toString();
		} else {
			// fall back to the default code
			code = "010";
		}

		return code;
	}


}
