/*
 * Shared base for SSO verifiers: subclasses supply Login, while this class restores a user from
 * the account and key kept in the session. Logout and ReLogin send the browser to the configured
 * verify server. CheckLogin reads the session attributes that a subclass's Login stored, and
 * Logout and ReLogin clear them through CookieHelper before redirecting. Every URL and code is
 * looked up through ConfigHelper on each call.
 */
package com.caldalix.Verify;

import com.caldalix.Helper.ConfigHelper;
import com.caldalix.Helper.CookieHelper;
import com.caldalix.beans.User;
import com.caldalix.sso.des.DES2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractVerify implements IVerify {
    
    /**
     * These are the session attribute and cookie names under which the account and key strings
     * from the SSO server are kept; CookieHelper clears both.
     */
    public static final String APP_ACCOUNT_NAME = "APPAccountName";
    public static final String APP_ACCOUNT_PWD="APPAccountPwd";

    /**
     * These are configuration keys for ConfigHelper, except the two RET_URL_PARAM values, which
     * are the request parameter names the SSO server sends back.
     */
    protected final String VERIFY_URL = "Verify_Url";
    protected final String LOGOUT_URL = "Logout_Url";
    protected final String APP_URL = "App_Url";
    protected final String APP_CODE = "App_Code";
    protected final String RET_URL_PARAM_UID = "appAccount";
    protected final String RET_URL_PARAM_PWD = "appKey";

    /**
     * The logger is named after the concrete subclass because getClass() runs on the actual
     * instance.
     */
    protected Log log = LogFactory
		.getLog(getClass());

	public AbstractVerify() {
	}

	public abstract void Login(User user, String attrList,
                               HttpServletRequest request,
                               HttpServletResponse response);

	/**
	 * Returns false for a null user or for an absent or empty session account. Otherwise the
	 * account and key are passed through DES2's getDecodeInfo into the user, and true is returned
	 * unless one of those calls throws.
	 */
	public boolean CheckLogin(User user, HttpServletRequest request) {
		if (user == null) {
			log.error("用户对象不能为空！");
			return false;
		}
        String userAccount = null;
        String userPass = null;
		if (request.getSession().getAttribute(this.APP_ACCOUNT_NAME) != null) {
			userAccount = request.getSession().getAttribute(this.APP_ACCOUNT_NAME).toString();
		}
		if (request.getSession().getAttribute(this.APP_ACCOUNT_PWD) != null) {
			userPass = request.getSession().getAttribute(this.APP_ACCOUNT_PWD).toString();
		}
		int correct = 0;
		if (userAccount != null && !userAccount.equals("")) {
			DES2 des = new DES2();
			try {
				byte encryptedAccount[] = des.stringToByte(userAccount);
				// createDecryptor receives the bytes that stringToByte makes from the stored
				// account before getDecodeInfo is applied to the account and key strings.
				des.createDecryptor(encryptedAccount);

				user.set_account(des.getDecodeInfo(userAccount));
				user.set_passWD(des.getDecodeInfo(userPass));
                log.info("enry user name = " + userAccount);
                log.info("checklogin user name =" + user.get_account());

                return true;
			} catch (Exception e) {
				log.error(new StringBuffer("checklogin\u0123 解密错误:")
						.append(e.getMessage()).toString());
				return false;
			}
		}
		log.info("checklogin内账户信息为空");
		return false;
	}

    public void Logout(HttpServletRequest request, HttpServletResponse response) {
        // An empty attribute list yields an empty AppAttribute parameter in the logout URL.
        Logout("", request, response);
    }

    public void Logout(String attrList, HttpServletRequest request,
                       HttpServletResponse response) {

        String code = ConfigHelper.GetAppSettings(this.APP_CODE);
        // Cookies and session are cleared before the redirect, and both ClearCookie's resetBuffer
        // and sendRedirect need a response that is not yet committed.
        CookieHelper.ClearCookie(response);
        CookieHelper.ClearSession(request);
        String verifyUrl = ConfigHelper.GetAppSettings(this.VERIFY_URL);
        String logoutUrl = ConfigHelper.GetAppSettings(this.LOGOUT_URL);
        // Parameters are appended unescaped. With Verify_Url V, App_Code C, Logout_Url L and an
        // empty list, the result is
        // V?Action=Logout&AppCode=C&CurrentUrl=L&AppAttribute=&hasAppAttribute=true, and a missing
        // Verify_Url becomes the text "null".
        String url = new StringBuffer(String.valueOf(verifyUrl)).append("?Action=Logout&AppCode=").
                     append(code).append("&CurrentUrl=").append(logoutUrl).
                     append("&AppAttribute=").append(attrList).
                     append("&hasAppAttribute=true").
                     toString();

        try {
            // encodeURL may add the session id for clients without cookies. Redirect failures are
            // only logged, so the method returns normally either way.
            response.sendRedirect(response.encodeURL(url));
            response.flushBuffer();
        } catch (Exception e) {
            log.error(new StringBuffer("页面重定向出错;").append(e.getMessage()).toString());
        }
    }


    public void ReLogin(String attrList, HttpServletRequest request,
                        HttpServletResponse response) {
        String code = ConfigHelper.GetAppSettings(this.APP_CODE);
        // Unlike Logout, only the session is cleared, and the SSO server is told to return to
        // App_Url rather than Logout_Url.
        CookieHelper.ClearSession(request);
        String verifyUrl = ConfigHelper.GetAppSettings(this.VERIFY_URL);
        String appUrl = ConfigHelper.GetAppSettings(this.APP_URL);
        String url = new StringBuffer(String.valueOf(verifyUrl)).append("?Action=ReLogin&AppCode=").
                     append(code).
                     append("&CurrentUrl=").
                     append(appUrl).
                     append("&AppAttribute=").
                     append(attrList).
                     append("&hasAppAttribute=true").toString();
        try {
            response.sendRedirect(response.encodeURL(url));
            response.flushBuffer();
        } catch (Exception e) {
            log.error(new StringBuffer("页面重定向出错:").append(e.getMessage()).toString());
        }
    }

}
