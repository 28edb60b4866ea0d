package com.quavanix.reservations;

/**
 * Result fields common to the services, extended by UpdateBookingResponse. Response_Ser writes
 * them as elements in the order status, errorMessage, processStack.
 */
public class Response {
    private java.lang.String status;

    /**
     * When this is null, the serializer writes the element through serializeChild rather than as
     * plain text.
     */
    private java.lang.String errorMessage;

    private java.lang.String processStack;

    public Response() {
    }

    /**
     * Gets the status value for this Response.
     * 
     * @return status
     */
    public java.lang.String getStatus() {
        return status;
    }


    /**
     * Sets the status value for this Response.
     * 
     * @param status
     */
    public void setStatus(java.lang.String status) {
        this.status = status;
    }

    /**
     * Gets the errorMessage value for this Response.
     * 
     * @return errorMessage
     */
    public java.lang.String getErrorMessage() {
        return errorMessage;
    }


    /**
     * Sets the errorMessage value for this Response.
     * 
     * @param errorMessage
     */
    public void setErrorMessage(java.lang.String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Gets the processStack value for this Response.
     * 
     * @return processStack
     */
    public java.lang.String getProcessStack() {
        return processStack;
    }


    /**
     * Sets the processStack value for this Response.
     * 
     * @param processStack
     */
    public void setProcessStack(java.lang.String processStack) {
        this.processStack = processStack;
    }
}
