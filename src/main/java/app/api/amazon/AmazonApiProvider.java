package app.api.amazon;

import h.f.c.o.c0;

import j.d_2;
import j.p.c.j_2;
import j.p.c.m_2;
import j.r.f_2;

public final class AmazonApiProvider {
    /**
     * Holds the property metadata for the delegate; index 0 is the only entry.
     */
    public static final f_2[] delegatedProperties;
    public static final AmazonApiProvider INSTANCE;
    public static final d_2 amazonApiDelegate;

    static {
        f_2[] properties = new f_2[1];
        j_2 property = new j_2(m_2.a(AmazonApiProvider.class), "amazonApiService",
                "getAmazonApiService()Lco/zalmera/pro/api/amazon_bucket/AmazonApiService;");
        m_2.a.a(property);
        properties[0] = property;
        delegatedProperties = properties;
        // INSTANCE is set before the delegate, but the delegate is built from the factory only
        // when first read.
        INSTANCE = new AmazonApiProvider();
        // The api is created lazily on first access
        amazonApiDelegate = c0.a(AmazonRetrofitFactory.INSTANCE);
    }

    public final AmazonApi getAmazonApi() {
        d_2 delegate = AmazonApiProvider.amazonApiDelegate;
        f_2 property = delegatedProperties[0];
        // The first call here builds the client; later calls return the same api.
        return (AmazonApi) delegate.getValue();
    }
}
