/*
 * Gives the program a single TransactionApi that is created the first time getTransactionApi() is
 * called, not when the class loads. Creation is delegated to TransactionRetrofitFactory through
 * Kotlin's lazy, and the static block also stores a property reference in delegatedProperties.
 */
package app.api.transaction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TransactionApiProvider {
    public static final KProperty[] delegatedProperties;
    public static final TransactionApiProvider INSTANCE;
    public static final Lazy transactionApiDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TransactionApiProvider.class), "transactionApiService",
                "getTransactionApiService()Lco/zalmera/pro/api/transaction/TransactionApiService;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
        INSTANCE = new TransactionApiProvider();
        // The api is created lazily on first access
        transactionApiDelegate = LazyKt.lazy(TransactionRetrofitFactory.INSTANCE);
    }

    public final TransactionApi getTransactionApi() {
        Lazy delegate = TransactionApiProvider.transactionApiDelegate;
        // Only the first call runs the factory; the result is cached, so callers share one api and
        // one underlying Retrofit instance.
        return (TransactionApi) delegate.getValue();
    }
}
