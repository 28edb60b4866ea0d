<html>
<head><title>Checked in</title></head>
<body>
<h1>Passenger checked in</h1>
<p>Flight <%= request.getParameter("flight-number") %>, reservation <%= request.getParameter("reservation-number") %></p>
<p><%= request.getParameter("first-name") %> <%= request.getParameter("middle-name") %> <%= request.getParameter("last-name") %>
(<%= request.getParameter("gender") %>)</p>
<p>API comment: <%= request.getParameter("api-comment") %></p>
<p><a href="CheckinSelect">Passengers</a></p>
</body>
</html>
