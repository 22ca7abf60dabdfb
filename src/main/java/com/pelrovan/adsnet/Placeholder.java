package com.pelrovan.adsnet;

class Placeholder {}
