<%@ page import="com.caldalix.Verify.VerifyManager" %>
<% VerifyManager.CreateVerify().Logout(request, response); %>
