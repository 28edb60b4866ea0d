<%@ page import="java.util.Objects, org.jdom.Document, com.quavanix.checkin.PassengerReservation, com.quavanix.checkin.beans.PassengerManifest" %>
<%
Document dataDocument = (Document) session.getAttribute("dataDocument");
String flightNumber = dataDocument.getRootElement().getChildText("flightNumber");
%>
<html>
<head><title>Passenger manifest</title></head>
<body>
<h1>Passenger manifest of flight <%= flightNumber %></h1>
<table border="1">
<tr><th>Reservation</th><th>First name</th><th>Middle name</th><th>Last name</th><th>Gender</th><th>API comment</th></tr>
<% for (PassengerReservation passenger : PassengerManifest.getPassengers(flightNumber, application)) { %>
<tr><td><%= passenger.getReservationNumber() %></td><td><%= passenger.getPassengerFirstName() %></td>
<td><%= Objects.toString(passenger.getPassengerMiddleName(), "") %></td><td><%= passenger.getPassengerLastName() %></td>
<td><%= passenger.getPassengerGender() %></td><td><%= Objects.toString(passenger.getApiComment(), "") %></td></tr>
<% } %>
</table>
<p><a href="passenger-checkin-list.jsp">Passengers</a></p>
</body>
</html>
