<%@ page import="org.jdom.Document, org.jdom.Element" %>
<%
// signing in starts a new session document: <sessionDoc><signin><userId/><password/></signin></sessionDoc>
if (request.getParameter("userId") != null) {
	Element signin = new Element("signin");
	signin.addContent(new Element("userId").setText(request.getParameter("userId")));
	signin.addContent(new Element("password").setText(request.getParameter("password")));
	session.setAttribute("dataDocument", new Document(new Element("sessionDoc").addContent(signin)));
	session.setAttribute("menuOption", request.getParameter("menuOption"));
%><jsp:forward page="CheckinSignin"/><%
}
%>
<html>
<head><title>Check-in</title></head>
<body>
<h1>Sign in</h1>
<form method="post" action="index.jsp">
<p>User id <input name="userId"></p>
<p>Password <input type="password" name="password"></p>
<p><input type="radio" name="menuOption" value="checkin-select" checked> Check-in
<input type="radio" name="menuOption" value="immigration-select"> Immigration</p>
<p><input type="submit" value="Sign in"></p>
</form>
</body>
</html>
