package app.api.amazon;

import j.n.c;

import k.f0;
import k.x;

import m.d0;
import m.k0.j_2;
import m.k0.m_2;
import m.k0.o;

/**
 * Amazon api declaration: a multipart POST that uploads a file with its signed form fields.
 */
public interface AmazonApi {

    /**
     * Multipart POST: each form field is a separate part, and the file part goes last.
     */
    @j_2
    @m_2("kyc-data-example-prod")
    Object uploadFile(@o("acl") f0 acl, @o("key") f0 key, @o("policy") f0 policy,
            @o("X-Amz-Algorithm") f0 xAmzAlgorithm, @o("X-Amz-Credential") f0 xAmzCredential,
            @o("X-Amz-Date") f0 xAmzDate, @o("X-Amz-Signature") f0 xAmzSignature, @o("bucket") f0 bucket,
            @o x.b file, c<? super d0<String>> continuation);
}
