/*
 * Wraps Apache DefaultHttpClient for single GET or POST requests built from name/value lists. send
 * builds the request, as a query string for GET or a UTF-8 form body for POST, and appends a form
 * Content-Type header to the caller's header list. It then hands the request to execute, which
 * stores the status code, reason phrase and body in public fields that callers such as
 * OfflineReporter read afterwards. An instance therefore reflects its most recent request, and
 * each shown caller creates a fresh one per send.
 */
package com.pelrovan.adsnet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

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

public class HttpSender {

    /**
     * Stays 0 when the request throws before any response arrives, so a caller comparing it with
     * 200 counts that case as a failure.
     */
    public int statusCode = 0;
    public String reasonPhrase;
    public String responseBody;

    /**
     * Reads line by line and re-appends "\n" after each line, so "\r\n" endings become "\n" and
     * any non-empty result ends with a newline. Bytes are decoded with the platform default
     * charset. An IOException partway through returns whatever was read so far.
     */
    private static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
        } catch (IOException ex) {

        }
        return sb.toString();
    }

    /**
     * Returns the body, or null when the response has no entity or anything throws. Exceptions are
     * swallowed, and the status fields keep whatever they held before.
     */
    private String execute(HttpUriRequest httpRequest, String url) {

        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse response = client.execute(httpRequest);
            statusCode = response.getStatusLine().getStatusCode();
            reasonPhrase = response.getStatusLine().getReasonPhrase();

            HttpEntity entity = response.getEntity();

            if (entity != null) {

                InputStream inputStream = entity.getContent();
                responseBody = HttpSender.readStream(inputStream);
                inputStream.close();
                return responseBody;
            }

        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * Mutates the caller's list in place, so reusing the same list adds another Content-Type entry
     * each time. The raw List parameter is what lets the add compile against a wildcard-typed
     * list.
     */
    private List<? extends NameValuePair> withFormHeader(List headers) {
        headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        return headers;
    }

    public String send(HttpMethod method, String url, List<? extends NameValuePair> headers, List<? extends NameValuePair> params) {
        try {
            String result = null;
            switch (method) {

                case GET:
                    // Example: params a="x y" and b="1" give "?a=x+y&b=1". The length check above
                    // one tells whether only "?" has been written so far. Only values are
                    // URL-encoded, not names, and a non-null empty list yields a lone "?".
                    String combinedParams = "";
                    if (params != null) {
                        combinedParams += "?";
                        for (NameValuePair p : params) {
                            String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
                            if (combinedParams.length() > 1) {
                                combinedParams += "&" + paramString;
                            } else {
                                combinedParams += paramString;
                            }
                        }
                    }

                    HttpGet request = new HttpGet(url + combinedParams);

                    if (headers != null)
                        for (NameValuePair h : withFormHeader(headers))
                            request.addHeader(h.getName(), h.getValue());

                    result = execute(request, url);
                    break;

                case POST:
                    HttpPost post = new HttpPost(url);

                    if (headers != null)
                        for (NameValuePair h : withFormHeader(headers))
                            post.addHeader(h.getName(), h.getValue());

                    if (params != null)
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                    result = execute(post, url);
                    break;

                default:
                    break;
            }

            return result;
        } catch (UnsupportedEncodingException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    // lets a checked exception pass up without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
