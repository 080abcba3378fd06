package app.api.amazon;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Amazon api on an http client with 60 second timeouts.
 */
public final class AmazonRetrofitFactory extends Lambda implements Function0 {
    public static final AmazonRetrofitFactory INSTANCE = new AmazonRetrofitFactory();

    @Override
    public Object invoke() {
        // The builder is seeded from a default client so the unchanged settings are kept.
        OkHttpClient defaultClient = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = defaultClient.newBuilder();
        // Each timeout is 60 seconds; the builder rejects a negative or out-of-range value for the
        // "timeout" name.
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(System.getProperty("zalmera.amazon.url", "https://s3.ap-south-1.amazonaws.com"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories();
        // The converter must be added before the builder's build() builds the api, or responses cannot
        // be converted.
        converterFactories.add(converterFactory);
        return (AmazonApi) retrofitBuilder.build().create(AmazonApi.class);
    }

    public AmazonRetrofitFactory() {
        super(0);
    }
}
