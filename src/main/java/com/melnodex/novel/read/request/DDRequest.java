/*
 * Retrofit endpoints for GETting the activity config and the trigger rule, plus a multipart POST
 * to gold/sendDDicon.
 */
package com.melnodex.novel.read.request;

import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.response.ActivityResponse;
import com.melnodex.novel.read.response.TriggerRuleResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface DDRequest {

    String TRIGGER_RULE2 = "gold/triggerRule2";
    /**
     * 领取DD币
     * */
    String SEND_DDICON = "gold/sendDDicon";

    String ACTIVITY = "activity/get";

    @GET(ACTIVITY)
    Call<ActivityResponse> activity();

    @GET(TRIGGER_RULE2)
    Call<TriggerRuleResponse> triggerRule();

    /**
     * Each map entry becomes one form part named by its key, with the RequestBody as its content.
     */
    @Multipart
    @POST(SEND_DDICON)
    Call<SendMoneyResponse> sendDDIcon(@PartMap() Map<String, RequestBody> map);
}
