<%@ page import="com.caldalix.Verify.VerifyManager" %>
<% VerifyManager.CreateVerify().ReLogin("", request, response); %>
