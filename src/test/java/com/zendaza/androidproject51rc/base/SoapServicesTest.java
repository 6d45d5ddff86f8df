package com.zendaza.androidproject51rc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendaza.androidproject51rc.AppTestBase;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One operation of each of the older versions' five SOAP services, called at its real address as
 * the WebService classes call it (the stand-in answers through the JVM's proxy settings).
 */
public class SoapServicesTest extends AppTestBase {

    private static SoapObject call(String url, String namespace, String action, String method, Object... params) throws Exception {
        SoapObject rpc = new SoapObject(namespace, method);
        for (int i = 0; i < params.length; i += 2) {
            rpc.addProperty((String) params[i], params[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        new HttpTransportSE(url).call(action, envelope);
        return (SoapObject) envelope.bodyIn;
    }

    private static SoapObject genB(String method, Object... params) throws Exception {
        return call("http://webservice.jobfair.example/app2/appService.asmx", "http://www.jobfair.example/",
                "http://www.jobfair.example/" + method, method, params);
    }

    /** The tables of a DataSet answer: name → rows, as the callers walk it. */
    private static Map<String, SoapObject> firstRows(SoapObject answer) {
        SoapObject dataSet = (SoapObject) ((SoapObject) ((SoapObject) answer.getProperty(0)).getProperty(1)).getProperty(0);
        Map<String, SoapObject> rows = new LinkedHashMap<>();
        for (int i = 0; i < dataSet.getPropertyCount(); i++) {
            PropertyInfo p = new PropertyInfo();
            dataSet.getPropertyInfo(i, p);
            rows.putIfAbsent(p.getName(), (SoapObject) dataSet.getProperty(i));
        }
        return rows;
    }

    @Test
    public void genBLoginAnswersTheJobSeekersId() throws Exception {
        assertEquals("1001", genB("Login", "userName", "zhangsan", "passWord", "pa123456").getPropertyAsString(0));
        assertEquals("0", genB("Login", "userName", "zhangsan", "passWord", "wrong").getPropertyAsString(0));
    }

    @Test
    public void campusSchoolListCountsAndPagesTheRegionsSchools() throws Exception {
        SoapObject answer = call("http://webservice.campus-jobs.example/MobileService.asmx", "http://www.campus-jobs.example/",
                "http://www.campus-jobs.example/GetDcSchoolByRegionID", "GetDcSchoolByRegionID",
                "regionID", "3202", "majorType", "0", "keyWord", "", "pageNo", 1);
        Map<String, SoapObject> rows = firstRows(answer);
        assertEquals("2", rows.get("Table").getPropertySafelyAsString("Column1", "0"));
        assertEquals("青岛大学", rows.get("dtSchool").getPropertySafelyAsString("Name", ""));
    }

    @Test
    public void genCJobSeekerLoginOverHttpsAnswersIdAndDate() throws Exception {
        SoapObject answer = call("https://webservice.jobsite.example/app3/appWebService.asmx", "http://www.jobsite.example/",
                "http://www.jobsite.example/Login", "Login", "userName", "13800000001", "passWord", "pa123456");
        assertEquals("1001|2024-06-01 09:58:00", answer.getPropertyAsString(0));
    }

    @Test
    public void companyLoginAnswersResultCompanyAndAccountTables() throws Exception {
        SoapObject answer = call("http://webservice.recruit.example/app3/AppWebServiceCp.asmx", "http://www.recruit.example/",
                "http://www.recruit.example/Login", "Login", "userName", "yunfanhr", "passWord", "cp123456");
        Map<String, SoapObject> rows = firstRows(answer);
        assertEquals("2001", rows.get("TableResult").getPropertySafelyAsString("Result", ""));
        assertEquals("山东云帆信息技术有限公司", rows.get("TableCp").getPropertySafelyAsString("Name", ""));
        assertEquals("3001", rows.get("TableCa").getPropertySafelyAsString("ID", ""));
    }

    @Test
    public void chatMessageSentIsListedInTheConversation() throws Exception {
        SoapObject sent = call("http://chat.jobportal.example/ChatOnlineService.svc", "http://www.jobportal.example/",
                "http://www.jobportal.example/ChatOnlineService/SendMessage", "SendMessage", "clientType", 2, "chatType", 1,
                "cvMainID", "5001", "caMainID", "3001", "managerUserID", "0", "chatOnlineID", "0", "msg", "您好 <贵公司>");
        assertTrue(Integer.parseInt(sent.getPropertyAsString(0)) > 0);
        SoapObject list = genB("GetChatMainByCvCaID", "paMainID", 1001, "code", "092024580106", "cvMainID", "5001",
                "caMainID", "3001", "isRead", 1);
        assertEquals("您好 <贵公司>", firstRows(list).get("Table").getPropertySafelyAsString("Message", ""));
    }
}
