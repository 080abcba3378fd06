package app.api.family;

import j.p.c.h_2;

import java.util.List;

import m.e0;
import m.i0;
import m.j_2;

/**
 * Creates the Family api with the default http client.
 */
public final class FamilyRetrofitFactory extends h_2 implements j.p.b.a {
    public static final FamilyRetrofitFactory INSTANCE = new FamilyRetrofitFactory();

    @Override
    public Object a() {
        // No client is set, so the builder uses its default http client and timeouts.
        e0.b retrofitBuilder = new e0.b();
        retrofitBuilder.a("https://family.example");
        m.j0.a.a converterFactory = m.j0.a.a.b();
        List<j_2.a> converterFactories = retrofitBuilder.d;
        i0.a(converterFactory, "factory == null");
        // The converter must be registered before a() builds the api.
        converterFactories.add(converterFactory);
        return (FamilyApi) retrofitBuilder.a().a(FamilyApi.class);
    }

    public FamilyRetrofitFactory() {
        super(0);
    }
}
