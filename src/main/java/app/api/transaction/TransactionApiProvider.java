package app.api.transaction;

import h.f.c.o.c0;

import j.d_2;
import j.p.c.j_2;
import j.p.c.m_2;
import j.r.f_2;

public final class TransactionApiProvider {
    /**
     * Index 0 holds the metadata of the only delegated property.
     */
    public static final f_2[] delegatedProperties;
    public static final TransactionApiProvider INSTANCE;
    public static final d_2 transactionApiDelegate;

    static {
        f_2[] properties = new f_2[1];
        j_2 property = new j_2(m_2.a(TransactionApiProvider.class), "transactionApiService",
                "getTransactionApiService()Lco/zalmera/pro/api/transaction/TransactionApiService;");
        m_2.a.a(property);
        properties[0] = property;
        delegatedProperties = properties;
        INSTANCE = new TransactionApiProvider();
        // The api is created lazily on first access
        transactionApiDelegate = c0.a(TransactionRetrofitFactory.INSTANCE);
    }

    public final TransactionApi getTransactionApi() {
        d_2 delegate = TransactionApiProvider.transactionApiDelegate;
        f_2 property = delegatedProperties[0];
        // Every call after the first returns the same api instance.
        return (TransactionApi) delegate.getValue();
    }
}
