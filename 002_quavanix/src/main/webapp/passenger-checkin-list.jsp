<%@ page import="org.jdom.Document, org.jdom.Element, org.jdom.xpath.XPath" %>
<%
Document dataDocument = (Document) session.getAttribute("dataDocument");
if (request.getParameter("checkinRequested") != null) {
	dataDocument.getRootElement().removeChild("checkinRequested");
	dataDocument.getRootElement().addContent(new Element("checkinRequested").setText(request.getParameter("checkinRequested")));
%><jsp:forward page="PassengerCheckin"/><%
}
%>
<html>
<head><title>Passengers</title></head>
<body>
<h1>Passengers of flight <%= dataDocument.getRootElement().getChildText("flightNumber") %></h1>
<% if (request.getAttribute("msg") != null) { %><p><%= request.getAttribute("msg") %></p><% } %>
<table border="1">
<tr><th>Reservation</th><th>Name</th><th>Gender</th><th>Check-in</th></tr>
<% for (Object o : XPath.selectNodes(dataDocument, "/sessionDoc/passengers/passenger")) {
	Element passenger = (Element) o; %>
<tr><td><a href="passenger-checkin-list.jsp?checkinRequested=<%= passenger.getChildText("reservationNum") %>"><%= passenger.getChildText("reservationNum") %></a></td>
<td><%= passenger.getChildText("passengerFirstName") %> <%= passenger.getChildText("passengerMiddleName") %> <%= passenger.getChildText("passengerLastName") %></td>
<td><%= passenger.getChildText("passengerGender") %></td><td><%= passenger.getChildText("apiComment") %></td></tr>
<% } %>
</table>
<p><a href="passenger-manifest.jsp">Passenger manifest</a></p>
<p><a href="GetFlightsForCheckin">Flights</a></p>
</body>
</html>
