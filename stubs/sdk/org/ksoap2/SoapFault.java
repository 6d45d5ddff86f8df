// Stand-in for ksoap2's SoapFault (org.ksoap2), not served by any registry: a SOAP 1.1 Fault answer, left
// in the envelope's bodyIn in place of the answer object.
package org.ksoap2;

import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    static SoapFault parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("faultcode")) {
                fault.faultcode = parser.nextText();
            } else if (name.equals("faultstring")) {
                fault.faultstring = parser.nextText();
            } else {
                SoapEnvelope.skip(parser);
            }
        }
        return fault;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
