/*
 * Retrofit interface whose two calls take their full or relative address from the @Url argument:
 * getData sends a GET, and postData sends a multipart POST built from the given parts.
 */
package com.sample.sandy.songbookeci.api_calls;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET
    Call<ResponseBody> getData(@Url String url);

    @Multipart
    @POST
    Call<ResponseBody> postData(@Url String url, @Part ArrayList<MultipartBody.Part> partFiles);
}
