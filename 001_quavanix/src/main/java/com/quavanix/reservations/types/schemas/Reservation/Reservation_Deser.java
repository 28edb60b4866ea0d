/*
 * Rebuilds a Reservation bean from parsed XML for the engine's BeanDeserializer. createValue
 * supplies an empty bean first. The parent's parsing then calls the try*Set* hooks once for each
 * child it reads, and each hook fills the matching field on the bean held in value. A hook that
 * returns false tells the parent that the name did not match here. Matching uses == on QName
 * references, so a name counts only when it is the same instance as one of the static QNameTable
 * names below. An equal but separately created QName is not matched.
 */
package com.quavanix.reservations.types.schemas.Reservation;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.quavanix.reservations.types.schemas.Gender.Gender;

import java.util.List;

import javax.xml.namespace.QName;

public class Reservation_Deser extends BeanDeserializer {
    public Reservation_Deser(
           Class _javaType, QName _xmlType, 
           TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }


    /**
     * This must run before any set hook, because every hook casts value to Reservation.
     */
    public void createValue() {
        value = new Reservation();
    }


    /**
     * Handles the four text-valued elements: reservation number and first, middle and last name.
     * Each element's string is stored as it arrives. Any other name returns false.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        if (qName == RESERVATION_NUMBER_QNAME) {
            ((Reservation) value).setReservationNumber(strValue);
            return true;
        }
        if (qName == PASSENGER_FIRST_NAME_QNAME) {
            ((Reservation) value).setPassengerFirstName(strValue);
            return true;
        }
        if (qName == PASSENGER_MIDDLE_NAME_QNAME) {
            ((Reservation) value).setPassengerMiddleName(strValue);
            return true;
        }
        if (qName == PASSENGER_LAST_NAME_QNAME) {
            ((Reservation) value).setPassengerLastName(strValue);
            return true;
        }

        return false;
    }


    /**
     * No attribute of the Reservation element maps to a field, so no attribute is ever consumed
     * here.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }


    /**
     * Gender is the only field that arrives as an object the engine has already deserialized. It
     * is cast to Gender before it is stored.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        if (qName == PASSENGER_GENDER_QNAME) {
            ((Reservation) value).setPassengerGender((Gender) objValue);
            return true;
        }

        return false;
    }


    /**
     * No Reservation field is list-valued, so list content is never consumed here.
     */
    protected boolean tryElementSetFromList(QName qName, List list) {
        return false;
    }



    /**
     * Static instance of qname
     * {http://types.reservations.quavanix.com/schemas/Reservation}passengerLastName
     */
    private static final QName PASSENGER_LAST_NAME_QNAME = 
      QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "passengerLastName");

    /**
     * Static instance of qname
     * {http://types.reservations.quavanix.com/schemas/Reservation}passengerMiddleName
     */
    private static final QName PASSENGER_MIDDLE_NAME_QNAME = 
      QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "passengerMiddleName");

    /**
     * Static instance of qname
     * {http://types.reservations.quavanix.com/schemas/Reservation}passengerFirstName
     */
    private static final QName PASSENGER_FIRST_NAME_QNAME = 
      QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "passengerFirstName");

    /**
     * Static instance of qname
     * {http://types.reservations.quavanix.com/schemas/Reservation}passengerGender
     */
    private static final QName PASSENGER_GENDER_QNAME = 
      QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "passengerGender");

    /**
     * Static instance of qname
     * {http://types.reservations.quavanix.com/schemas/Reservation}reservationNumber
     */
    private static final QName RESERVATION_NUMBER_QNAME = 
      QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "reservationNumber");

}
