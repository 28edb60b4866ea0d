<%@ include file="message.jsp" %>
