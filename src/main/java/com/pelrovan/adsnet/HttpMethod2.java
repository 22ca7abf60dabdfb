package com.pelrovan.adsnet;

public enum HttpMethod2 {
    GET, POST
}
