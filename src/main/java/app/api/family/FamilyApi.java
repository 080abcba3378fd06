package app.api.family;

import co.zalmera.pro.pojo.UpdateListing;

import j.l_2;
import j.n.c;

import k.f0;

import m.k0.e_2;
import m.k0.m_2;
import m.k0.r;

/**
 * Family api declaration: the update check and the install tracker.
 */
public interface FamilyApi {

    /**
     * GET with query parameters; the result is parsed into an UpdateListing.
     */
    @e_2("v1/init/checkUpdate")
    Object checkUpdate(@r("version") String versionCode, @r("packageName") String packageName,
            @r("lang") String lang, c<? super UpdateListing> continuation);

    /**
     * POST with a raw request body; the response body is not used.
     */
    @m_2("v1/init/installTracker")
    Object installTracker(@m.k0.a f0 body, c<? super l_2> continuation);
}
