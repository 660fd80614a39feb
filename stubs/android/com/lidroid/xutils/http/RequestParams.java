// Stand-in for xUtils 2's RequestParams (stubs/, not the real library): the headers, query string
// parameters and body entity of one request sent by HttpUtils.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private HttpEntity bodyEntity;

    /** Sets a header, replacing one of the same name. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Adds a parameter to the URL's query string. */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    /** The request body, sent as it is (e.g. a JSON StringEntity). */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Read by HttpUtils. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Read by HttpUtils: name/value pairs in the order they were added. */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    /** Read by HttpUtils. */
    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
