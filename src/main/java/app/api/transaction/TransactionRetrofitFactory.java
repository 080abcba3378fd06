package app.api.transaction;

import j.p.c.h_2;

import java.util.List;

import m.e0;
import m.i0;
import m.j_2;

/**
 * Creates the Transaction api with the default http client.
 */
public final class TransactionRetrofitFactory extends h_2 implements j.p.b.a {
    public static final TransactionRetrofitFactory INSTANCE = new TransactionRetrofitFactory();

    @Override
    public Object a() {
        // This uses the default http client, unlike the Amazon factory with its 60 second
        // timeouts.
        e0.b retrofitBuilder = new e0.b();
        retrofitBuilder.a("https://transactions.example");
        m.j0.a.a converterFactory = m.j0.a.a.b();
        List<j_2.a> converterFactories = retrofitBuilder.d;
        i0.a(converterFactory, "factory == null");
        // Register the converter before a() so that it applies to every call.
        converterFactories.add(converterFactory);
        return (TransactionApi) retrofitBuilder.a().a(TransactionApi.class);
    }

    public TransactionRetrofitFactory() {
        super(0);
    }
}
