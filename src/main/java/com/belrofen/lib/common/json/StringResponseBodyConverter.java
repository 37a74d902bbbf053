/*
 * Returns the whole response body as a string decoded by OkHttp, and closes the body even if
 * reading fails.
 */
package com.belrofen.lib.common.json;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
  @Override
  public String convert(ResponseBody value) throws IOException {
    try {
	    return value.string();
    } finally {
      value.close();
    }
  }
}
