<% String target = "ImmigrationSelect"; %><%@ include file="WEB-INF/flight-select.jspf" %>
