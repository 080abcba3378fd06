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

import app.uri.UriBuilder;

import co.zalmera.pro.R;

import f.p.r;

import j.p.c.g_2;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

@Keep
public final class MyWebViewClient extends WebViewClient {

    public static final String TAG = MyWebViewClient.class.getSimpleName();
    public static final String ERROR_TAG = "Some error occurred while loading the application";
    public static final String NO_APPLICATION_ERROR = "Sorry, you do not have the required application to perform the task.";
    public static final Companion Companion = new Companion();
    public final r<Boolean> animationState = new r<>();
    public final r<Boolean> errorState = new r<>();

    public final LiveData<Boolean> getErrorStatus() {
        return this.errorState;
    }

    public final LiveData<Boolean> getWebviewState() {
        return animationState;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (view == null) {
            g_2.a("view");
            throw null;
        }
        if (url == null) {
            g_2.a("url");
            throw null;
        }

        /*
         *  Remembering the last visited url, except for upi, whatsapp and mail links
         */
        Context context = view.getContext();
        g_2.a(context, "view.context");
        String upiUrl = context.getResources().getString(R.string.upi_url);
        g_2.a(upiUrl, "view.context\n           …tString(R.string.upi_url)");
        if (!(j.t.g_2.a(url, upiUrl, false, 2))) {
            Context context3 = view.getContext();
            g_2.a(context3, "view.context");
            String whatsappUrl = context3.getResources().getString(R.string.whatsapp_url);
            g_2.a(whatsappUrl, "view.context\n           …ng(R.string.whatsapp_url)");
            if (!(j.t.g_2.a(url, whatsappUrl, false, 2))) {
                Context context2 = view.getContext();
                g_2.a(context2, "view.context");
                String mailUrl = context2.getResources().getString(R.string.mail_to_url);
                g_2.a(mailUrl, "view.context.resources.g…ing(R.string.mail_to_url)");
                if (!(j.t.g_2.a(url, mailUrl, false, 2))) {
                    Context context4 = view.getContext();
                    g_2.a(context4, "view.context");
                    SharedPreferences.Editor sharedPref = sharedPreferencesFile(context4).edit();
                    Context context5 = view.getContext();
                    g_2.a(context5, "view.context");
                    sharedPref.putString(context5.getResources().getString(R.string.last_accessed_url), url);
                    sharedPref.apply();
                }
            }
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (view == null) {
            g_2.a("view");
            throw null;
        }
        if (url == null) {
            g_2.a("url");
            throw null;
        }
        super.onPageCommitVisible(view, url);
        this.animationState.b(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null) {
            g_2.a("view");
            throw null;
        }
        if (url == null) {
            g_2.a("url");
            throw null;
        }

        super.shouldOverrideUrlLoading(view, url);
        Timber.d(TAG, url);

        Context context = view.getContext();
        g_2.a(context, "view.context");
        String upiUrl = context.getResources().getString(R.string.upi_url);
        g_2.a(upiUrl, "view.context\n           …tString(R.string.upi_url)");
        if (j.t.g_2.a(url, upiUrl, false, 2) || j.t.g_2.a(url, view.getContext().getResources().getString(R.string.whatsapp_url), false, 2) || j.t.g_2.a(url, view.getContext().getResources().getString(R.string.mail_to_url), false, 2)) {
            loadOutsideWebview(view, url);

        }else {
            try {
                /*
                 * Getting host and scheme from full url
                 */
                URL fullUrl = new URL(url);
                String host = fullUrl.getHost();
                g_2.a(host, "fullUrl.host");
                String scheme = fullUrl.getProtocol();
                g_2.a(scheme, "fullUrl.protocol");

                url = UriBuilder.INSTANCE.getBuilder(view.getContext(), Uri.parse(url)).build().toString();

                if (g_2.a((Object)scheme, (Object)view.getContext().getResources().getString(R.string.scheme_http)) || g_2.a((Object)scheme, (Object)view.getContext().getResources().getString(R.string.scheme_https))) {
                    String zalmeraHostName = view.getContext().getResources().getString(R.string.zalmera_host_name);
                    g_2.a(zalmeraHostName, "view.context\n           …string.zalmera_host_name)");
                    if (j.t.g_2.a(host, zalmeraHostName, false, 2)) {
                        view.loadUrl(url);
                    } else {
                        Context context3 = view.getContext();
                        g_2.a(context3, "view.context");
                        String paytmUrl = context3.getResources().getString(R.string.paytm_transaction_url);
                        g_2.a(paytmUrl, "view.context\n           …ng.paytm_transaction_url)");
                        if (j.t.g_2.a(host, paytmUrl, false, 2)) {
                            view.loadUrl(url);
                        } else {
                            Context context2 = view.getContext();
                            g_2.a(context2, "view.context");
                            String hdfcUrl = context2.getResources().getString(R.string.hdfcbank_url);
                            g_2.a(hdfcUrl, "view.context\n           …ng(R.string.hdfcbank_url)");
                            if (j.t.g_2.a(host, hdfcUrl, false, 2)) {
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
                e.printStackTrace();
            }
        }
        return true;
    }

    private void loadOutsideWebview(WebView view, String url) {
        Uri.Builder builder = UriBuilder.INSTANCE.getBuilder(view.getContext(), Uri.parse(url));
        Log.i("outside url", builder.build().toString());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, builder.build());
        Context context = view.getContext();
        g_2.a(context, "view.context");
        boolean isIntentSafe = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        Context mContext = view.getContext();
        if (isIntentSafe) {
            mContext.startActivity(browserIntent);
        } else {
            Toast.makeText(mContext, NO_APPLICATION_ERROR, Toast.LENGTH_LONG).show();
        }
    }


    private SharedPreferences sharedPreferencesFile(Context applicationContext) {
        return applicationContext.getSharedPreferences(applicationContext.getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
