/*
 * Builds the URL the app opens by adding query parameters from shared preferences, and strips
 * single parameters from URLs. getBuilder starts from the given URI, or from an https URI on the
 * configured host when none is given, but a pending stored action link replaces that base and is
 * consumed. It then appends the stored referrer and unique id, and forces an id parameter holding
 * the publisher id. UPI, WhatsApp and mail links are kept free of the unique id and the id
 * rewrite, and stripQueryParameter also leaves them unchanged.
 */
package app.uri;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import co.zalmera.pro.R;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Set;

public final class UriBuilder {
    public static final UriBuilder INSTANCE = new UriBuilder();

    /**
     * This method populates the Uri with attributes.
     */
    public final Uri.Builder getBuilder(Context context, Uri uri) {
        Uri.Builder builder;
        if (uri == null) {
            builder = new Uri.Builder();
            builder.scheme("https").encodedAuthority(context.getResources().getString(R.string.zalmera_host_name));
        } else {
            builder = uri.buildUpon();
        }

        SharedPreferences preferences = context.getSharedPreferences(context.getResources()
            .getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // A stored action link replaces the base entirely, so the given uri is not used as the
        // base; the stored action key is added as notificationAction, defaulting to "undefined".
        if (preferences.contains("action-link")) {
            String actionKey = "action-link";
            String link = preferences.getString(actionKey, actionKey);
            if (link == null) {
                link = actionKey;
            }
            String actionKeyName = "action-key";

            String linkValue = preferences.getString(actionKeyName, "undefined");
            if (linkValue == null) {
                linkValue = "undefined";
            }
            Uri.Builder builderActionLink = Uri.parse(link).buildUpon();
            builderActionLink.appendQueryParameter("notificationAction", linkValue);
            builder = builderActionLink;
            // Both keys are removed so the action link is used by one call only.
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("action-link");
            editor.remove("action-key");
            editor.apply();
        }

        String pubIdKey = context.getResources().getString(R.string.pub_id);
        String defaultPubId = context.getResources().getString(R.string.default_pub_id);
        String referrerKey = context.getResources().getString(R.string.ref);
        if (preferences.contains(referrerKey)) builder.appendQueryParameter(referrerKey, preferences.getString(referrerKey, null));
        String uniqueIdKey = context.getResources().getString(R.string.uniqueId);
        String typeIdKey = context.getResources().getString(R.string.uniqueIdType);

        // Added only when both id and type are stored and a uri was passed in; the stored type
        // becomes the parameter name and the id its value, skipped if that name is already in the
        // query.
        if ((preferences.contains(uniqueIdKey)) && (preferences.contains(typeIdKey))) {
            String uniqueIdValue = preferences.getString(uniqueIdKey, "gzpAdvertisingId");
            String uniqueIdTypeValue = preferences.getString(typeIdKey, FirebaseInstanceId.getInstance().getId());
            // UPI, WhatsApp and mail links are left without extra parameters
            if (!(builder.build().toString().startsWith(context.getResources().getString(R.string.upi_url)) || builder.build().toString().startsWith(context.getResources().getString(R.string.whatsapp_url)) || builder.build().toString().startsWith(context.getResources().getString(R.string.mail_to_url)))) {
                if (uri != null && !uri.getQueryParameterNames().contains(uniqueIdTypeValue)) {
                    builder.appendQueryParameter(uniqueIdTypeValue, uniqueIdValue);
                }
            }
        }


        // Falls back to the default publisher id when none is stored or the stored value is null.
        String linkPubID = defaultPubId;
        if ((preferences.contains(pubIdKey))) {
            linkPubID = preferences.getString(pubIdKey, defaultPubId);
            if (linkPubID == null) {
                linkPubID = defaultPubId;
            }
        }
        Uri uri2 = builder.build();
        if (!(uri2.toString().startsWith(context.getResources().getString(R.string.upi_url)) || uri2.toString().startsWith(context.getResources().getString(R.string.whatsapp_url)) || uri2.toString().startsWith(context.getResources().getString(R.string.mail_to_url)))) {
            Set<String> queryParameterNames = uri2.getQueryParameterNames();
            Uri.Builder newUri = uri2.buildUpon().clearQuery();
            // Replace the "id" parameter with the publisher id, keep the others
            for (String name : queryParameterNames) {
                if ("id".equals(name)) {
                    newUri.appendQueryParameter(name, linkPubID);
                } else {
                    newUri.appendQueryParameter(name, uri2.getQueryParameter(name));
                }
            }
            if (!queryParameterNames.contains("id")) {
                newUri.appendQueryParameter("id", linkPubID);
            }

            uri2 = newUri.build();
        }

        Uri replaced = uri2;
        return replaced.buildUpon();
    }

    public final String stripQueryParameter(String url, String queryParam, Context context) {
        Uri uri = Uri.parse(url);
        String newUrl = url;
        if (uri.toString().startsWith(context.getResources().getString(R.string.upi_url)) || uri.toString().startsWith(context.getResources().getString(R.string.whatsapp_url)) || uri.toString().startsWith(context.getResources().getString(R.string.mail_to_url))) {
            // These links are returned unchanged
        } else {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Uri.Builder newUri = uri.buildUpon().clearQuery();
            for (String name : queryParameterNames) {
                if (!name.equals(queryParam)) {
                    newUri.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            uri = newUri.build();
            newUrl = uri.toString();

        }
        return newUrl;

    }
}
