package com.pelrovan.adsnet;

public enum HttpMethod {
    GET, POST
}
