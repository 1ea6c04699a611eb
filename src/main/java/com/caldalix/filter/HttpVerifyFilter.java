package com.caldalix.filter;

import com.caldalix.Verify.VerifyManager;
import com.caldalix.beans.User;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpVerifyFilter implements Filter {

	@Override
	public void init(FilterConfig config) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		User user = new User();
		// The casts are inside the try, so a non-HTTP request fails its cast and is dropped like a
		// failed login.
		try {
			VerifyManager.CreateVerify().Login(user, null,
					(HttpServletRequest) request,
					(HttpServletResponse) response);
		} catch (Exception ex) {
			// A failed verification stops the request here
			return;
		}
		// Reached only when the Login call returns without throwing; a Login that has
		// redirected the browser has committed the response, and the page is not run.
		if (response.isCommitted()) {
			return;
		}
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {

	}
}
