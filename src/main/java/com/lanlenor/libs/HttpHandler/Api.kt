/*
 * Sends one HTTP request per object through the AndroidNetworking library and reports the result
 * back through CompleteTaskListener.completeTask, tagged with the caller's response_code. The
 * ten-argument constructor stores its arguments in the fields and checks connectivity. If a
 * network is up, it sends a GET, a url-encoded POST, a multipart upload or a DELETE, chosen by
 * post_type. The reply body is passed on success, and an empty string is passed when offline, on a
 * request error or on an exception while building the request. A progress dialog is shown before
 * sending and hidden in each response callback, and setErrorDetails turns error bodies into
 * toasts.
 */
package com.lanlenor.libs.HttpHandler

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.lanlenor.libs.CompleteTaskListener
import com.lanlenor.libs.Utils.Constant
import com.lanlenor.libs.Utils.Utils
import java.io.File
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import org.json.JSONException
import org.json.JSONObject

class Api {
    /**
     * Prefix for every log line written through Utils.i in this class.
     */
    var TAG: String = "API:"

    /**
     * Leaves every lateinit field unassigned, so such an instance can only call hasConnection.
     */
    constructor(){}
    constructor(context: Context, url: String, map: MutableMap<String, String>,
                fileMap: MutableMap<String, String>, obj: Any, response_code: Int, method: Constant.POST_TYPE, MY_SOCKET_TIMEOUT_MS: Long,headerMap:MutableMap<String,String>,queryMap:MutableMap<String,String>)
    {
        this.context = context
        this.url = url
        // Throws ClassCastException before any request if obj does not implement
        // CompleteTaskListener.
        this.listener = obj as CompleteTaskListener
        this.response_code = response_code
        this.map = map
        this.fileMap = fileMap
        this.headerMap = headerMap
        this.queryMap = queryMap
        this.post_type = method
        this.MY_SOCKET_TIMEOUT_MS = MY_SOCKET_TIMEOUT_MS

        // All fields must be assigned before this point because callMyRequest reads them, and the
        // request starts inside the constructor itself.
        if(hasConnection(context)){
            callMyRequest()
        }else{
            // The offline path reports an empty string with the same response_code and never shows
            // the progress dialog.
            listener.completeTask("",response_code)
            Utils.showToast(context, "No Internet, Please try again later")
        }
    }

    internal lateinit var context: Context
    internal lateinit var URL:String
    internal lateinit var listener: CompleteTaskListener
    internal var response_code:Int = 0
    internal lateinit var map:MutableMap<String,String>
    internal lateinit var fileMap:MutableMap<String,String>
    internal lateinit var headerMap:MutableMap<String,String>
    internal lateinit var queryMap:MutableMap<String,String>
    internal lateinit var url:String
    internal lateinit var dialogMessage:String
    internal lateinit var post_type:Constant.POST_TYPE
    /**
     * Used as the OkHttp connect timeout in milliseconds; with OkHttp a value of 0 means no
     * connect timeout.
     */
    internal var MY_SOCKET_TIMEOUT_MS:Long = 0

