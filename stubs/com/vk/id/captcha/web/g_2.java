/* Stand-in for the VK ID SDK's captcha page client (a sign-in service piece): hands load errors on. */
package com.vk.id.captcha.web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import functions.UnaryFunction;

public class g_2 extends WebViewClient {
    public final UnaryFunction onError;

    public g_2(UnaryFunction onError) {
        this.onError = onError;
    }

    /** An HTTP error answered a request: its status code. */
    public static void b(WebResourceRequest request, g_2 client, WebResourceResponse response) {
        client.onError.invoke(response.getStatusCode());
    }

    /** The page failed to load: the error's description. */
    public static void c(g_2 client, WebResourceError error) {
        client.onError.invoke(String.valueOf(error.getDescription()));
    }
}
