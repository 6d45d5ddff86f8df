package com.zendaza.androidproject51rc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.cp.bean.CpLoginInfo;
import com.zendaza.androidproject51rc.bean.SchoolList;

import org.junit.Test;

import java.util.List;

/**
 * One operation of each of the older versions' five SOAP services at its real address, through the
 * JVM's proxy settings: gen B's, the campus and the chat service's through their WebService
 * methods, and the gen C services' through pa/base and cp/base WebService.
 */
public class SoapServicesTest extends AppTestBase {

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
    public void genCJobSeekerLoginOverHttpsAnswersIdAndDate() {
        assertEquals("1001|2024-06-01 09:58:00",
                com.zendaza.androidproject51rc.pa.base.WebService.INSTANCE.Login("13800000001", "pa123456", "10", ""));
    }

    @Test
    public void companyLoginReadsResultCompanyAndAccountTables() {
        CpLoginInfo info = com.zendaza.androidproject51rc.cp.base.WebService.INSTANCE.Login("yunfanhr", "cp123456", "10", "");
        assertEquals("2001", info.getLoginStatus());
        assertEquals("山东云帆信息技术有限公司", info.getCpName());
        assertEquals(3001, info.getCaMainID());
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
