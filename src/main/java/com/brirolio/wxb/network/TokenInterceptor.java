/*
 * OkHttp interceptor that appends a token query parameter, built from the stored USER_ID, to every
 * outgoing request. It then reads the whole response body as text. If that JSON reports "login" as
 * false, it logs in again synchronously through UserApi.synclogin with the stored USER_ID and
 * PASSWORD. It then closes the first response and sends the same request once more. Any body that
 * fails to parse, or has no boolean "login" field, is passed through unchanged.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public  class TokenInterceptor implements Interceptor {


    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * synchronized lets only one request at a time run through this instance, including any
     * relogin and retry, so concurrent calls cannot trigger parallel logins.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {

        //对 request 进行操作
        Request request = chain.request();

        // USER_ID is read on every call, so a change to the stored id takes effect on the next
        // request without rebuilding the client.
        HttpUrl.Builder paramsBuilder = chain.request().url()
                .newBuilder()
                .addQueryParameter("token","LongChinal1Ma-"+ LMSaveInfo.getInstance().getString("USER_ID"));
        // The original method and body are kept, so only the URL gains the extra parameter.
        Request newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(paramsBuilder.build())
                .build();

        //得到服务器放回的response
        okhttp3.Response response = chain.proceed(newRequest);
        //针对响应response ,进行以下操作，例如留jsonObject

        String responseString = "";
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes makes okio load the full body into its buffer before it
        // is read.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        // Falls back to UTF-8 when the response has no Content-Type, or when its Content-Type
        // names no charset.
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        // Reads from a clone of the buffer, so the bytes stay in the original body for the
        // converter downstream to consume.
        responseString = buffer.clone().readString(charset);

        response = getNewToken(response,responseString,chain,newRequest);
        return response;
    }

    /**
     * Returns the response unchanged unless the body is JSON with "login" set to false. In that
     * case it returns the response of a single retry, which is not checked again.
     */
    private okhttp3.Response getNewToken(okhttp3.Response response, String responseString,
                                         Chain chain, Request newRequest) throws IOException {
        JSONObject jsonObject;
        boolean isLogin = false;
        String data = "";
        try {
            jsonObject = new JSONObject(responseString);
            // getBoolean throws when the key is missing or not a boolean, which sends control to
            // the catch and returns the original response.
            isLogin = jsonObject.getBoolean("login");
            data = jsonObject.optString("data");
            // When data holds this fixed wrong-credentials message, a relogin with the same stored
            // credentials would be pointless, so the response is returned as is.
            if (data.equals("用户帐号密码不对！")) return response;

        } catch (JSONException e) {
            e.printStackTrace();
            return response;
        }

        //true 为已登录 false为没有登录
        if (!isLogin) {
            // 同步请求方式，获取最新的Token
            LogUtils.d("TokenInterceptor","登录过期，正在重新登录");
            Map<String,String> map = new HashMap();

            map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[PASSWORD]", LMSaveInfo.getInstance().getString("PASSWORD"));
            map.put("T", "login");
            // The relogin result is not inspected. If execute throws an IOException, it propagates
            // out of intercept and the retry is skipped.
            NetClient.getInstance().getUserApi().synclogin(map).execute();
            // The first response's body is closed before proceeding again, so its connection is
            // released rather than leaked.
            response.body().close();
            // Reuses newRequest, so the retry carries the same token parameter that was built
            // before the relogin.
            response = chain.proceed(newRequest);
        }
        return response;
    }


}
