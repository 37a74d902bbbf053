/*
 * Retrofit converter factory that returns plain-string converters for every type, ignoring the
 * declared type and the annotations.
 */
package com.belrofen.lib.common.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {
  public static StringConverterFactory create() {
    return new StringConverterFactory();
  }

  /**
   * Instances are made only through create().
   */
  private StringConverterFactory() {
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
    // Because this returns a converter for every type, Retrofit never asks factories registered
    // after this one.
    return new StringResponseBodyConverter();
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
      return new StringRequestBodyConverter();
  }
}
