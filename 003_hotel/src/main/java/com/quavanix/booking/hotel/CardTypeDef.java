/*
 * Implements a fixed set of card types as a typesafe enumeration, with one shared instance per
 * string value. Each protected constructor call registers the new instance in a static map, and
 * fromValue and fromString look instances up there. Equality is identity, and readResolve keeps it
 * that way after deserialization. The static factory methods and the TypeDesc bind the class to an
 * Axis enum serializer and deserializer and to its XML type name.
 */
package com.quavanix.booking.hotel;

public class CardTypeDef implements java.io.Serializable {
    private String _value_;
    /**
     * Maps each value string to its single instance. It must be declared before the constants
     * below, because static initializers run in textual order and each constructor call puts
     * itself into this map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected CardTypeDef(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _worldwide = "worldwide";
    public static final String _global = "global";
    public static final String _multinational = "multinational";
    public static final CardTypeDef worldwide = new CardTypeDef(_worldwide);
    public static final CardTypeDef global = new CardTypeDef(_global);
    public static final CardTypeDef multinational = new CardTypeDef(_multinational);
    public String getValue() { return _value_;}
    public static CardTypeDef fromValue(String value)
          throws IllegalArgumentException {
        CardTypeDef enumeration = (CardTypeDef)
            _table_.get(value);
        // The lookup is exact and case-sensitive, so "Global" or null finds no entry and raises
        // the exception rather than returning null.
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static CardTypeDef fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * Hashes the value string, which matches identity equality because each value has one
     * registered instance.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Deserialization builds a fresh object, and swapping it for the registered instance keeps
     * identity-based equals and == comparisons working.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }
    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CardTypeDef.class);
    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://hotel.booking.quavanix.com", "CardTypeDef"));
    }
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
