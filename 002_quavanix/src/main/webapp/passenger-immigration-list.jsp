<%@ page import="org.jdom.Document, org.jdom.Element, org.jdom.xpath.XPath" %>
<% Document dataDocument = (Document) session.getAttribute("dataDocument"); %>
<html>
<head><title>Boarded passengers</title></head>
<body>
<h1>Boarded passengers of flight <%= dataDocument.getRootElement().getChildText("flightNumber") %></h1>
<table border="1">
<tr><th>Reservation</th><th>Name</th><th>Gender</th><th>Passport</th><th>Boarded</th></tr>
<% for (Object o : XPath.selectNodes(dataDocument, "/sessionDoc/passengers/passenger")) {
	Element passenger = (Element) o; %>
<tr><td><%= passenger.getChildText("reservationNum") %></td>
<td><%= passenger.getChildText("passengerFirstName") %> <%= passenger.getChildText("passengerMiddleName") %> <%= passenger.getChildText("passengerLastName") %></td>
<td><%= passenger.getChildText("passengerGender") %></td><td><%= passenger.getChildText("passportID") %></td>
<td><%= passenger.getChildText("boarded") %></td></tr>
<% } %>
</table>
<p><a href="GetFlightsForCheckin">Flights</a></p>
</body>
</html>
