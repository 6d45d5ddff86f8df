// Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization), not served by any registry:
// writes the outgoing SoapObject as the body element (its properties as child elements, in the method's
// namespace when dotNet is set, as ASP.NET services expect) and reads the answer body into a tree of
// SoapObject (elements with children, or empty) and SoapPrimitive (text) under the answer element.
package org.ksoap2.serialization;

import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject rpc = (SoapObject) bodyOut;
        sb.append("<n0:").append(rpc.name).append(" xmlns:n0=\"").append(escape(rpc.namespace)).append("\">");
        String prefix = dotNet ? "n0:" : "";
        for (PropertyInfo p : rpc.properties) {
            sb.append('<').append(prefix).append(p.name);
            if (p.value == null) {
                sb.append(" i:nil=\"true\" />");
            } else {
                sb.append('>').append(escape(p.value.toString())).append("</").append(prefix).append(p.name).append('>');
            }
        }
        sb.append("</n0:").append(rpc.name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            Object o = read(parser, parser.getNamespace(), parser.getName());
            if (bodyIn == null) {
                bodyIn = o;
            }
            parser.nextTag();
        }
    }

    /** One element: null when xsi:nil, a SoapPrimitive when it holds text, else a SoapObject of its children. */
    private Object read(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue(XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            while (parser.next() != XmlPullParser.END_TAG) {
            }
            return null;
        }
        String tag = parser.getName();
        Object result = null;
        String text = null;
        parser.next();
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            result = new SoapPrimitive(namespace, name, text);
            parser.next();
        } else if (parser.getEventType() == XmlPullParser.END_TAG) {
            result = new SoapObject(namespace, name);
        }
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new XmlPullParserException("mixed content in " + tag);
            }
            SoapObject so = new SoapObject(namespace, name);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                String childName = parser.getName();
                so.addProperty(childName, read(parser, XSD, "anyType"));
                parser.nextTag();
            }
            result = so;
        }
        parser.require(XmlPullParser.END_TAG, null, tag);
        return result;
    }
}
