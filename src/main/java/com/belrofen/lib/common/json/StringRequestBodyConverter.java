/*
 * Retrofit converter that sends any body value as UTF-8 plain text via String.valueOf, so a null
 * value is sent as the text null.
 */
package com.belrofen.lib.common.json;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<Object, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

  @Override
  public RequestBody convert(Object value) throws IOException {
    return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
  }
}
