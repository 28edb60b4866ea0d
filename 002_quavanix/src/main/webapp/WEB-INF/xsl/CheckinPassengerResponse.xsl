<?xml version="1.0" encoding="UTF-8"?>
<!-- session document with the check-in answer appended, to the document the passenger list is built from -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <sessionDoc>
      <xsl:copy-of select="/sessionDoc/flightNumber"/>
      <return>
        <xsl:copy-of select="/sessionDoc/checkinPassengerResponse/returnCode"/>
        <xsl:copy-of select="/sessionDoc/checkinPassengerResponse/returnText"/>
      </return>
    </sessionDoc>
  </xsl:template>
</xsl:stylesheet>
