<%@ page contentType="text/html;charset=UTF-8" import="com.caldalix.Helper.ConfigHelper,com.caldalix.Verify.VerifyManager,com.caldalix.beans.User" %>
<% User user = new User(); VerifyManager.CreateVerify().CheckLogin(user, request); %>
<p>account: <%= user.get_account() %></p>
<% for (String name : ConfigHelper.GetAppSettings("App_Attr_List").split(",")) { %>
<p><%= name %>: <%= session.getAttribute(name) %></p>
<% } %>
<p><a href="logout.jsp">logout</a> <a href="relogin.jsp">relogin</a></p>
