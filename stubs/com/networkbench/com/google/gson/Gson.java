// Stand-in for the Gson copy shaded into the NetworkBench APM agent: hands on to the served
// com.google.gson.Gson (which is final, so it delegates).
package com.networkbench.com.google.gson;

public class Gson {
    private final com.google.gson.Gson mGson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return mGson.toJson(src);
    }
}
