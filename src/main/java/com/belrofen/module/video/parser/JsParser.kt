package com.belrofen.module.video.parser

import android.os.AsyncTask
import android.text.TextUtils
import androidx.annotation.Keep
import com.belrofen.lib.common.util.AppUtil
import com.belrofen.lib.common.util.DeviceUtil
import com.belrofen.lib.common.util.Logger
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeJavaObject
import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.ScriptableObject

@Keep
class JsParser :
    BaseParser() {
    private val TAG = JsParser::class.java.simpleName
    private var download: Boolean = false
    private var airPlay: Boolean = false
    private var task: ScriptTask? = null
    private val RETRY_TIMES = 2
    private var parseTimes = 1

    override fun parse(url: String) {
        task = ScriptTask(url)
        task!!.execute(concatRequestJson(url))
        if (mParseListener != null) {
            mParseListener!!.onParseStart(mIdx, parseTimes, url)
        }
    }

    override fun parseNext() {
        if (parseTimes < RETRY_TIMES) {
            parseTimes++
            parse(mUrls!![mIdx])
        } else {
            parseTimes = 1
            super.parseNext()
        }
    }

    private fun concatRequestJson(url: String): String {
        return JSONObject().apply {
            try {
                put("url", url)
                put("os", "android")
                put("download", download)
                put("model", DeviceUtil.getModel())
                put("pkgname", AppUtil.getPackageName())
                put("version", AppUtil.getVersionName())
                put("airPlay", airPlay)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()
    }

    override fun free() {
        super.free()
        abort()
    }

    override fun abort() {
        if (task != null) {
            if (!task!!.isCancelled && task!!.status == AsyncTask.Status.RUNNING) {
                task!!.cancel(true)
                task = null
            }
        }
    }

    private inner class ScriptTask(private val url: String) : AsyncTask<String, Int, String>() {

        override fun doInBackground(vararg params: String): String {
            Logger.debug(TAG, "parsing")
            if (TextUtils.isEmpty(JsUpdater.jsSource)) {
                Logger.debug(TAG, "need sync")
                JsUpdater.refreshJs()
                return ""
            }

            return runScript(JsUpdater.jsSource, "get", arrayOf<Any>(params[0])).toString()
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            Logger.debug(TAG, "parsed")
            if (isCancelled)
                return

            if (TextUtils.isEmpty(result)) {
                parseNext()
                return
            }

            try {
                val out = Gson().fromJson(result, JsParseOutput::class.java)

                if (out == null) {
                    throw Exception("null out")
                }
                if (out.code == JsParseOutput.PARSE_CODE_ERROR) {
                    throw Exception("bad code " + out.code)
                }
                if (isCancelled)
                    throw Exception("cancelled task")

                val item = out.unified(url) ?: throw Exception("parse error")
                mParseListener?.onParseSuccess(item)
            } catch (e: Exception) {
                e.printStackTrace()
                if (isCancelled)
                    return

                parseNext()
            }

        }
    }

    fun runScript(js: String?, functionName: String, functionParams: Array<Any>): Any {
        var result: Any? = ""
        val context = Context.enter()
        context.optimizationLevel = -1
        try {
            val scope = context.initStandardObjects()
            ScriptableObject.putProperty(scope, "javaContext", Context.javaToJS(context, scope))
            ScriptableObject.putProperty(
                scope,
                "javaLoader",
                Context.javaToJS(JsParser::class.java.classLoader, scope)
            )
            context.evaluateString(scope, js, "MyJsParser", 1, null)

            val function = scope.get(functionName, scope) as Function

            result = function.call(context, scope, scope, functionParams)

            if (result is String)
                return result
            when {
                result is NativeJavaObject -> {
                    result = result.getDefaultValue(String::class.java)
                }
                result is NativeObject -> result = result.getDefaultValue(String::class.java)
                task != null && task!!.isCancelled -> {
                    Logger.debug(TAG, "cancelled")
                    return ""
                }
            }
            return result!!.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Context.exit()
        }
        return ""
    }
}
