package com.pelrovan.adsnet;

public final class TextResult {

  private final String value;
  private final boolean flag;


  TextResult(String value,boolean flag) {

    this.value = value;
    this.flag=flag;
  }


  public String getValue() {
    return value;
  }


}
