package com.syrolia.itranscript360.retrofit;

import android.content.Context;

import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.CommonClass;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared service built on the first call.
 */
public class RetrofitAdapter
{

    public static Itranscript360Services itranscript360Services = null;
    public static Retrofit retrofit = null;


    /**
     * Initializes Retrofit for the base URL of the stored country
     * and returns the service.
     */

    public final static Itranscript360Services getItranscript360Services(Context ctx)
    {
        String requestUrl = Itranscript360RestApis.LOCAL_REQUEST_URL;
        // The stored country name, compared ignoring case, picks the base URL; an empty value
        // falls back to the default.
        String locationCode = new Memory(ctx).getStringKeyValue(CommonClass.Parameters.SET_DEFAULT_COUNTRY_NAME, "");
        if(locationCode.equalsIgnoreCase("Australia"))
        {
            requestUrl = Itranscript360RestApis.AUS_LOCAL_REQUEST_URL;
        }else if(locationCode.equalsIgnoreCase("United Kingdom"))
        {
            requestUrl = Itranscript360RestApis.UK_LOCAL_REQUEST_URL;
        }

        // Fifty seconds each for connect, write and read.
        int TIME_OUT = 50;

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();


        // Built only once: a later change of country or a different context keeps the first base
        // URL. Every call passes a full @Url from CommonClass.apiBaseURLFind, read at the call, so
        // requests still go to the stored country's server. The unsynchronized check can build
        // twice if called from two threads.
        if (itranscript360Services == null)
        {
            retrofit = new Retrofit.Builder().client(client)
                    .baseUrl(requestUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            itranscript360Services = retrofit.create(Itranscript360Services.class);
            return itranscript360Services;
        } else
        {
            return itranscript360Services;
        }
    }

}
