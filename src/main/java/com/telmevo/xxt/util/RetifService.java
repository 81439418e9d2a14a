/*
 * Declares a Retrofit GET to the exam-list endpoint that sends association name, type, subject and
 * chapter as query parameters and returns the body as a String.
 */
package com.telmevo.xxt.util;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RetifService {
    /**
     * 随机试题
     */
    @GET("DataApi.ashx?FunName=Theory_New.GetExamList")
    Call<String> shuiJiShiTi(@Query("AssName") String AssName,
                             @Query("Type") String Type,
                             @Query("Subject") String Subject,
                             @Query("Chapter") String Chapter);
}
