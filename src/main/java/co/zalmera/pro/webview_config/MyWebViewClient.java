/*
 * A WebViewClient that decides which links stay inside the WebView and which go to another app,
 * remembers the last page visited, and reports page state through LiveData.
 * shouldOverrideUrlLoading always claims the load itself. It rebuilds http and https links to
 * three hosts read from string resources through UriBuilder and loads them in the WebView, and it
 * hands everything else to an ACTION_VIEW intent. doUpdateVisitedHistory stores each visited URL,
 * except UPI, WhatsApp and mail links, in a private SharedPreferences file. onPageCommitVisible
 * posts false to animationState once a new page starts to draw.
 */
package co.zalmera.pro.webview_config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.uri.UriBuilder;

import co.zalmera.pro.R;


import kotlin.jvm.internal.Intrinsics;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

@Keep
public final class MyWebViewClient extends WebViewClient {

    public static final String TAG = MyWebViewClient.class.getSimpleName();
    public static final String ERROR_TAG = "Some error occurred while loading the application";
    /**
     * Shown as a long toast whenever no activity on the device resolves an ACTION_VIEW intent
     * built in this class.
     */
    public static final String NO_APPLICATION_ERROR = "Sorry, you do not have the required application to perform the task.";
    public static final Companion Companion = new Companion();
    /**
     * Read through getWebviewState. This class writes only false to it, from onPageCommitVisible,
     * and setValue there is fine because WebViewClient callbacks run on the main thread.
     */
    public final MutableLiveData<Boolean> animationState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();

    public final LiveData<Boolean> getErrorStatus() {
        return this.errorState;
    }

    public final LiveData<Boolean> getWebviewState() {
        return animationState;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // checkNotNullParameter throws on null, so the throw null after it is never reached; the
        // same guard pattern protects every non-null parameter in this class.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }

        /*
         *  Remembering the last visited url, except for upi, whatsapp and mail links
         */
        Context context = view.getContext();
        // Each prefix comes from string resources, and the URL is stored only when it starts with
        // none of the three. For example, a link matching mail_to_url skips the write, so the
        // saved value keeps pointing at the last real page.
        String upiUrl = context.getResources().getString(R.string.upi_url);
        if (!(url.startsWith(upiUrl))) {
            Context context3 = view.getContext();
            String whatsappUrl = context3.getResources().getString(R.string.whatsapp_url);
            if (!(url.startsWith(whatsappUrl))) {
                Context context2 = view.getContext();
                String mailUrl = context2.getResources().getString(R.string.mail_to_url);
                if (!(url.startsWith(mailUrl))) {
                    Context context4 = view.getContext();
                    SharedPreferences.Editor sharedPref = sharedPreferencesFile(context4).edit();
                    Context context5 = view.getContext();
                    sharedPref.putString(context5.getResources().getString(R.string.last_accessed_url), url);
                    // apply updates the in-memory preferences at once and writes the file in the
                    // background, so this callback does not wait on disk.
                    sharedPref.apply();
                }
            }
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
        super.onPageCommitVisible(view, url);
        // Tells observers that the new page's content is now being drawn.
        this.animationState.setValue(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }

        super.shouldOverrideUrlLoading(view, url);
        Timber.d(TAG, url);

        Context context = view.getContext();
        String upiUrl = context.getResources().getString(R.string.upi_url);
        // The same three prefixes that doUpdateVisitedHistory skips are sent straight to another
        // app, without parsing the URL or checking its host.
        if (url.startsWith(upiUrl) || url.startsWith(view.getContext().getResources().getString(R.string.whatsapp_url)) || url.startsWith(view.getContext().getResources().getString(R.string.mail_to_url))) {
            loadOutsideWebview(view, url);

        }else {
            try {
                /*
                 * Getting host and scheme from full url
                 */
                URL fullUrl = new URL(url);
                // The URL constructor has already thrown MalformedURLException for schemes
                // java.net.URL has no handler for, which sends those links to the catch branch
                // before any rewrite.
                String host = fullUrl.getHost();
                String scheme = fullUrl.getProtocol();

                // The rewrite happens before the host checks, so both in-WebView loads and
                // loadOutsideWebview get the rebuilt URL, and loadOutsideWebview then passes it
                // through UriBuilder once more.
                url = UriBuilder.INSTANCE.getBuilder(view.getContext(), Uri.parse(url)).build().toString();

                // Only the http and https schemes, as spelled in resources, can stay in the
                // WebView, and only when the host equals one of three resource strings exactly.
                // For example, an https link to a subdomain of an allowed host fails equals and
                // opens outside.
                if (scheme.equals(view.getContext().getResources().getString(R.string.scheme_http)) || scheme.equals(view.getContext().getResources().getString(R.string.scheme_https))) {
                    String zalmeraHostName = view.getContext().getResources().getString(R.string.zalmera_host_name);
                    if (host.equals(zalmeraHostName)) {
                        view.loadUrl(url);
                    } else {
                        Context context3 = view.getContext();
                        String paytmUrl = context3.getResources().getString(R.string.paytm_transaction_url);
                        if (host.equals(paytmUrl)) {
                            view.loadUrl(url);
                        } else {
                            Context context2 = view.getContext();
                            String hdfcUrl = context2.getResources().getString(R.string.hdfcbank_url);
                            if (host.equals(hdfcUrl)) {
                                view.loadUrl(url);
                            } else {
                                loadOutsideWebview(view, url);
                            }
                        }
                    }
                } else {
                    loadOutsideWebview(view, url);
                }
            }catch (MalformedURLException e){
                // Links of other schemes (tel:, intent:) go as they are to the app that handles them
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // url is still the unmodified link here, because its reassignment comes after the
                // constructor that threw. The intent starts only if queryIntentActivities finds a
                // default handler; otherwise the user sees the toast.
                if (context.getPackageManager().queryIntentActivities(linkIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    context.startActivity(linkIntent);
                } else {
                    Toast.makeText(context, NO_APPLICATION_ERROR, Toast.LENGTH_LONG).show();
                }
            }
        }
        // Returning true stops the WebView from loading the URL itself. Allowed hosts were already
        // loaded explicitly through view.loadUrl above, so no page loads twice.
        return true;
    }

    /**
     * Opens the UriBuilder-rebuilt URL with ACTION_VIEW in whichever app handles it. It checks
     * queryIntentActivities with MATCH_DEFAULT_ONLY first, so startActivity is never called
     * without a resolver; if there is none, the NO_APPLICATION_ERROR toast is shown.
     */
    private void loadOutsideWebview(WebView view, String url) {
        Uri.Builder builder = UriBuilder.INSTANCE.getBuilder(view.getContext(), Uri.parse(url));
        Log.i("outside url", builder.build().toString());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, builder.build());
        Context context = view.getContext();
        boolean isIntentSafe = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        Context mContext = view.getContext();
        if (isIntentSafe) {
            mContext.startActivity(browserIntent);
        } else {
            Toast.makeText(mContext, NO_APPLICATION_ERROR, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A private preferences file named by a string resource; doUpdateVisitedHistory writes the
     * last visited URL into it under the last_accessed_url key.
     */
    private SharedPreferences sharedPreferencesFile(Context applicationContext) {
        return applicationContext.getSharedPreferences(applicationContext.getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
