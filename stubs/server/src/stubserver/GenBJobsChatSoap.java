package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen B SOAP services' jobs, companies and chat operations (Soap.GEN_B) and the
 * chat service (Soap.CHAT, WebService.SendMessage). Chat messages between a CV (cvs) and a company
 * account (caUsers) are the rows of chatOnlineMessages: cvMainId, caMainId, chatOnlineId,
 * senderType (1 = the job seeker), message, addDate, isViewed.
 */
final class GenBJobsChatSoap {
    private GenBJobsChatSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.SendMessage (clientType 2 = the app, chatType 1 = job seeker to company): the new
        // message's id, 0 when the CV or the company account does not exist
        soap.on(Soap.CHAT, "SendMessage", call -> {
            if (s.findById("cvs", call.param("cvMainID")) == null || s.companyAccount(call.param("caMainID")) == null) {
                return Soap.scalar(0);
            }
            JsonObject m = new JsonObject();
            m.addProperty("cvMainId", call.param("cvMainID"));
            m.addProperty("caMainId", call.param("caMainID"));
            m.addProperty("chatOnlineId", call.param("chatOnlineID"));
            m.addProperty("senderType", "1".equals(call.param("chatType")) ? "1" : "2");
            m.addProperty("message", call.param("msg"));
            m.addProperty("addDate", Store.now());
            m.addProperty("isViewed", false);
            return Soap.scalar(Store.str(s.save("chatOnlineMessages", m), "id"));
        });

        // WebService.GetOnlineChatMain: the messages between the job seeker's CV and the company
        // account, oldest first; isRead 1 marks the company's messages viewed
        soap.on(Soap.GEN_B, "GetChatMainByCvCaID", call -> {
            String cvMainId = call.param("cvMainID");
            JsonObject cv = s.findById("cvs", cvMainId);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (cv == null || !Store.str(cv, "paMainId").equals(call.param("paMainID"))
                    || !GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.dataSet(rows);
            }
            for (JsonObject m : s.where("chatOnlineMessages", r -> Store.str(r, "cvMainId").equals(cvMainId)
                    && Store.str(r, "caMainId").equals(call.param("caMainID")))) {
                if ("1".equals(call.param("isRead")) && "2".equals(Store.str(m, "senderType"))) {
                    m.addProperty("isViewed", true);
                }
                rows.add(Soap.row("ChatOnlineID", Store.str(m, "id"), "Message", Store.str(m, "message"),
                        "SenderType", Store.str(m, "senderType"), "AddDate", Soap.dateTime(Store.str(m, "addDate"))));
            }
            return Soap.dataSet(rows);
        });
    }
}
