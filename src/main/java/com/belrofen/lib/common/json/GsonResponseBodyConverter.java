/*
 * Reads a response body as text and unwraps a JSON envelope before handing the payload to the Gson
 * TypeAdapter.
 */
package com.belrofen.lib.common.json;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.util.AesUtil;
import com.belrofen.lib.common.util.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(TypeAdapter<T> adapter) {
    this.adapter = adapter;
  }

	/**
	 * Lines are joined without their line breaks. On a read error the stack trace is printed and
	 * whatever was read so far is returned.
	 */
	private String readAll(java.io.Reader reader) {
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer sb = new StringBuffer();
		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		String response;
		try {
			response = readAll(value.charStream());
			try {
				JSONObject json = new JSONObject(response);
				// Parse the "data" field, decrypting it first when "crypto" is set
				if (json.has("data")) {
					String data = JsonUtil.getString(json, "data", "");
					if (!TextUtils.isEmpty(data)) {
						// If "crypto" cannot be read as an int, the JSONException handler below
						// parses the whole body instead.
						if (json.has("crypto") && json.getInt("crypto") > 0) {
							response = AesUtil.decrypt(LibConfig.deviceName, data);
						} else {
							response = data;
						}
						return adapter.fromJson(response);
					}
				}

				// Without a non-empty data field, the code decides the result: a missing code
				// becomes -1 and throws, while 0 or any positive code returns null. For example
				// {"code":0} gives null and {"code":-2} throws.
				int code = JsonUtil.getInt(json, "code", -1);
				if (code == 0) {
					return null;
				}
				if (code <= 0) {
					throw new IOException("Invalid response");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return adapter.fromJson(response);
			}
		} finally {
			// The body is closed on every path, including thrown exceptions.
			value.close();
		}
		return null;
	}
}
