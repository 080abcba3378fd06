package app.api.family;

import h.f.c.o.c0;

import j.d_2;
import j.p.c.j_2;
import j.p.c.m_2;
import j.r.f_2;

public final class FamilyApiProvider {
    /**
     * Index 0 holds the metadata for the single lazy property.
     */
    public static final f_2[] delegatedProperties;
    public static final FamilyApiProvider INSTANCE;
    public static final d_2 familyApiDelegate;

    static {
        f_2[] properties = new f_2[1];
        j_2 property = new j_2(m_2.a(FamilyApiProvider.class), "familyApiService",
                "getFamilyApiService()Lco/zalmera/pro/api/family/FamilyApiService;");
        m_2.a.a(property);
        properties[0] = property;
        delegatedProperties = properties;
        INSTANCE = new FamilyApiProvider();
        // The api is created lazily on first access
        familyApiDelegate = c0.a(FamilyRetrofitFactory.INSTANCE);
    }

    public final FamilyApi getFamilyApi() {
        d_2 delegate = FamilyApiProvider.familyApiDelegate;
        f_2 property = delegatedProperties[0];
        // The first call builds the api; every later call returns the same instance.
        return (FamilyApi) delegate.getValue();
    }
}