    /** Builds and sends the request for the configured post_type  */
    private fun callMyRequest() {

        // Shown before the branch; each onResponse and onError callback below hides it.
        Utils.showProgressDialog(context,"")
        try {
            when (post_type) {
                Constant.POST_TYPE.GET -> {
                    var params = ""
                    // Removes the "url" entry from the map passed to the constructor itself, so it
                    // is never sent as a query parameter.
                    map.remove("url")
                    // Keys and values are copied from the same map, so index i pairs each key with
                    // its value.
                    val values = ArrayList(map.values)
                    val keys = ArrayList(map.keys)

                    for (i in 0 until values.size) {
                        Utils.i(TAG, keys[i] + "====>" + values[i])
                        // Each pair is encoded with URLEncoder, e.g. {"q":"a b","n":"1"} becomes
                        // "q=a+b&n=1".
                        params += URLEncoder.encode(keys[i], "UTF-8") + "=" + URLEncoder.encode(values[i], "UTF-8")

                        if (i < values.size - 1) {
                            params += "&"
                        }
                    }

                    val requestUrl = if (params.isEmpty() || url.contains("?")) url + params else "$url?$params"
                    Utils.i(TAG, "URL====>$requestUrl")
                    // queryMap is passed as path parameters, not as a query string; only map feeds
                    // the query string.
                    val anRequest = AndroidNetworking.get(requestUrl)
                            .addHeaders(headerMap)
                            .addPathParameter(queryMap)
                            .setPriority(Priority.LOW)
                            .setTag("test")
                            .setOkHttpClient(okHttpClient)
                            .build()
                    anRequest.getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Utils.i(TAG, "Response -----> $response")
                            Utils.hideProgressDialog()
                            listener.completeTask(response, response_code)
                        }

                        override fun onError(anError: ANError) {
                            Utils.hideProgressDialog()
                            // A failed request reports an empty string first, then setErrorDetails
                            // schedules the toasts.
                            listener.completeTask("", response_code)
                            Utils.i(TAG, "Error -----> " + anError.errorBody)
                            setErrorDetails(anError)
                        }
                    })
                }
                Constant.POST_TYPE.POST -> {
                    Utils.i(TAG, "new Requested URL >> $url")
                    for (key in map.keys) {
                        Utils.i(TAG, "$key====>" + map[key])
                    }

                    // POST sends map as a url-encoded form body instead of in the URL.
                    val anRequest = AndroidNetworking.post(url)
                            .addUrlEncodeFormBodyParameter(map)
                            .addHeaders(headerMap)
                            .addPathParameter(queryMap)
                            .setTag("test")
                            .setOkHttpClient(okHttpClient)
                            .setPriority(Priority.MEDIUM)
                            .build()
                    anRequest.getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Utils.i(TAG, "Response -----> $response")
                            Utils.hideProgressDialog()
                            listener.completeTask(response, response_code)
                        }

