/*
 * Creates the Transaction Retrofit api when TransactionApiProvider's lazy delegate first invokes
 * it. The base url comes from the zalmera.transaction.url system property, with a fixed default,
 * and responses are converted with Gson.
 */
package app.api.transaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Transaction api with the default http client.
 */
public final class TransactionRetrofitFactory extends Lambda implements Function0 {
    public static final TransactionRetrofitFactory INSTANCE = new TransactionRetrofitFactory();

    @Override
    public Object invoke() {
        // No client is set on this builder, so build() gives Retrofit its own default OkHttpClient
        // with OkHttp's standard timeouts.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // A property value that is not a valid http or https url makes baseUrl throw
        // IllegalArgumentException when the api is first requested.
        retrofitBuilder.baseUrl(System.getProperty("zalmera.transaction.url", "https://transactions.example"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories();
        // Register the converter before build() so that it applies to every call.
        converterFactories.add(converterFactory);
        return (TransactionApi) retrofitBuilder.build().create(TransactionApi.class);
    }

    public TransactionRetrofitFactory() {
        super(0);
    }
}
