<html>
<head><title>Check-in</title></head>
<body>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<p><%= request.getAttribute("details") == null ? "" : request.getAttribute("details") %></p>
<p><a href="index.jsp">Sign in</a></p>
</body>
</html>