                        override fun onError(anError: ANError) {
                            Utils.hideProgressDialog()
                            listener.completeTask("", response_code)
                            Utils.i(TAG, "Error -----> " + anError.errorBody)
                            setErrorDetails(anError)
                        }
                    })
                }
                Constant.POST_TYPE.POST_WITH_IMAGE -> {
                    val images: MutableMap<String, File> = HashMap()
                    for (key in fileMap.keys) {
                        Utils.i(TAG, "$key====>" + fileMap[key])
                        // Only paths longer than one character are attached, so null, empty or
                        // one-character entries are skipped silently.
                        if (fileMap[key] != null && fileMap[key]!!.length > 1)
                            images[key] = File(fileMap[key]!!)
                    }
                    // Each upload gets its own new single-thread executor. Upload progress is
                    // ignored, and the analytics listener only logs.
                    val anRequest = AndroidNetworking.upload(url)
                            .addMultipartFile(images)
                            .addMultipartParameter(map)
                            .addHeaders(headerMap)
                            .addPathParameter(queryMap)
                            .setTag("test")
                            .setOkHttpClient(okHttpClient)
                            .setPriority(Priority.HIGH)
                            .setExecutor(Executors.newSingleThreadExecutor())
                            .build()
                            .setUploadProgressListener { _, _ -> }
                            .setAnalyticsListener { timeTakenInMillis, bytesSent, bytesReceived, isFromCache ->
                                Utils.i(TAG, " timeTakenInMillis : $timeTakenInMillis")
                                Utils.i(TAG, " bytesSent : $bytesSent")
                                Utils.i(TAG, " bytesReceived : $bytesReceived")
                                Utils.i(TAG, " isFromCache : $isFromCache")
                            }
                    anRequest.getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Utils.i(TAG, "Response -----> $response")
                            Utils.hideProgressDialog()
                            listener.completeTask(response, response_code)
                        }

                        override fun onError(anError: ANError) {
                            Utils.hideProgressDialog()
                            // Both branches log the same three fields and differ only in their
                            // comments.
                            if (anError.errorCode != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Utils.i(TAG, "onError errorCode : " + anError.errorCode)
                                Utils.i(TAG, "onError errorBody : " + anError.errorBody)
                                Utils.i(TAG, "onError errorDetail : " + anError.errorDetail)
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Utils.i(TAG, "onError errorCode : " + anError.errorCode)
                                Utils.i(TAG, "onError errorBody : " + anError.errorBody)
                                Utils.i(TAG, "onError errorDetail : " + anError.errorDetail)
                            }

                            // The listener is told of the failure after the logging above, before
                            // the toasts from setErrorDetails.
                            listener.completeTask("", response_code)
                            Utils.i(TAG, "Error -----> " + anError.errorBody)
                            setErrorDetails(anError)
                        }
                    })
                }

                Constant.POST_TYPE.DELETE -> {
                    Utils.i(TAG, "new Requested URL >> $url")
                    for (key in map.keys) {
                        Utils.i(TAG, "$key====>" + map[key])
                    }

                    // DELETE carries map as a url-encoded form body like POST.
                    val anRequest = AndroidNetworking.delete(url)
                            .addUrlEncodeFormBodyParameter(map)
                            .addHeaders(headerMap)
                            .addPathParameter(queryMap)
                            .setTag("test")
                            .setOkHttpClient(okHttpClient)
                            .setPriority(Priority.MEDIUM)
                            .build()
                    anRequest.getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Utils.i(TAG, "Response -----> $response")
                            Utils.hideProgressDialog()
                            listener.completeTask(response, response_code)
                        }

                        override fun onError(anError: ANError) {
                            Utils.hideProgressDialog()
                            listener.completeTask("", response_code)
                            Utils.i(TAG, "Error -----> " + anError.errorBody)
                            setErrorDetails(anError)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown while building a request, including the RuntimeException
            // from okHttpClient. The listener is told immediately, while the toast waits 1000 ms
            // on the main looper.
            e.printStackTrace()
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ Utils.showToast(context, "Something went wrong, Please try again later") }, 1000)
            listener.completeTask("", response_code)
        }
    }

    /**
     * Computed on every read, so each request builds a fresh client using the current
     * MY_SOCKET_TIMEOUT_MS.
     */
    private val okHttpClient: OkHttpClient
        get() {
            try {
                val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates; the first manager is cast to X509TrustManager.
                factory.init(null as KeyStore?)
                val systemTrust = factory.trustManagers[0] as X509TrustManager
                // Each of the three methods delegates to the system manager, so certificate checks
                // match the platform default.
                val trustManagers = arrayOf<TrustManager>(object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = systemTrust.checkClientTrusted(chain, authType)

                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = systemTrust.checkServerTrusted(chain, authType)

                    override fun getAcceptedIssuers(): Array<X509Certificate> = systemTrust.acceptedIssuers
                })
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory

                val builder = OkHttpClient.Builder().connectTimeout(MY_SOCKET_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                // Host names are checked by OkHttp's own verifier through this lambda.
                builder.hostnameVerifier { s, sslSession -> OkHostnameVerifier.INSTANCE.verify(s, sslSession) }
                return builder.build()
            } catch (e: Exception) {
                // Setup failures are rethrown unchecked and end up in callMyRequest's catch block.
                throw RuntimeException(e)
            }

        }

    /**
     * Turns an error body into user-facing toasts. A generic message is always scheduled, and
     * extra handling depends on whether the body is JSON and has an error_code.
     */
    private fun setErrorDetails(anError: ANError) {
        val error = anError.errorBody
        val handler = Handler(Looper.getMainLooper())
        // This generic toast is queued for 1000 ms later in every case, whatever the branches
        // below do.
        handler.postDelayed({
            try {
                Utils.showToast(context, "Something went wrong, Please try again later")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
        // A null body gets only the generic toast.
        if (error != null) {
            try {
                val jsonObject = JSONObject(error)
                // If error_code is "-1", the message is shown at once. A code such as "2" returns
                // with only the generic toast.
                if (jsonObject.has("error_code")) {
                    val error_code = jsonObject.getString("error_code")
                    if (!error_code.contains("-1")) {
                        return
                    }
                    // getString throws JSONException if "message" is absent, and the outer catch
                    // then shows the raw body.
                    Utils.showToast(context, jsonObject.getString("message"))
                } else {
                    // Without error_code the message toast uses the same 1000 ms delay as the
                    // generic one. A missing "message" is caught inside the runnable.
                    handler.postDelayed({
                        try {
                            Utils.showToast(context, jsonObject.getString("message"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }, 1000)
                    return
                }


            } catch (e: JSONException) {
                // A body that is not a JSON object is shown as-is, immediately.
                Utils.showToast(context, error)
                e.printStackTrace()
            }

        }
    }

    /**
     * getNetworkInfo needs the ACCESS_NETWORK_STATE permission; the annotation only silences the
     * lint check.
     */
    @SuppressLint("MissingPermission")
    fun hasConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Checks Wi-Fi, then mobile, then the active network, and returns true at the first
        // connected one; a null info counts as not connected.
        var wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo != null && wifiInfo.isConnected) {
            return true
        }
        wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (wifiInfo != null && wifiInfo.isConnected) {
            return true
        }
        wifiInfo = cm.activeNetworkInfo
        return wifiInfo != null && wifiInfo.isConnected
    }
}
