/*
 * Builds the Family Retrofit api as a no-argument Kotlin function, which FamilyApiProvider's lazy
 * delegate calls on first use. It takes the base url from a system property and adds a Gson
 * converter; because no client is set, Retrofit creates its own OkHttpClient.
 */
package app.api.family;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Family api with the default http client.
 */
public final class FamilyRetrofitFactory extends Lambda implements Function0 {
    public static final FamilyRetrofitFactory INSTANCE = new FamilyRetrofitFactory();

    @Override
    public Object invoke() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // If zalmera.family.url is unset, the fixed default is used; baseUrl throws
        // IllegalArgumentException for a string that is not a valid http or https url.
        retrofitBuilder.baseUrl(System.getProperty("zalmera.family.url", "https://family.example"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories();
        // The converter must be registered before build() builds the api.
        converterFactories.add(converterFactory);
        return (FamilyApi) retrofitBuilder.build().create(FamilyApi.class);
    }

    public FamilyRetrofitFactory() {
        super(0);
    }
}
