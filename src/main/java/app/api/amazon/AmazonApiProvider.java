/*
 * Keeps one shared AmazonApi, built on the first getAmazonApi() call by handing
 * AmazonRetrofitFactory to Kotlin's lazy, so loading the class builds no http client or Retrofit
 * instance. The static block records a property reference in delegatedProperties, then creates
 * INSTANCE and the lazy delegate.
 */
package app.api.amazon;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AmazonApiProvider {
    public static final KProperty[] delegatedProperties;
    public static final AmazonApiProvider INSTANCE;
    public static final Lazy amazonApiDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AmazonApiProvider.class), "amazonApiService",
                "getAmazonApiService()Lco/zalmera/pro/api/amazon_bucket/AmazonApiService;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
        INSTANCE = new AmazonApiProvider();
        // The api is created lazily on first access
        amazonApiDelegate = LazyKt.lazy(AmazonRetrofitFactory.INSTANCE);
    }

    public final AmazonApi getAmazonApi() {
        Lazy delegate = AmazonApiProvider.amazonApiDelegate;
        // The first getValue() runs the factory and caches what it returns, so every later call
        // gets the same object; the cast holds because the factory returns an AmazonApi.
        return (AmazonApi) delegate.getValue();
    }
}
