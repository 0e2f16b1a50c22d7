// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar), which no
// package registry serves: the in-memory cookie store of the jar.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /**
     * Adds the cookies, replacing any held one with the same name, domain and path.
     */
    void addAll(Collection<Cookie> cookies);
}
