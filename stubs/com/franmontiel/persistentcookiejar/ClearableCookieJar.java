// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar), which no
// package registry serves: a cookie jar that NetClient hands to OkHttp.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
