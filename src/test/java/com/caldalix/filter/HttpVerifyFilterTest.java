package com.caldalix.filter;

import com.caldalix.Verify.AbstractVerify;
import com.caldalix.Verify.JavaVerifyTest;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class HttpVerifyFilterTest {

    private final MockHttpSession session = new MockHttpSession();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockFilterChain chain = new MockFilterChain();

    private MockHttpServletRequest page(String queryString) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.jsp");
        request.setServerPort(8080);
        request.setSession(session);
        request.setQueryString(queryString);
        return request;
    }

    @Test
    public void sendsAVisitorWhoIsNotSignedInToTheSsoServer() throws Exception {
        MockHttpServletRequest request = page("x=1&dept=sales&role=admin");
        request.addParameter("dept", "sales");
        request.addParameter("role", "admin");
        new HttpVerifyFilter().doFilter(request, response, chain);
        assertEquals("http://localhost:9090/sso?Action=Login&ssoAccount=&ssoPass=&AppCode=security-demo"
                + "&CurrentUrl=http://localhost:8080/index.jsp&AppAttribute=dept:sales,role:admin&hasAppAttribute=true",
                response.getRedirectedUrl());
        assertEquals("x=1&dept=sales&role=admin", session.getAttribute("QueryString"));
        assertNull(chain.getRequest());
    }

    @Test
    public void keepsTheSignInThatComesBackAndReturnsToThePage() throws Exception {
        session.setAttribute("QueryString", "x=1");
        MockHttpServletRequest request = page(null);
        String account = JavaVerifyTest.encrypt("alice");
        request.addParameter("appAccount", account);
        request.addParameter("appKey", JavaVerifyTest.encrypt("secret"));
        request.addParameter("dept", "sales");
        request.addParameter("role", "admin");
        new HttpVerifyFilter().doFilter(request, response, chain);
        assertEquals("http://localhost:8080/index.jsp?x=1", response.getRedirectedUrl());
        assertEquals(account, session.getAttribute(AbstractVerify.APP_ACCOUNT_NAME));
        assertEquals("sales", session.getAttribute("dept"));
        assertEquals("admin", session.getAttribute("role"));
    }

    @Test
    public void handsASignedInRequestOnToThePage() throws Exception {
        session.setAttribute(AbstractVerify.APP_ACCOUNT_NAME, JavaVerifyTest.encrypt("alice"));
        session.setAttribute(AbstractVerify.APP_ACCOUNT_PWD, JavaVerifyTest.encrypt("secret"));
        new HttpVerifyFilter().doFilter(page(null), response, chain);
        assertNull(response.getRedirectedUrl());
        assertNotNull(chain.getRequest());
    }
}
