package com.caldalix.Helper;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;

public class HelperTest {

    @Test
    public void setCookieAppliesTheDomainAndExpiresSettings() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        CookieHelper.SetCookie(new Cookie("name", "value"), response);
        Cookie cookie = response.getCookie("name");
        assertEquals("localhost", cookie.getDomain());
        assertEquals(3600, cookie.getMaxAge());
    }

    @Test
    public void urlDecodeReversesUrlEncode() {
        assertEquals("%u0041", EncodingHelper.UrlEncode("A"));
        assertEquals("abc", EncodingHelper.UrlDecode(EncodingHelper.UrlEncode("abc")));
        assertEquals("张三", EncodingHelper.UrlDecode(EncodingHelper.UrlEncode("张三")));
    }
}
