/*
 * Client side of the Checkin SOAP service for Apache Axis. Each operation builds a new Call
 * through createCall. That Call targets the cached endpoint, is named in the NS namespace and has
 * PassengerReservation and PaymentDetails mapped to bean serializers. The operation then declares
 * its parameters and return type and invokes with positional arguments. The constructor only
 * stores the endpoint URL and the service, so nothing is sent until an operation runs.
 */
package com.quavanix.checkin;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis stub calling the Checkin service (rpc/encoded) with the two beans mapped.
 */
public class CheckinSoapBindingStub extends org.apache.axis.client.Stub implements Checkin {
    /**
     * Namespace shared by the operation names and both bean type names. For example,
     * getPassengerReservations is sent as {NS}getPassengerReservations.
     */
    static final String NS = "http://checkin.quavanix.com";

    public CheckinSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        // The cast requires an Axis Service, so any other javax.xml.rpc.Service implementation
        // fails here with a ClassCastException.
        super.service = (org.apache.axis.client.Service) service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Runs once per invocation, so every request gets its own Call with both type mappings
     * registered. A ServiceException from _createCall is rethrown as an AxisFault, which is a
     * RemoteException.
     */
    private Call createCall(String operation) throws RemoteException {
        try {
            Call _call = super._createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setOperationName(new QName(NS, operation));
            register(_call, PassengerReservation.class, "PassengerReservation");
            register(_call, PaymentDetails.class, "PaymentDetails");
            return _call;
        } catch (javax.xml.rpc.ServiceException e) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", e);
        }
    }

    /**
     * Binds a bean class to {NS}name with Axis bean serializer and deserializer factories. For
     * example, PaymentDetails is bound to {NS}PaymentDetails, so reply values of that type are
     * read into the class property by property.
     */
    private static void register(Call _call, Class cls, String name) {
        QName qname = new QName(NS, name);
        _call.registerTypeMapping(cls, qname, new BeanSerializerFactory(cls, qname), new BeanDeserializerFactory(cls, qname));
    }

    public PassengerReservation[] getPassengerReservations(java.lang.String flightNumber) throws RemoteException {
        Call _call = createCall("getPassengerReservations");
        _call.addParameter("flightNumber", XMLType.XSD_STRING, ParameterMode.IN);
        // The reply is a SOAP-encoded array, and JavaUtils.convert turns whatever invoke returns
        // into the PassengerReservation[] the interface promises.
        _call.setReturnType(XMLType.SOAP_ARRAY, PassengerReservation[].class);
        return (PassengerReservation[]) JavaUtils.convert(_call.invoke(new Object[] {flightNumber}), PassengerReservation[].class);
    }

    public PaymentDetails requestUpgrade(java.lang.String reservationID, java.lang.String passengerGender, java.lang.String passengerFirstName, java.lang.String passengerMiddleName, java.lang.String passengerLastName) throws RemoteException {
        Call _call = createCall("requestUpgrade");
        // The first value goes out under the name reservationNumber, while the Java parameter is
        // reservationID. The order of these addParameter calls must match the order of the
        // Object[] passed to invoke.
        _call.addParameter("reservationNumber", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("passengerGender", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("passengerFirstName", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("passengerMiddleName", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("passengerLastName", XMLType.XSD_STRING, ParameterMode.IN);
        _call.setReturnType(new QName(NS, "PaymentDetails"), PaymentDetails.class);
        // The result is cast directly with no convert step, so a null reply comes back as null.
        return (PaymentDetails) _call.invoke(new Object[] {reservationID, passengerGender, passengerFirstName, passengerMiddleName, passengerLastName});
    }
}
