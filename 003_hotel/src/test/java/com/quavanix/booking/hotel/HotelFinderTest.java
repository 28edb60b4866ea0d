/*
 * Starts a non-persistent broker named hotel and the hotel webapp in Jetty on a system-chosen
 * port, then calls HotelFinder operations through an Axis Call built by hand. Each call registers
 * bean mappings for the five data classes and enum mappings for CardTypeDef, so arguments and
 * results travel as those types. The booking test depends on its order: first no payment processor
 * runs and the booking times out unconfirmed; then HotelPaymentProcessor is started on the same
 * broker, a late reply is planted, and each booking must follow its own processor answer.
 */
package com.quavanix.booking.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.Date;

import javax.jms.Session;
import javax.xml.namespace.QName;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quavanix.stubs.HotelPaymentProcessor;

/**
 * SOAP calls to the HotelFinder service as the war serves it (the webapp folder in Jetty), paying
 * through an in-process broker (vm://hotel, named by the test hotelWS.properties).
 */
public class HotelFinderTest {
    private static final String NS = "http://hotel.booking.quavanix.com";
    private static BrokerService broker;
    private static Server jetty;
    private static String endpoint;

    @BeforeClass
    public static void start() throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("hotel");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        jetty = new Server(new InetSocketAddress("localhost", 0));
        jetty.setHandler(new WebAppContext("src/main/webapp", "/"));
        jetty.start();
        // The real port comes from the connector after start, since port 0 was requested.
        endpoint = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/services/HotelFinder";
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
        broker.stop();
    }

    /**
     * Builds a new Service and Call per invocation; type names are the classes' simple names in
     * NS, so renaming a data class changes the name sent in the SOAP message.
     */
    private static Object call(String operation, Object... args) throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(endpoint);
        call.setOperationName(new QName(NS, operation));
        for (Class<?> bean : new Class<?>[] {Hotel.class, Address.class, Booking.class, Person.class, Payment.class}) {
            QName type = new QName(NS, bean.getSimpleName());
            call.registerTypeMapping(bean, type, new BeanSerializerFactory(bean, type), new BeanDeserializerFactory(bean, type));
        }
        QName cardType = new QName(NS, "CardTypeDef");
        call.registerTypeMapping(CardTypeDef.class, cardType,
            new EnumSerializerFactory(CardTypeDef.class, cardType), new EnumDeserializerFactory(CardTypeDef.class, cardType));
        return call.invoke(args);
    }

    private static Booking book(String gender, String securityCode) throws Exception {
        Person person = new Person();
        person.setPassengerGender(gender);
        person.setPassengerFirstName("Ann");
        person.setPassengerLastName("Smith");
        Payment payment = new Payment();
        payment.setCardType(CardTypeDef.global);
        payment.setCardNumber("4111111111111111");
        payment.setSecuritycode(securityCode);
        payment.setCardholdersName("A Smith");
        payment.setBillingAddress1("1 Main Street");
        payment.setPostcode("BN1 1AA");
        // Stay from Date(0) to 86400000 ms later, that is one day; only gender and security code
        // vary between calls.
        return (Booking) call("bookHotel", new Hotel("The Grand", 4.5f), new Date(0), new Date(86400000), person, payment);
    }

    @Test
    public void getHotelsFindsAKnownTownInAnyCaseAndNoneForAnUnknownOne() throws Exception {
        // "bRIGHTON" finds the two Brighton hotels, which shows the town lookup ignores case.
        Object[] hotels = (Object[]) call("getHotels", "bRIGHTON", new Date(), new Date());
        assertEquals(2, hotels.length);
        assertEquals("The Grand", ((Hotel) hotels[0]).getName());
        assertEquals("Brighton", ((Hotel) hotels[0]).getAddress().getTown());
        assertEquals(0, ((Object[]) call("getHotels", "Atlantis", new Date(), new Date())).length);
    }

    @Test
    public void bookHotelIsConfirmedOnlyWhenTheProcessorAcceptsTheCard() throws Exception {
        Booking booking = book("M", "123");
        assertFalse(booking.isConfirmed());
        // No processor runs yet, so the wait for a payment reply expires and the booking is
        // unconfirmed.
        assertTrue(booking.getMessage().endsWith(" Wait interval expired, no message was received on the payment reply queue."));

        // create=false makes the vm connection join the running hotel broker instead of starting a
        // new empty one; the property is set before the processor is started.
        System.setProperty("broker.url", "vm://hotel?create=false");
        HotelPaymentProcessor.main(new String[0]);
        // a late answer to an earlier payment is not taken for the answer to this one
        try (javax.jms.Connection connection = new ActiveMQConnectionFactory("vm://hotel?create=false").createConnection()) {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The planted reply carries no correlation to the next booking, which must still be
            // confirmed from its own reply.
            session.createProducer(session.createQueue("QUAVANIX.HOTEL.PAYMENT.REPLY")).send(session.createTextMessage(
                "<hotelPaymentResponse><status>FAILURE</status><errorMessage>Late</errorMessage></hotelPaymentResponse>"));
        }
        booking = book("M", "123");
        assertTrue(booking.isConfirmed());
        assertTrue(booking.getMessage(), booking.getMessage().startsWith("Hotel booking confirmed for Mr Ann Smith at the The Grand"));
        // The reference is "WWHOTEL" followed by one or more digits.
        assertTrue(booking.getMessage().matches(".* quoting reference WWHOTEL\\d+"));
        assertTrue(book("F", "123").getMessage().startsWith("Hotel booking confirmed for Ms Ann Smith"));

        // With a null security code the processor refuses, and the message holds the fixed prefix
        // plus the processor's reason.
        booking = book("F", null);
        assertFalse(booking.isConfirmed());
        assertEquals("Hotel booking cannot be confirmed. Please check the details below. Card security code is missing or malformed.", booking.getMessage());
    }
}
