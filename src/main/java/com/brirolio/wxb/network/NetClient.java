/*
 * Builds one shared OkHttp and Retrofit stack and hands out typed service proxies for the server
 * script. The first getInstance call runs the private constructor. It wires a cookie jar kept in
 * shared preferences, a token interceptor, a basic logger and 30-second timeouts into the client,
 * then binds Retrofit to the base URL with a Gson converter. Every getter after that calls create
 * on the same Retrofit, so all services share cookies, interceptors and connection settings.
 */
package com.brirolio.wxb.network;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.brirolio.wxb.WXBApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetClient {
    /**
     * Taken from the wxb.base_url system property when set, otherwise the built-in default; every
     * service path starts with a slash, so Retrofit resolves it from the host root and drops any
     * path on this URL.
     */
    private static final String BASE_URL = System.getProperty("wxb.base_url", "http://www.api-host.example");
    /**
     * Same script path and query prefix that every service annotation begins with.
     */
    public static final String SECOND_URL = "/wxbApp/api.php?";
    private static NetClient netClient;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    /**
     * Synchronized so that two threads making the first call cannot build two clients with
     * separate cookie jars; the instance is created lazily and then kept.
     */
    public static synchronized NetClient getInstance() {
        if (netClient == null) {
            netClient = new NetClient();
        }
        return netClient;
    }

    private NetClient(){
        // Needs the application instance to exist already, because the persistor stores cookies in
        // its shared preferences; cookies the server sets are then sent on later requests, and
        // persistent ones are kept across restarts.
        ClearableCookieJar cookieJar = new PersistentCookieJar(
                new SetCookieCache(), new SharedPrefsCookiePersistor(WXBApplication.getInstance()));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added, so the logger records each
        // request as it leaves TokenInterceptor; BASIC logs only the request and response lines,
        // not headers or bodies.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .cookieJar(cookieJar)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Generic entry point for any service interface, such as SignApi, which has no dedicated
     * getter here.
     */
    public <T> T getApi(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    public SignInApi getSignInApi() {
        return retrofit.create(SignInApi.class);
    }

    public UserApi getUserApi() {
        return retrofit.create(UserApi.class);
    }

    public NoticeApi getNoticeApi() {
        return retrofit.create(NoticeApi.class);
    }

    public XiangMuGuanLiApi getXiangMuGuanLi() {
        return retrofit.create(XiangMuGuanLiApi.class);
    }

    public PermissionSettingApi getPermissionSetting() {
        return retrofit.create(PermissionSettingApi.class);
    }

    public PLCApi getPLCApi() {
        return retrofit.create(PLCApi.class);
    }

    public ApplyApi getApplyApi() {
        return retrofit.create(ApplyApi.class);
    }

    public DepartmentApi getDepartmentApi() {
        return retrofit.create(DepartmentApi.class);
    }

    public ScheduleApi getScheduleApi() {
        return retrofit.create(ScheduleApi.class);
    }

    public DomesticApi getDomesticApi() {
        return retrofit.create(DomesticApi.class);
    }

    public SemenApi getSemenApi() {
        return retrofit.create(SemenApi.class);
    }

    public RepairApi getRepairApi() {
        return retrofit.create(RepairApi.class);
    }

    public DoctorApi getDoctorApi() {
        return retrofit.create(DoctorApi.class);
    }

    public CustomerApi getCustomerApi() {
        return retrofit.create(CustomerApi.class);
    }

    public IdeaApi getIdeaApi() {
        return retrofit.create(IdeaApi.class);
    }

    public PettycashApi getPettycashApi() {
        return retrofit.create(PettycashApi.class);
    }

    public GuideApi getGuideApi() {
        return retrofit.create(GuideApi.class);
    }

    public WorkLogApi getWorkLogApi() {
        return retrofit.create(WorkLogApi.class);
    }

    public FactoryApi getFactoryApi() {
        return retrofit.create(FactoryApi.class);
    }

    public IVFLogApi getIVFLogApi() {
        return retrofit.create(IVFLogApi.class);
    }

    public CashadApi getCashadApi() {
        return retrofit.create(CashadApi.class);
    }

    public VoteApi getVoteApi() {
            return retrofit.create(VoteApi.class);
    }

    public ApprovalApi getApprovalApi() {
        return retrofit.create(ApprovalApi.class);
    }

    public SpermApi getSpermApi() {
        return retrofit.create(SpermApi.class);
    }

    public TableSignApi getTableSignApi() {
        return retrofit.create(TableSignApi.class);
    }

    public LocationApi getLocationApi() {
        return retrofit.create(LocationApi.class);
    }
}
