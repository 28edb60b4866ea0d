<%@ page import="org.jdom.Document, org.jdom.Element, org.jdom.xpath.XPath" %>
<%
Document dataDocument = (Document) session.getAttribute("dataDocument");
if (request.getParameter("confirm") != null) {
	dataDocument.getRootElement().getChild("checkinRequested").setAttribute("confirmed", "true");
%><jsp:forward page="PassengerCheckin"/><%
}
// PassengerCheckin has moved the picked passenger to the root of the session document
Element passenger = (Element) XPath.selectSingleNode(dataDocument,
	"/sessionDoc/passenger[reservationNum=/sessionDoc/checkinRequested]");
%>
<html>
<head><title>Check in</title></head>
<body>
<h1>Check in passenger <%= passenger.getChildText("reservationNum") %></h1>
<p><%= passenger.getChildText("passengerFirstName") %> <%= passenger.getChildText("passengerMiddleName") %> <%= passenger.getChildText("passengerLastName") %>
(<%= passenger.getChildText("passengerGender") %>), check-in: <%= passenger.getChildText("apiComment") %></p>
<form action="passenger-checkin.jsp">
<input type="hidden" name="confirm" value="true">
<input type="submit" value="Confirm check-in">
</form>
<form method="post" action="DoCheckin">
<input type="hidden" name="flight-number" value="<%= dataDocument.getRootElement().getChildText("flightNumber") %>">
<input type="hidden" name="reservation-number" value="<%= passenger.getChildText("reservationNum") %>">
<input type="hidden" name="first-name" value="<%= passenger.getChildText("passengerFirstName") %>">
<input type="hidden" name="middle-name" value="<%= passenger.getChildText("passengerMiddleName") %>">
<input type="hidden" name="last-name" value="<%= passenger.getChildText("passengerLastName") %>">
<input type="hidden" name="gender" value="<%= passenger.getChildText("passengerGender") %>">
<p>API comment <input name="api-comment" maxlength="50">
<input type="submit" value="Check in with comment"></p>
</form>
<p><a href="CheckinSelect">Passengers</a></p>
</body>
</html>
