// Stand-in for ksoap2's SoapEnvelope (org.ksoap2), not served by any registry: the SOAP 1.1 envelope
// around the request body (bodyOut) and the parsed answer body (bodyIn).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document: envelope, empty header, the body written by writeBody. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    /**
     * An empty body is written here, unlike ksoap2, whose SoapEnvelope writes bodyOut as a kdom
     * Node.
     */
    protected void writeBody(StringBuilder sb) {
    }

    /** Reads the answer document; a body that is not a SOAP envelope throws XmlPullParserException. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        // The Header is skipped and kept nowhere, unlike ksoap2, which reads its elements into
        // headerIn.
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Header")) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && parser.getName().equals("Fault")) {
            bodyIn = SoapFault.parse(parser);
        } else {
            parseBody(parser);
        }
    }

    /**
     * Skips every body element and leaves bodyIn null, unlike ksoap2, which parses the body into a
     * kdom Node.
     */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            skip(parser);
            parser.nextTag();
        }
    }

    static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) {
                depth++;
            } else if (ev == XmlPullParser.END_TAG) {
                depth--;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }
}
