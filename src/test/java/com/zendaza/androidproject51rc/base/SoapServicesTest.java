package com.zendaza.androidproject51rc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.bean.SchoolList;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One operation of each of the older versions' five SOAP services at its real address, through the
 * JVM's proxy settings: gen B's, the campus and the chat service's through their WebService
 * methods; the gen C services (pa/ and cp/ are not in the build yet) by a call built as their
 * WebService.GetWebServiceResult builds it.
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

    /** The first row of each table of a DataSet answer, by table name, reached as the callers reach it. */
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
    public void genBLoginAnswersTheJobSeekersId() {
        assertEquals(1001, new WebService().CheckLogin("zhangsan", "pa123456", "10"));
        assertEquals(0, new WebService().CheckLogin("zhangsan", "wrong", "10"));
    }

    @Test
    public void campusSchoolListCountsAndPagesTheRegionsSchools() {
        List<SchoolList> schools = WebServiceWTG.GetDcSchoolByRegionID("3202", "0", "", 1);
        assertEquals(2, schools.size());
        assertEquals("青岛大学", schools.get(0).getName());
        assertEquals(2, schools.get(0).getPageSize());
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
    public void chatMessageSentIsListedInTheConversation() {
        assertTrue(new WebService().SendMessage("5001", "3001", "0", null, "您好 <贵公司>") > 0);
        // the job seeker's code after a login: addDate 2024-06-01 09:58:00 as hour, year, minute, day, month
        List<OnlineChatMain> messages = new WebService().GetOnlineChatMain(1001, "092024580106", "5001", "3001", 1);
        OnlineChatMain last = messages.get(messages.size() - 1);
        assertEquals("您好 <贵公司>", last.getMessage());
        assertEquals("1", last.getSenderType());
    }
}
