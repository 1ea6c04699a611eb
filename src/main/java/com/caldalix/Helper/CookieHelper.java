/*
 * Writes and clears the cookies and session attributes that hold the SSO account and key. Cookie
 * setting reads the domain and lifetime from configuration, and AbstractVerify's Logout calls both
 * clearing methods.
 */
package com.caldalix.Helper;

import com.caldalix.Verify.AbstractVerify;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieHelper {

    public CookieHelper() {
    }

    /**
     * These are configuration key names passed to ConfigHelper, not cookie values.
     */
    public static final String COOKIE_NAME = "Cookie_Name";
    public static final String COOKIE_DOMAIN = "Cookie_Domain";
    public static final String COOKIE_EXPIRES = "Cookie_Expires";
    public static final String APP_CODE = "App_Code";

    public static void SetCookie(Cookie cookie,
                                 HttpServletResponse response) {
        // The domain is applied only when Cookie_Domain is set and non-empty, and each check
        // re-reads the properties file through ConfigHelper.
        if (!(ConfigHelper.GetAppSettings(CookieHelper.COOKIE_DOMAIN) == null || "".equals(ConfigHelper.GetAppSettings(CookieHelper.COOKIE_DOMAIN)))) {
            cookie.setDomain(ConfigHelper.GetAppSettings(CookieHelper.COOKIE_DOMAIN));
        }
        if (ConfigHelper.GetAppSettings(CookieHelper.COOKIE_EXPIRES) != null && !"".equals(ConfigHelper.GetAppSettings(CookieHelper.COOKIE_EXPIRES))) {
            // Cookie_Expires is taken as seconds for setMaxAge; a non-numeric value throws
            // NumberFormatException before the cookie is added.
            cookie.setMaxAge(Integer.parseInt(ConfigHelper.GetAppSettings(CookieHelper.COOKIE_EXPIRES)));
        }
        response.addCookie(cookie);
    }

    public static void ClearCookie(HttpServletResponse response) {
        Cookie cookie = new Cookie(AbstractVerify.APP_ACCOUNT_NAME, "");
        // A max age of 0 tells the browser to delete its cookie of this name.
        cookie.setMaxAge(0);
        response.addCookie(cookie);
        cookie = new Cookie(AbstractVerify.APP_ACCOUNT_PWD, "");
        cookie.setMaxAge(0);
        response.addCookie(cookie);

        // Discards any body already buffered but keeps headers, so the deletion cookies stay on
        // the response.
        response.resetBuffer();
    }

    public static void ClearSession(HttpServletRequest request) {
        // Setting an attribute to null removes it, and getSession() creates a session if the
        // request has none.
        request.getSession().setAttribute(AbstractVerify.APP_ACCOUNT_NAME, null);
        request.getSession().setAttribute(AbstractVerify.APP_ACCOUNT_PWD, null);
    }
}
