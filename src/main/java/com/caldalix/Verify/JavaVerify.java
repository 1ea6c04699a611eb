/*
 * Implements Login as a two-step redirect exchange with the SSO verify server. A request carrying
 * appAccount is the server's reply: its values are stored in the session, and the browser is sent
 * back to the page it first asked for. Any other request first tries CheckLogin on the session. If
 * that fails, it records the query string, encrypts any account already in the user and redirects
 * to Verify_Url with the app code, current URL and attributes. The QueryString session attribute
 * links the two steps.
 */
package com.caldalix.Verify;

import com.caldalix.Helper.ConfigHelper;
import com.caldalix.Helper.CookieHelper;
import com.caldalix.beans.User;
import com.caldalix.sso.des.DES2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavaVerify extends AbstractVerify {
    public JavaVerify() {
    }

    /**
     * Configuration key holding a comma-separated list of request parameter names that are carried
     * to and from the SSO server.
     */
    private static final String APP_ATTR_LIST = "App_Attr_List";

    public void Login(User user, String attrList, HttpServletRequest request,
                      HttpServletResponse response) {
        String code = ConfigHelper.GetAppSettings(this.APP_CODE);

        String userAccount = request.getParameter(this.RET_URL_PARAM_UID);
        String userPass = request.getParameter(this.RET_URL_PARAM_PWD);
        log.info("here is login method!");

        if (user == null) {
            // A null user is replaced only locally, so a caller that passes null never sees the
            // account CheckLogin finds.
            user = new User();
        }
        if (userAccount != null && !userAccount.equals("")) {
            // An unescaped '+' in a query string is decoded as a space, so spaces are turned back
            // into '+' before the values are stored.
            userAccount = userAccount.replace(' ', '+');
        }
        if (userPass != null && !userPass.equals("")) {
            userPass = userPass.replace(' ', '+');
        }

        if (userAccount != null && !userAccount.equals("")) {
            log.error(new StringBuffer("login's user name which get from URL").
                      append(userAccount).toString());
            // The old account and key are removed first, then replaced with the values from the
            // reply exactly as received; CheckLogin decodes them later.
            CookieHelper.ClearSession(request);
            request.getSession().setAttribute(this.APP_ACCOUNT_NAME, userAccount);
            request.getSession().setAttribute(this.APP_ACCOUNT_PWD, userPass);
            String sApp_Attr = ConfigHelper.GetAppSettings(this.APP_ATTR_LIST);
            String sPart_Attr = "";
            if (sApp_Attr != null && !sApp_Attr.equals("")) {
                // Each listed parameter the reply carries is copied to the session under its own
                // name, and empty names from a list like "a,,b" are skipped.
                String[] appAttrs = sApp_Attr.split(",");
                for (int i = 0; appAttrs != null && i < appAttrs.length; i++) {
                    if (appAttrs[i] != null && !appAttrs[i].equals("")) {
                        if (sPart_Attr != null && !sPart_Attr.equals("")) {
                            sPart_Attr = new StringBuffer(sPart_Attr).
                                         append(",").toString();
                        }
                        if (request.getParameter(appAttrs[i]) != null) {
                            request.getSession().setAttribute(appAttrs[i],
                                    request.getParameter(appAttrs[i]));
                        }
                    }
                }
            }
            String curUrl = request.getRequestURL().toString();
            String sQueryString = "";
            // The other branch saved QueryString before leaving for the SSO server. It is removed
            // here so it is appended to only one return redirect.
            if (request.getSession().getAttribute("QueryString") != null) {
                sQueryString = request.getSession().getAttribute("QueryString")
                               .toString();
                request.getSession().removeAttribute("QueryString");
            }
            if (sQueryString != null && !sQueryString.equals("")) {
                // With request URL U and saved query x=1, the browser is sent to U?x=1.
                curUrl = new StringBuffer(curUrl).append("?").append(
                        sQueryString)
                         .toString();
            }
            try {
                // Failures here are printed and logged but not rethrown, so the caller cannot tell
                // whether the redirect was sent.
                response.sendRedirect(response.encodeURL(curUrl));
                response.flushBuffer();
            } catch (Exception e) {
                System.out.print(new StringBuffer("登录成功后页面重定向出错").append(e.getMessage()).
                                 toString());
                log.error(new StringBuffer("登录成功后页面重定向出错:").append(e.getMessage()).toString());
            }
        } else {
            User sub_user = new User();
            // A separate User receives the decoded values, so the caller's user is changed only on
            // success.
            boolean _bLoginSuccess = this.CheckLogin(sub_user, request);
            if (_bLoginSuccess) {
                user.set_account(sub_user.get_account());
                user.set_passWD(sub_user.get_passWD());
            } else {
                log.error("login's to get user account from Verify_Url");
                String verifyUrl = ConfigHelper.GetAppSettings(this.VERIFY_URL);
                String curUrl = request.getRequestURL().toString();
                // getRequestURL excludes the query string, so the query is captured separately and
                // kept in the session below for the reply branch to restore.
                String queryString = request.getQueryString();

                //获取配置文件中的参数
                String configParams = ConfigHelper.GetAppSettings(this.
                        APP_ATTR_LIST);
                String ssoAppAttribute = "";
                boolean hasAppAttribute = true;
                // Builds name:value pairs from the listed parameters. With App_Attr_List
                // "org,role" and only org=7 on the request, ssoAppAttribute is "org:7", and
                // hasAppAttribute becomes false because role is missing or empty.
                if (!(configParams == null || ("".equals(configParams)))) {
                    String[] appAttrs = configParams.split(",");
                    for (int i = 0; appAttrs != null && i < appAttrs.length;
                                             ++i) {
                        if (!(appAttrs[i] == null || (appAttrs[i].equals("")))) {
                            //参数get不到值
                            String str = request.getParameter(appAttrs[i]);
                            if (!(str == null || (str.equals("")))) {
                                if (ssoAppAttribute != null &&
                                    !ssoAppAttribute.equals("")) {
                                    ssoAppAttribute = new StringBuffer(
                                            ssoAppAttribute).append(",")
                                            .toString();
                                }
                                ssoAppAttribute = new StringBuffer(ssoAppAttribute).
                                        append(appAttrs[i]).append(":").append(
                                        request.getParameter(appAttrs[i])).
                                        toString();
                            } else {
                                hasAppAttribute = false;
                            }
                        }
                    }
                }
                // 传入的attributes优先
                if (!(attrList == null || (attrList.equals("")))) {
                    // A non-empty attrList replaces the collected pairs outright, while
                    // hasAppAttribute keeps the value computed from the request.
                    ssoAppAttribute = attrList;
                }

                //des加密
                String ssoAccount = "";
                String ssoPassword = "";
                // Account and key are sent only when the user already holds an account; otherwise
                // both parameters go out empty.
                if (user.get_account() == null ||
                    user.get_account().equals("")) {
                } else {
                    DES2 des = new DES2();
                    try {
                        byte[] encrypted = des.createEncryptor(user.get_account());
                        // A null or empty encryption result is sent as an empty string rather than
                        // converted.
                        if (encrypted == null || encrypted.length == 0) {
                            ssoAccount = "";
                        } else {
                            ssoAccount = des.byteToString(encrypted);
                        }
                        encrypted = des.createEncryptor(user.get_passWD());
                        if (encrypted == null || encrypted.length == 0) {
                            ssoPassword = "";
                        } else {
                            ssoPassword = des.byteToString(encrypted);
                        }

                    } catch (Exception e) {
                        // If encryption throws, whatever was set before the failure is kept, so
                        // the account may be sent with an empty key.
                        System.out.print(new StringBuffer("Login 加密出错").
                                         append(e.getMessage())
                                         .
                                         toString());
                        log.error(new StringBuffer("Login 加密出错:").
                                  append(e.getMessage()).toString());
                    }
                }

                // 为了登录成功时可以直接跳转到本地址
                if (queryString != null) {
                    request.getSession().setAttribute("QueryString",
                            queryString);
                }

                // Values go into the URL unescaped. With Verify_Url V, App_Code C, request URL U,
                // no user account and no attributes, the target is
                // V?Action=Login&ssoAccount=&ssoPass=&AppCode=C&CurrentUrl=U&AppAttribute=&hasAppAttribute=true.
                String url = new StringBuffer(String.valueOf(verifyUrl)).append(
                        "?Action=Login&ssoAccount=").
                             append(ssoAccount).append("&ssoPass=").append(
                                     ssoPassword).
                             append("&AppCode=").append(code).append(
                                     "&CurrentUrl=").
                        append(curUrl).append("&AppAttribute=").append(
                                ssoAppAttribute).
                        append("&hasAppAttribute=").append(hasAppAttribute).
                        toString();
                try {
                    response.sendRedirect(response.encodeURL(url));
                    response.flushBuffer();
                } catch (Exception e) {
                    System.out.print(new StringBuffer("重定向出错:").
                                     append(e.getMessage()).toString());
                    log.error(new StringBuffer("login 页面重定向出错:").
                              append(e.getMessage()).toString());
                }
            }
        }
    }
}
