<% String target = "CheckinSelect"; %><%@ include file="WEB-INF/flight-select.jspf" %>
