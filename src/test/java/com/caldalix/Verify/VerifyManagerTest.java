package com.caldalix.Verify;

import com.caldalix.filter.HttpVerifyFilter;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class VerifyManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ClassLoader loader = Thread.currentThread().getContextClassLoader();

    // SSOConfig.properties is looked up through the context class loader: give it one with this Verify_Class.
    private void verifyClass(String name) throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, "SSOConfig.properties").toPath(), Collections.singleton("Verify_Class=" + name));
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toURI().toURL()}, null));
    }

    @After
    public void restore() {
        Thread.currentThread().setContextClassLoader(loader);
    }

    @Test
    public void anEmptyVerifyClassThrows() throws Exception {
        verifyClass("");
        try {
            VerifyManager.CreateVerify();
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void anUnknownVerifyClassGivesNullAndTheFilterDropsTheRequest() throws Exception {
        verifyClass("com.caldalix.Verify.NoSuchVerify");
        assertNull(VerifyManager.CreateVerify());
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        new HttpVerifyFilter().doFilter(new MockHttpServletRequest("GET", "/index.jsp"), response, chain);
        assertNull(chain.getRequest());
        assertNull(response.getRedirectedUrl());
    }
}
