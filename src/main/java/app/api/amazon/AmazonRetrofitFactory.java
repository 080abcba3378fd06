package app.api.amazon;

import j.p.c.h_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import k.m0.c;
import k.y;

import m.e0;
import m.i0;
import m.j_2;

/**
 * Creates the Amazon api on an http client with 60 second timeouts.
 */
public final class AmazonRetrofitFactory extends h_2 implements j.p.b.a {
    public static final AmazonRetrofitFactory INSTANCE = new AmazonRetrofitFactory();

    @Override
    public Object a() {
        // The builder is seeded from a default client so the unchanged settings are kept.
        y defaultClient = new y();
        y.b clientBuilder = new y.b(defaultClient);
        // Each timeout is 60 seconds; c.a rejects a negative or out-of-range value for the
        // "timeout" name.
        clientBuilder.y_2 = c.a("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.z = c.a("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.A = c.a("timeout", 60L, TimeUnit.SECONDS);
        y okHttpClient = new y(clientBuilder);
        e0.b retrofitBuilder = new e0.b();
        // Both checks run on the same client because it serves as the client and as the call
        // factory.
        i0.a(okHttpClient, "client == null");
        i0.a(okHttpClient, "factory == null");
        retrofitBuilder.b = okHttpClient;
        retrofitBuilder.a("https://s3.ap-south-1.amazonaws.com");
        m.j0.a.a converterFactory = m.j0.a.a.b();
        List<j_2.a> converterFactories = retrofitBuilder.d;
        i0.a(converterFactory, "factory == null");
        // The converter must be added before the builder's a() builds the api, or responses cannot
        // be converted.
        converterFactories.add(converterFactory);
        return (AmazonApi) retrofitBuilder.a().a(AmazonApi.class);
    }

    public AmazonRetrofitFactory() {
        super(0);
    }
}
