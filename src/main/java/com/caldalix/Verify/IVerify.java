/*
 * Contract the application uses for single sign-on: Login starts or completes the exchange,
 * CheckLogin fills a user from session state, and the Logout and ReLogin variants redirect to the
 * verify server. VerifyManager returns instances of it.
 */
package com.caldalix.Verify;

import com.caldalix.beans.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IVerify {

	public abstract void Login(User user, String attrList,
			HttpServletRequest request, HttpServletResponse response);

	public abstract boolean CheckLogin(User user, HttpServletRequest request);

    public abstract void ReLogin(String attrList, HttpServletRequest request,
                                 HttpServletResponse response);

	public abstract void Logout(HttpServletRequest request,
			HttpServletResponse response);

	public abstract void Logout(String attrList, HttpServletRequest request,
			HttpServletResponse response);
}
