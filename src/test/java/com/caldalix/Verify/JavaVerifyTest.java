package com.caldalix.Verify;

import com.caldalix.beans.User;
import com.caldalix.sso.des.DES2;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JavaVerifyTest {

    public static String encrypt(String value) throws Exception {
        DES2 des = new DES2();
        return des.byteToString(des.createEncryptor(value));
    }

    private static MockHttpServletRequest signedIn(String account, String password) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.jsp");
        request.getSession().setAttribute(AbstractVerify.APP_ACCOUNT_NAME, account);
        request.getSession().setAttribute(AbstractVerify.APP_ACCOUNT_PWD, password);
        return request;
    }

    @Test
    public void checkLoginAndLoginDecryptTheSessionIntoTheUser() throws Exception {
        MockHttpServletRequest request = signedIn(encrypt("张三"), encrypt("secret"));
        User user = new User();
        assertTrue(new JavaVerify().CheckLogin(user, request));
        assertEquals("张三", user.get_account());
        assertEquals("secret", user.get_passWD());
        User loggedIn = new User();
        new JavaVerify().Login(loggedIn, null, request, new MockHttpServletResponse());
        assertEquals("张三", loggedIn.get_account());
    }

    @Test
    public void checkLoginRefusesATamperedValue() throws Exception {
        String account = encrypt("alice");
        String tampered = (account.charAt(0) == 'A' ? "B" : "A") + account.substring(1);
        assertFalse(new JavaVerify().CheckLogin(new User(), signedIn(tampered, encrypt("secret"))));
    }

    @Test
    public void loginForAKnownUserSendsItsAccountEncrypted() throws Exception {
        User user = new User();
        user.set_account("张三");
        user.set_passWD("secret");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.jsp");
        request.addParameter("dept", "sales");
        MockHttpServletResponse response = new MockHttpServletResponse();
        new JavaVerify().Login(user, "dept:hr", request, response);
        String url = response.getRedirectedUrl();
        DES2 des = new DES2();
        assertEquals("张三", des.getDecodeInfo(url.replaceAll(".*[?&]ssoAccount=([^&]*).*", "$1")));
        assertEquals("secret", des.getDecodeInfo(url.replaceAll(".*[?&]ssoPass=([^&]*).*", "$1")));
        assertTrue(url.contains("&AppAttribute=dept:hr&"));
    }

    @Test
    public void logoutEndsTheSignInAndSendsTheBrowserToTheSsoServer() throws Exception {
        MockHttpServletRequest request = signedIn(encrypt("alice"), encrypt("secret"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        new JavaVerify().Logout("dept:sales", request, response);
        assertEquals("http://localhost:9090/sso?Action=Logout&AppCode=security-demo"
                + "&CurrentUrl=http://localhost:8080/index.jsp&AppAttribute=dept:sales&hasAppAttribute=true",
                response.getRedirectedUrl());
        assertEquals(0, response.getCookie(AbstractVerify.APP_ACCOUNT_NAME).getMaxAge());
        assertEquals(0, response.getCookie(AbstractVerify.APP_ACCOUNT_PWD).getMaxAge());
        assertFalse(new JavaVerify().CheckLogin(new User(), request));
    }

    @Test
    public void reLoginClearsTheSignInAndSendsTheBrowserToTheSsoServer() throws Exception {
        MockHttpServletRequest request = signedIn(encrypt("alice"), encrypt("secret"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        new JavaVerify().ReLogin("", request, response);
        assertEquals("http://localhost:9090/sso?Action=ReLogin&AppCode=security-demo"
                + "&CurrentUrl=http://localhost:8080/index.jsp&AppAttribute=&hasAppAttribute=true",
                response.getRedirectedUrl());
        assertNull(request.getSession().getAttribute(AbstractVerify.APP_ACCOUNT_NAME));
        assertNull(request.getSession().getAttribute(AbstractVerify.APP_ACCOUNT_PWD));
    }
}
