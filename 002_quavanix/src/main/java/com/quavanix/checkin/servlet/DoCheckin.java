/*
 * Runs one check-in from a form post and shows the result page. It reads the flight, reservation,
 * comment and passenger-name parameters, then sends the check-in over MQ with MessageSender. After
 * that it reads the confirmation from the reply queue with MQQueueReader. The reply takes the
 * place of the submitted comment. Reading only happens once the send has succeeded. Any failure
 * forwards to error.jsp with "msg" and "details" request attributes and stops there. Success
 * forwards to passenger-checkin-done.jsp with every value carried in the query string.
 */
package com.quavanix.checkin.servlet;

import com.ibm.mq.MQException;
import com.quavanix.mq.MQQueueReader;
import com.quavanix.mq.MessageSender;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DoCheckin extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET runs the same check-in flow as POST, taking its values from the query string instead
		// of a form body.
		doPost(req, resp);
	}

  protected void doPost(HttpServletRequest request,
													HttpServletResponse response) throws ServletException,
                                                              IOException{

    // None of these parameters is checked for null; each goes straight to the sender or into the
    // forward URL.
    String flightNumber = request.getParameter("flight-number");
    String reservationNumber = request.getParameter("reservation-number");
    String apiComment = request.getParameter("api-comment");

    String firstName = request.getParameter("first-name");
    String middleName = request.getParameter("middle-name");
    String lastName = request.getParameter("last-name");
    String gender = request.getParameter("gender");

		ServletContext context = getServletContext();
		// This sits outside any try. A missing init param throws ServletException, and a
		// non-numeric mqPort throws NumberFormatException, from doPost before any message is sent.
		MessageSender messageSender = new MessageSender(
				ControllerServlet.getStringInitParam(context, "mqQmgrName"),
				ControllerServlet.getStringInitParam(context, "mqQueueName"),
				ControllerServlet.getStringInitParam(context, "mqReplyQueueName"),
				ControllerServlet.getStringInitParam(context, "mqHost"),
				Integer.parseInt(ControllerServlet.getStringInitParam(context, "mqPort")),
				ControllerServlet.getStringInitParam(context, "mqChannel")
		);
			try {
				// If the send fails, the method forwards and returns, so the reply queue is never
				// read for a message that was never sent.
				messageSender.send(flightNumber, reservationNumber, apiComment);
			} catch (Exception e) {
				e.printStackTrace();
				String error_msg = "Checkin process failed. Please verify Websphere MQ and Database are configured properly and running.";
				request.setAttribute("msg", error_msg);
				// "details" stays empty when the exception carries no message.
				request.setAttribute("details", e.getMessage() != null? "Error reported by the server - " +e.getMessage():"");
				RequestDispatcher dispatcher =
						request.getRequestDispatcher("error.jsp");
				dispatcher.forward(request, response);
				return;
			}

		// The reader listens on the same mqReplyQueueName the sender was given, using the same
		// queue manager, host, port and channel.
		MQQueueReader queueReader = new MQQueueReader(
				ControllerServlet.getStringInitParam(context, "mqQmgrName"),
				ControllerServlet.getStringInitParam(context, "mqReplyQueueName"),
				ControllerServlet.getStringInitParam(context, "mqHost"),
				Integer.parseInt(ControllerServlet.getStringInitParam(context, "mqPort")),
				ControllerServlet.getStringInitParam(context, "mqChannel")
		);
		try {
			// The confirmation overwrites the form's comment, so the done page shows the value
			// that came back rather than the one submitted.
			apiComment = queueReader.confirmCheckin();
		} catch (MQException e) {
			e.printStackTrace();
			String error_msg = "Checkin process failed. Please verify that FCS server and Websphere MQ are configured properly and running.";
			String error_details = "";
			// 2033 = MQRC_NO_MSG_AVAILABLE
			if (e.getReason()==2033) error_details = " There are no messages on the queue.";
			request.setAttribute("msg", error_msg);
			request.setAttribute("details", e.getMessage() != null? "Error reported by the server - " +e.getMessage()+error_details:"");
			RequestDispatcher dispatcher =
					request.getRequestDispatcher("error.jsp");
			dispatcher.forward(request, response);
			return;
		} catch (SQLException e) {
			e.printStackTrace();
			String error_msg = "Checkin process failed. Please verify Database is configured properly and running.";
			request.setAttribute("msg", error_msg);
			request.setAttribute("details", e.getMessage() != null? "Error reported by the server - " +e.getMessage():"");
			RequestDispatcher dispatcher =
					request.getRequestDispatcher("error.jsp");
			dispatcher.forward(request, response);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			String error_msg = "Checkin process failed. An unexpected error occurred.";
			request.setAttribute("msg", error_msg);
			request.setAttribute("details", e.getMessage() != null? "Error reported by the server - " +e.getMessage():"");
			RequestDispatcher dispatcher =
					request.getRequestDispatcher("error.jsp");
			dispatcher.forward(request, response);
			return;
		}

        // forward to passenger-checkin-done.jsp
        RequestDispatcher dispatcher =
            request.getRequestDispatcher("passenger-checkin-done.jsp?reservation-number="
			+ reservationNumber + "&flight-number=" + flightNumber
			+ "&first-name=" +firstName + "&middle-name=" +middleName
			+ "&last-name=" +lastName + "&gender=" + gender
            + "&api-comment=" + apiComment);
        // A null parameter is joined into the URL as the text "null", because of Java string
        // concatenation.
        dispatcher.forward(request, response);
    }
}
