<?xml version="1.0" encoding="UTF-8"?>
<!-- session document to the passenger check-in request -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <checkinPassengerRequest>
      <reservationNumber><xsl:value-of select="normalize-space(/sessionDoc/checkinRequested)"/></reservationNumber>
    </checkinPassengerRequest>
  </xsl:template>
</xsl:stylesheet>
