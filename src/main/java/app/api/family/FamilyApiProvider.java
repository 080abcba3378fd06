/*
 * Keeps one shared FamilyApi that is built only when getFamilyApi() is first called.
 * FamilyRetrofitFactory is the lazy delegate's initializer, and the static block also records a
 * property reference in delegatedProperties.
 */
package app.api.family;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FamilyApiProvider {
    public static final KProperty[] delegatedProperties;
    public static final FamilyApiProvider INSTANCE;
    public static final Lazy familyApiDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FamilyApiProvider.class), "familyApiService",
                "getFamilyApiService()Lco/zalmera/pro/api/family/FamilyApiService;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
        INSTANCE = new FamilyApiProvider();
        // The api is created lazily on first access
        familyApiDelegate = LazyKt.lazy(FamilyRetrofitFactory.INSTANCE);
    }

    public final FamilyApi getFamilyApi() {
        Lazy delegate = FamilyApiProvider.familyApiDelegate;
        // The factory runs on the first call only, and its result is cached and returned from then
        // on; under Kotlin's default lazy mode the creation is synchronized across threads.
        return (FamilyApi) delegate.getValue();
    }
}
