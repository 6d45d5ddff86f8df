package stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the older versions' SOAP services (the ASP.NET asmx services and the WCF chat
 * service): operations registered per service address and name, requests read from the SOAP 1.1
 * body, answers written in the two shapes the WebService classes read.
 * <ul>
 *   <li>{@link #on}: one operation of one service. The operation is the last segment of the
 *       SOAPAction header ("http://www.jobfair.example/Login", "http://www.jobportal.example/
 *       ChatOnlineService/SendMessage"), else the name of the body's element.</li>
 *   <li>{@link #scalar}: {@code <XResult>value</XResult>}, read as {@code bodyIn.getPropertyAsString(0)}.</li>
 *   <li>{@link #dataSet}: a .NET DataSet: {@code <XResult><xs:schema/><diffgr:diffgram><NewDataSet>}
 *       and the rows of each {@link #table} in order ({@code <Table>...</Table>}), read as
 *       {@code bodyIn.getProperty(0).getProperty(1).getProperty(0).getProperty(row)}. No rows: an
 *       empty diffgram. A null column is left out, as .NET leaves out DBNull; on gen B's services
 *       (all but gen C's two) an empty text too, which gen B's client reads as "anyType{}".</li>
 * </ul>
 * An unknown operation or a failing one answers a SOAP Fault (HTTP 500), as ASP.NET does.
 */
public final class Soap {
    public static final String GEN_B = "https://webservice.jobfair.example/app2/appService.asmx";
    public static final String CHAT = "https://chat.jobportal.example/ChatOnlineService.svc";
    public static final String CAMPUS = "https://webservice.campus-jobs.example/MobileService.asmx";
    public static final String GEN_C_PA = "https://webservice.jobsite.example/app3/appWebService.asmx";
    public static final String GEN_C_CP = "https://webservice.recruit.example/app3/AppWebServiceCp.asmx";

    private static final String XS = "http://www.w3.org/2001/XMLSchema";
    private static final String MSDATA = "urn:schemas-microsoft-com:xml-msdata";
    private static final String DIFFGR = "urn:schemas-microsoft-com:xml-diffgram-v1";

    /** One operation: the answer (a {@link #scalar} or a {@link #dataSet}) to a request. */
    public interface Operation {
        Answer answer(Call call) throws Exception;
    }

    /** One request: its operation and its parameters by name (as sent, case counts). */
    public static final class Call {
        public final String operation;
        private final Map<String, String> params;

        Call(String operation, Map<String, String> params) {
            this.operation = operation;
            this.params = params;
        }

        /** A parameter's text; "" when absent or nil. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        @Override
        public String toString() {
            return operation + params.keySet();
        }
    }

    /** The content of the XResult element; filled: a DataSet without its empty texts (gen B's services). */
    public static final class Answer {
        final String xml;
        final String filled;

        Answer(String xml, String filled) {
            this.xml = xml;
            this.filled = filled;
        }
    }

    /** A named table of a DataSet: rows of column → value, columns in the order given. */
    public static final class Table {
        final String name;
        final List<Map<String, Object>> rows;

        Table(String name, List<Map<String, Object>> rows) {
            this.name = name;
            this.rows = rows;
        }
    }

    private final Map<String, Operation> operations = new LinkedHashMap<>();

    /** Registers operation name of the service at url (one of the constants); twice is an error. */
    public synchronized void on(String url, String name, Operation op) {
        String k = key(URI.create(url).getHost(), URI.create(url).getPath(), name);
        if (operations.containsKey(k)) {
            throw new IllegalStateException("SOAP operation registered twice: " + k);
        }
        operations.put(k, op);
    }

    private static String key(String host, String path, String name) {
        return (host + path).toLowerCase(Locale.ROOT) + "#" + name;
    }

    // ---------------------------------------------------------------- answers

    public static Answer scalar(Object value) {
        String xml = value == null ? null : escape(value.toString());
        return new Answer(xml, xml);
    }

    /** A row: column, value, column, value … (LinkedHashMap, columns in that order). */
    public static Map<String, Object> row(Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }

    public static Table table(String name, List<Map<String, Object>> rows) {
        return new Table(name, rows);
    }

    /** A DataSet of one table named "Table". */
    public static Answer dataSet(List<Map<String, Object>> rows) {
        return dataSet(table("Table", rows));
    }

    public static Answer dataSet(Table... tables) {
        return new Answer(dataSet(tables, false), dataSet(tables, true));
    }

    /**
     * filled: an empty text column is left out too. The gen B client (ksoap2) reads an empty element
     * as "anyType{}", and its WebService readers take a left-out column as their default.
     */
    private static String dataSet(Table[] tables, boolean filled) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"").append(XS).append("\" xmlns:msdata=\"").append(MSDATA)
                .append("\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">")
                .append("<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">");
        for (Table t : tables) {
            Map<String, Object> columns = new LinkedHashMap<>();
            for (Map<String, Object> r : t.rows) {
                for (Map.Entry<String, Object> c : r.entrySet()) {
                    if (c.getValue() != null) {
                        columns.putIfAbsent(c.getKey(), c.getValue());
                    }
                }
            }
            sb.append("<xs:element name=\"").append(t.name).append("\"><xs:complexType><xs:sequence>");
            for (Map.Entry<String, Object> c : columns.entrySet()) {
                Object v = c.getValue();
                String type = v instanceof Integer || v instanceof Long ? "xs:int" : v instanceof Boolean ? "xs:boolean" : "xs:string";
                sb.append("<xs:element name=\"").append(c.getKey()).append("\" type=\"").append(type).append("\" minOccurs=\"0\" />");
            }
            sb.append("</xs:sequence></xs:complexType></xs:element>");
        }
        sb.append("</xs:choice></xs:complexType></xs:element></xs:schema>");
        sb.append("<diffgr:diffgram xmlns:msdata=\"").append(MSDATA).append("\" xmlns:diffgr=\"").append(DIFFGR).append("\">");
        boolean any = false;
        for (Table t : tables) {
            for (int i = 0; i < t.rows.size(); i++) {
                if (!any) {
                    sb.append("<NewDataSet xmlns=\"\">");
                    any = true;
                }
                sb.append('<').append(t.name).append(" diffgr:id=\"").append(t.name).append(i + 1)
                        .append("\" msdata:rowOrder=\"").append(i).append("\">");
                for (Map.Entry<String, Object> c : t.rows.get(i).entrySet()) {
                    if (c.getValue() != null && !(filled && "".equals(c.getValue()))) {
                        sb.append('<').append(c.getKey()).append('>').append(escape(c.getValue().toString()))
                                .append("</").append(c.getKey()).append('>');
                    }
                }
                sb.append("</").append(t.name).append('>');
            }
        }
        sb.append(any ? "</NewDataSet></diffgr:diffgram>" : "</diffgr:diffgram>");
        return sb.toString();
    }

    /** A store date "yyyy-MM-dd HH:mm:ss" as a DataSet writes a DateTime column (China time). */
    public static String dateTime(String storeDate) {
        return storeDate.length() < 19 ? storeDate : storeDate.substring(0, 10) + "T" + storeDate.substring(11, 19) + "+08:00";
    }

    // ---------------------------------------------------------------- dispatch

    /** The answer to a POST of body to host + path with the SOAPAction header action. */
    Response dispatch(String host, String path, String action, String body) {
        String name = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element method = firstChild(firstChild(envelope, "Body"), null);
            if (method == null) {
                return fault("soap:Client", "The request has no body element.");
            }
            String a = action.replace("\"", "").trim();
            name = a.isEmpty() ? method.getLocalName() : a.substring(a.lastIndexOf('/') + 1);
            Operation op;
            synchronized (this) {
                op = operations.get(key(host, path, name));
            }
            if (op == null) {
                StubServer.log("soap: no operation " + host + path + " " + name);
                return fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + a + ".");
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element p = (Element) n;
                    boolean nil = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                    params.put(p.getLocalName(), nil ? null : p.getTextContent());
                }
            }
            Call call = new Call(name, params);
            Answer answer = op.answer(call);
            String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
            StringBuilder sb = new StringBuilder("<").append(name).append("Response xmlns=\"").append(escape(ns)).append("\">");
            String xml = answer == null ? null : host.equalsIgnoreCase(URI.create(GEN_C_PA).getHost())
                    || host.equalsIgnoreCase(URI.create(GEN_C_CP).getHost()) ? answer.xml : answer.filled;
            if (xml != null) {
                sb.append('<').append(name).append("Result>").append(xml).append("</").append(name).append("Result>");
            }
            sb.append("</").append(name).append("Response>");
            StubServer.log("soap: " + host + path + " " + call + " -> 200");
            return envelope(200, sb.toString());
        } catch (Exception e) {
            StubServer.log("soap: error in " + host + path + " " + name + ": " + e);
            e.printStackTrace(System.out);
            return fault("soap:Server", "Server was unable to process request. ---> " + e.getMessage());
        }
    }

    private static Element firstChild(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Response fault(String code, String message) {
        return envelope(500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring><detail /></soap:Fault>");
    }

    private static Response envelope(int status, String body) {
        return Response.text(status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"" + XS + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
