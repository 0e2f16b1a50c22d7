/*
 * Maintenance checklist calls: one find per check type, the maintenance list with its update, a
 * batch signature update, and one multipart insert per check type, each into its own hosp_ table.
 * Reads and updates send query parameters with an empty body, while inserts send multipart parts.
 * No path has a leading slash, so Retrofit resolves each one against the base URL's path.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.ACCModel;
import com.brirolio.wxb.model.ACDModel;
import com.brirolio.wxb.model.ACMModel;
import com.brirolio.wxb.model.ADCModel;
import com.brirolio.wxb.model.AMCModel;
import com.brirolio.wxb.model.AMFModel;
import com.brirolio.wxb.model.CCBModel;
import com.brirolio.wxb.model.CPPModel;
import com.brirolio.wxb.model.HEFModel;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HSMModel;
import com.brirolio.wxb.model.IEFModel;
import com.brirolio.wxb.model.IFCModel;
import com.brirolio.wxb.model.MEFModel;
import com.brirolio.wxb.model.MainTainModel;
import com.brirolio.wxb.model.PRCModel;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SWCModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Find and insert methods pair up by their three-letter suffix. Each find parses into the model
 * with that suffix, and insertACC writes the same table that findACC reads.
 */
public interface IMainTainApi {

    /**
     * Most finds fix only selStr, so the table is chosen entirely by the options map. Fourteen of
     * them send the same fixed URL and differ only in the model the reply is parsed into, so the
     * method chosen must match the table the map names.
     */
    @POST("wxbApp/api.php?selStr=select")
    Call<AMCModel> findAMC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<ADCModel> findADC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<IFCModel> findIFC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<AMFModel> findAMF(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<CPPModel> findCPP(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<ACDModel> findACD(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<ACMModel> findACM(@QueryMap Map<String, String> options);

    /**
     * findACC and findHMC fix their table in the path, so their map needs only filters. A table
     * key in the map would be sent as a second table parameter.
     */
    @POST("wxbApp/api.php?selStr=select&table=hosp_air_condition")
    Call<ACCModel> findACC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select&table=hosp_maintain_charactor")
    Call<HMCModel> findHMC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<CCBModel> findCCB(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<HEFModel> findHEF(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<MEFModel> findMEF(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<IEFModel> findIEF(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<HSMModel> findHSM(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<SWCModel> findSWC(@QueryMap Map<String, String> options);

    @POST("wxbApp/api.php?selStr=select")
    Call<PRCModel> findPRC(@QueryMap Map<String, String> options);

    //保养列表
    @POST("wxbApp/api.php?selStr=select&table=hosp_maintain_list")
    Call<MainTainModel> findMainTain(@QueryMap Map<String, String> options);

    /**
     * Sends every field as a query parameter, so unlike the inserts this update carries no
     * multipart body.
     */
    @POST("wxbApp/api.php?selStr=update&table=hosp_maintain_list")
    Call<Result> updateMainTain(@QueryMap Map<String, String> options);

    //批量更新签名
    @POST("wxbApp/api.php?selStr=update")
    Call<Result> signature(@QueryMap Map<String, String> options);


    // 插入
    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_air_condition")
    Call<Result> insertACC(@PartMap Map<String, RequestBody> options);

    /**
     * Each insert fixes its table and sends one multipart part per map entry, so text values must
     * be wrapped as RequestBody before the call.
     */
    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_air_condition_daily")
    Call<Result> insertACD(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_air_condition_maintain")
    Call<Result> insertACM(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_auto_door")
    Call<Result> insertADC(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_air_clean_disinfection")
    Call<Result> insertAMC(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_al_mesh_filter")
    Call<Result> insertAMF(@PartMap Map<String, RequestBody> options);

    /**
     * insertCCB and the other inserts return the generic Result rather than the model their find
     * uses.
     */
    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_central_control_box")
    Call<Result> insertCCB(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_purifition_room")
    Call<Result> insertPRC(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_internal_facilities")
    Call<Result> insertIFC(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_panel_proofreading")
    Call<Result> insertCPP(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_high_effect_filter")
    Call<Result> insertHEF(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_middle_effect_filter")
    Call<Result> insertMEF(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_init_effect_filter")
    Call<Result> insertIEF(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_humidity_system")
    Call<Result> insertHSM(@PartMap Map<String, RequestBody> options);

    /**
     * As with every call here, the returned Call can run only once, so a retry needs clone().
     */
    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=hosp_sanitary_ware_check")
    Call<Result> insertSWC(@PartMap Map<String, RequestBody> options);

}
