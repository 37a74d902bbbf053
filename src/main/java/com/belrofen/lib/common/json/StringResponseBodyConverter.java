package com.belrofen.lib.common.json;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
  @Override
  public String convert(ResponseBody value) throws IOException {
    try {
	    String response = value.string();
			return response;
    } finally {
      value.close();
    }
  }
}
