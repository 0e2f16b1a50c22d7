/*
 * Keeps one lazily created Retrofit client bound to a base URL read from the wxb.plc_url system
 * property, and also builds clients for other hosts. getPurApi uses that shared client for login.
 * getDataApi builds a separate client whose host comes from a value stored in LMSaveInfo, and
 * getApi/getRetrofit reuse the shared OkHttpClient against any URL the caller gives. All clients
 * use ten-second timeouts and the scalars converter, so bodies travel as plain strings.
 */
package com.brirolio.wxb.app.monitor.network;

import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 监控的网络连接类，单例模式
 *
 *  利用Retrofit实现网络请求;
 */

public class MonitorNetwork {

    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private static MonitorNetwork monitorNetwork = null;
    /**
     * Read once at class load, so changing the property later has no effect on the existing
     * instance.
     */
    private static final String BASE_URL = System.getProperty("wxb.plc_url", "http://www.yunplc.com:7080");


    /**
     * synchronized keeps two threads from each building an instance on the first call.
     */
    public static synchronized MonitorNetwork getInstance() {
        if (monitorNetwork == null) {
            monitorNetwork = new MonitorNetwork();
        }
        return monitorNetwork;
    }

    private MonitorNetwork() {
        // 关于okhttp 设定日志的拦截器；
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //设置日志级别，不记录含登录密码的请求体
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //初始化OKHTTPCLIENT添加拦截器
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) //支持返回字符串类型
                .build();
    }

    /**
     * 获取登录用的网络请求实例;
     */
    public MonitorApi getPurApi() {
        return retrofit.create(MonitorApi.class);
    }

    public DataApi getDataApi(String url) {
        // 关于okhttp 设定日志的拦截器；
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //设置日志级别，不记录含登录密码的请求体
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //初始化OKHTTPCLIENT添加拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        Retrofit retrofitData = new Retrofit.Builder()
                .baseUrl("http://" + LMSaveInfo.getInstance().getString(url))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) //支持返回字符串类型
                .build();
        return retrofitData.create(DataApi.class);
    }

    public Retrofit getRetrofit(String url) {
       // The argument must be a full URL with a scheme, and Retrofit rejects a base URL whose path
       // does not end in a slash.
       return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create()) //支持返回字符串类型
                .baseUrl(url)
                .client(okHttpClient)
                .build();
    }

    public <T> T getApi(String url,Class<T> t) {
        Retrofit  retrofit = getRetrofit(url);
        return retrofit.create(t);
    }

}
