package com.quavanix.reservations.types.schemas.Gender;

/**
 * Type-safe enumeration of the passenger's gender, with the values the GENDER column holds:
 * each constant registers itself by value, so fromValue returns the one shared instance.
 */
public class Gender {
    private String _value_;
    // Declared above the constants, whose constructors write into it
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Gender(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _M = "M";
    public static final String _F = "F";
    public static final Gender M = new Gender(_M);
    public static final Gender F = new Gender(_F);
    public String getValue() { return _value_;}
    /**
     * Answers the one shared instance, so instances compare with ==. Any other string, including
     * null or a lowercase "m", throws IllegalArgumentException.
     */
    public static Gender fromValue(String value)
          throws IllegalArgumentException {
        Gender enumeration = (Gender)
            _table_.get(value);
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    /**
     * This performs the same lookup as fromValue, with the same exception for an unknown value.
     */
    public static Gender fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public String toString() { return _value_;}
}
