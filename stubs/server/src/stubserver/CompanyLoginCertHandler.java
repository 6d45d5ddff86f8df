package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: company login, SMS login, registration, password recovery, the
 * account and company info (CPBASEINFO, CPINFO and their saves), the name pickers and the
 * certification steps.
 * <p>
 * Tables of this area: caUsers and companies (seeded by the core), consultants, realNameAccounts
 * (the platform's receiving account for transfer certification), cpDictionaries (industry,
 * company size and kind, read from the app's dictionary: see Store),
 * certifications (one row per company: the certification in progress), pwdResets (password
 * recovery requests) and smsSendLog (when a code was last sent to a phone). The job name
 * suggestions read the job types of the shared cvDictionaries.
 * <p>
 * Certification steps ("go"), by MemberType/cerType of the first POST:
 * 2/2 licence + personal (GeneralCert): PERSONCER, then WECHAT (pay, never paid here), FACE
 * (ZhiMa, not available here) or BANKCARD (transfer), then LICENCE review; 2/3 company e-mail
 * (EmailCert): EMAILVERIFY (code mailed), then EMAIL review; 1/2 legal person (CorporateCert):
 * PERSONCER, then FACE or BANKCARD, then LEGALPERSON review; 1/4 corporate transfer (MoneyCert):
 * CORPORATE; 1/1 platform micro-deposit (MoneyCert): TOCOMPANYFILL, then TOCOMPANYWAIT. Reviews,
 * transfers and deposits are people's or banks' work: nothing here completes them.
 */
public final class CompanyLoginCertHandler {
    private CompanyLoginCertHandler() {
    }

    /** A code can be sent to the same phone once in this many seconds (the app counts them down). */
    static final int SMS_INTERVAL_SECONDS = 60;
    /** Password recovery requests per account and day. */
    static final int PWD_RESETS_PER_DAY = 5;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Router r, Store s) {
        // ---------------------------------------------------------------- login and registration

        // ApiRequest.pwdLogin {Username, Password, DxToken} and ApiRequest.SMSLogin {Username (the
        // mobile), CerCode[, CaMainId]} (CpLoginOrRegisterBean): token and go, or one of the
        // blocks the login screens show (limitLogin, subSite, realNameLimit), or for an SMS login
        // whose mobile holds several accounts the account list to choose from.
        r.post("/Company/CaMain/Login", req -> {
            String username = req.field("Username").trim();
            JsonObject account;
            if (!req.field("CerCode").isEmpty()) {
                if (!s.checkSmsCode(username, req.field("CerCode"))) {
                    return Response.error("验证码错误，请重新输入");
                }
                List<JsonObject> accounts = accountsByMobile(s, username);
                if (accounts.isEmpty()) {
                    return Response.error("该手机号未认证，请选择其它登录方式");
                }
                String chosen = req.field("CaMainId");
                if (!chosen.isEmpty()) {
                    account = null;
                    for (JsonObject a : accounts) {
                        if (Store.str(a, "id").equals(chosen)) {
                            account = a;
                        }
                    }
                    if (account == null) {
                        return Response.error("所选用户名不属于该手机号");
                    }
                } else if (accounts.size() > 1) {
                    JsonObject answer = new JsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonObject a : accounts) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", Store.num(a, "id", 0));
                        item.addProperty("username", Store.str(a, "userName"));
                        JsonObject company = s.company(Store.str(a, "cpMainID"));
                        item.addProperty("companyName", Store.str(company, "name"));
                        item.addProperty("companyId", Store.str(a, "cpMainID"));
                        list.add(item);
                    }
                    answer.add("account", list);
                    return Response.ok(answer);
                } else {
                    account = accounts.get(0);
                }
            } else {
                if (username.isEmpty() || req.field("Password").isEmpty()) {
                    return Response.error("请填写用户名和密码");
                }
                if (req.field("DxToken").isEmpty()) {
                    return Response.error("请先完成安全验证");
                }
                account = passwordAccount(s, username, req.field("Password"));
                if (account == null) {
                    return Response.error("用户名或密码错误");
                }
            }
            return Response.ok(loginAnswer(s, req, account));
        });

        // ApiRequest.CheckMobile "?Mobile=" (MobileCheckBean): how many accounts hold this
        // verified mobile.
        r.get("/Company/GetPassword/CheckMobile", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("userCount", accountsByMobile(s, req.query("Mobile").trim()).size());
            return Response.ok(o);
        });

        // ApiRequest.requestSMSLoginCode "?mobile=&DxToken=" (CodeBean): a login code for a
        // mobile that holds an account.
        r.get("/Company/CaMain/GetMobileLoginCode", req -> {
            String mobile = req.query("mobile").trim();
            if (accountsByMobile(s, mobile).isEmpty()) {
                return Response.error("该手机号未认证，请选择其它登录方式");
            }
            return sendCode(s, req, mobile);
        });

        // ApiRequest.requestSMSRegisterCode "?mobile=&DxToken=" (CodeBean).
        r.get("/Company/CaMain/GetMobileRegCode", req -> sendCode(s, req, req.query("mobile").trim()));

        // ApiRequest.register {CompanyName, Username, Mobile, Email, Password, CerCode, Name,
        // Telephone} (CpLoginOrRegisterBean): a new company (member type 0: its info still to
        // fill) with this account as its main account, logged in.
        r.post("/Company/CaMain/Register", req -> {
            String mobile = req.field("Mobile").trim();
            String username = req.field("Username").trim();
            if (req.field("CompanyName").trim().isEmpty() || username.isEmpty() || req.field("Password").isEmpty()
                    || req.field("Name").trim().isEmpty()) {
                return Response.error("请填写完整的注册信息");
            }
            if (!MOBILE.matcher(mobile).matches()) {
                return Response.error("手机号格式错误");
            }
            if (!s.checkSmsCode(mobile, req.field("CerCode"))) {
                return Response.error("验证码错误，请重新输入");
            }
            if (!s.where("caUsers", a -> Store.str(a, "userName").equalsIgnoreCase(username)).isEmpty()) {
                return Response.error("用户名已存在");
            }
            JsonObject company = new JsonObject();
            company.addProperty("name", req.field("CompanyName").trim());
            company.addProperty("realName", 0);
            company.addProperty("memberType", 0);
            company.addProperty("isLock", false);
            company.addProperty("regionId", "");
            company.addProperty("region", "");
            company.addProperty("address", "");
            company.addProperty("homePage", "");
            company.addProperty("logoFile", "");
            company.addProperty("brief", "");
            company.addProperty("consultantId", "");
            company.addProperty("remainPoint", "0");
            company.addProperty("regDate", Store.now());
            company.addProperty("realNameTryCount", 0);
            s.save("companies", company);
            JsonObject account = new JsonObject();
            account.addProperty("cpMainID", Store.str(company, "id"));
            account.addProperty("userName", username);
            account.addProperty("password", req.field("Password"));
            account.addProperty("name", req.field("Name").trim());
            account.addProperty("mobile", mobile);
            account.addProperty("telephone", req.field("Telephone").trim());
            account.addProperty("email", req.field("Email").trim());
            account.addProperty("gender", "");
            account.addProperty("accountType", 1);
            account.addProperty("regDate", Store.now());
            account.addProperty("photoUrl", "");
            account.addProperty("isPause", false);
            account.addProperty("mobileVerifyDate", Store.now());
            s.save("caUsers", account);
            StubServer.log("company registered: " + Store.str(company, "name") + " / " + username);
            return Response.ok(loginAnswer(s, req, account));
        });

        // ---------------------------------------------------------------- password recovery

        // ApiRequest.findPwdSmsCode {Username (user name, e-mail or mobile), UsernameSel (the user
        // name chosen under a mobile), DxToken} (FindPwdCodeBean): sends a code to the account's
        // mobile (or to its e-mail when the e-mail was typed); askNo names the request, username
        // the place the code went to (the mobile, or the e-mail masked with ***). At most
        // PWD_RESETS_PER_DAY a day per account.
        r.post("/Company/GetPassword/Send", req -> {
            String name = req.field("Username").trim();
            // "-1": the first step found the account by user name or e-mail (no choice to make)
            String chosen = "-1".equals(req.field("UsernameSel").trim()) ? "" : req.field("UsernameSel").trim();
            if (name.isEmpty()) {
                return Response.error("请填写用户名/已认证手机号/邮箱");
            }
            JsonObject account = null;
            boolean byEmail = name.contains("@");
            List<JsonObject> byMobile = accountsByMobile(s, name);
            if (!byMobile.isEmpty()) {
                if (byMobile.size() == 1 && chosen.isEmpty()) {
                    account = byMobile.get(0);
                } else {
                    for (JsonObject a : byMobile) {
                        if (Store.str(a, "userName").equalsIgnoreCase(chosen)) {
                            account = a;
                        }
                    }
                    if (account == null) {
                        return Response.error(chosen.isEmpty() ? "该手机号下有多个用户名，请填写用户名" : "该手机号下没有此用户名");
                    }
                }
            } else {
                // a code sent again from the code step names the masked e-mail it went to
                int mask = name.indexOf("***");
                String head = mask < 0 ? "" : name.substring(0, mask).toLowerCase(Locale.ROOT);
                String tail = mask < 0 ? "" : name.substring(mask + 3).toLowerCase(Locale.ROOT);
                for (JsonObject a : s.all("caUsers")) {
                    String email = Store.str(a, "email").toLowerCase(Locale.ROOT);
                    boolean masked = mask >= 0 && email.length() > head.length() + tail.length()
                            && email.startsWith(head) && email.endsWith(tail);
                    if (byEmail ? email.equalsIgnoreCase(name) || masked : Store.str(a, "userName").equalsIgnoreCase(name)) {
                        account = a;
                        break;
                    }
                }
            }
            if (account == null) {
                return Response.error(byEmail ? "该邮箱未注册" : "用户名/手机号不存在");
            }
            String accountId = Store.str(account, "id");
            String today = Store.now().substring(0, 10);
            if (s.where("pwdResets", p -> Store.str(p, "caMainId").equals(accountId)
                    && Store.str(p, "addDate").startsWith(today)).size() >= PWD_RESETS_PER_DAY) {
                return Response.error("同一用户名/邮箱找回次数每天不能超过5次");
            }
            JsonObject reset = new JsonObject();
            reset.addProperty("askNo", s.randomHex(8));
            reset.addProperty("caMainId", accountId);
            reset.addProperty("addDate", Store.now());
            String sentTo;
            if (byEmail) {
                String email = Store.str(account, "email");
                s.sendEmailCode(email);
                reset.addProperty("email", email);
                sentTo = maskEmail(email);
            } else {
                String mobile = Store.str(account, "mobile");
                s.sendSmsCode(mobile);
                reset.addProperty("mobile", mobile);
                // the code step tells a mobile from an e-mail by the e-mail's "***"
                sentTo = mobile;
            }
            s.save("pwdResets", reset);
            JsonObject o = new JsonObject();
            o.addProperty("askNo", Store.str(reset, "askNo"));
            o.addProperty("username", sentTo);
            return Response.ok(o);
        });

        // ApiRequest.VerifyCode {AskNo, VerifyCode[, Username]} (VerifyCodeBean): the code of that
        // request; uniqueId is the one-time permit for the reset.
        r.post("/Company/GetPassword/Verify", req -> {
            JsonObject reset = s.find("pwdResets", "askNo", req.field("AskNo"));
            if (reset == null || req.field("AskNo").isEmpty()) {
                return Response.error("请先获取激活码");
            }
            String code = req.field("VerifyCode");
            boolean right = Store.str(reset, "email").isEmpty()
                    ? s.checkSmsCode(Store.str(reset, "mobile"), code)
                    : s.checkEmailCode(Store.str(reset, "email"), code);
            if (!right) {
                return Response.error("激活码错误，请重新输入");
            }
            reset.addProperty("uniqueId", s.randomHex(16));
            JsonObject account = s.companyAccount(Store.str(reset, "caMainId"));
            JsonObject o = new JsonObject();
            o.addProperty("uniqueId", Store.str(reset, "uniqueId"));
            o.addProperty("username", Store.str(account, "userName"));
            o.addProperty("companyName", Store.str(s.company(Store.str(account, "cpMainID")), "name"));
            return Response.ok(o);
        });

        // ApiRequest.ResetPwd {Password, UniqueId} (SuccessBean): the new password; the permit is
        // used up.
        r.post("/Company/GetPassword/Reset", req -> {
            String uniqueId = req.field("UniqueId");
            JsonObject reset = uniqueId.isEmpty() ? null : s.find("pwdResets", "uniqueId", uniqueId);
            if (reset == null) {
                return Response.error("重置密码凭证已失效，请重新找回密码");
            }
            String password = req.field("Password");
            if (password.length() < 8 || password.length() > 20) {
                return Response.error("密码8-20位字符，数字、字母、符号至少包含两类");
            }
            JsonObject account = s.companyAccount(Store.str(reset, "caMainId"));
            account.addProperty("password", password);
            reset.remove("uniqueId");
            return Response.ok(Response.successBean("密码已重置"));
        });

        // ---------------------------------------------------------------- account and company

        // ApiRequest.CPBASEINFO "" and CPBASEINFOBYID "?id=" (CaBaseInfoBean): the logged-in
        // account (or another account of the same company) with its company, consultant, users
        // and figures.
        r.get("/Company/CaMain", req -> {
            Store.Session login = s.company(req);
            if (login == null || s.companyAccount(login.userId) == null) {
                return Response.unauthorized();
            }
            String id = req.query("id").trim();
            if (!id.isEmpty() && !id.equals(login.userId)) {
                JsonObject other = s.companyAccount(id);
                if (other == null || !Store.str(other, "cpMainID").equals(s.cpMainId(login))) {
                    return Response.error("用户不存在");
                }
                return Response.ok(baseInfo(s, id));
            }
            return Response.ok(baseInfo(s, login.userId));
        });

        // ApiRequest.saveBaseInfo {CaMainId, Name, IsNameHide, Gender (0 man, 1 woman, -1 none),
        // Mobile, IsMobileHide, Email, Title, Telephone, IsPhoneHide, Wechat[, FileExt, Stream]}
        // (SuccessBean): the contact person's info. A company whose info is complete (it has an
        // address) stops being member type 0.
        r.post("/Company/CaMain", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String id = req.field("CaMainId").isEmpty() ? login.userId : req.field("CaMainId");
            JsonObject account = s.companyAccount(id);
            if (account == null || !Store.str(account, "cpMainID").equals(s.cpMainId(login))) {
                return Response.error("用户不存在");
            }
            String name = req.field("Name").trim();
            if (name.isEmpty()) {
                return Response.error("请输入姓名");
            }
            if (!EMAIL.matcher(req.field("Email").trim()).matches()) {
                return Response.error("请输入正确的邮箱");
            }
            account.addProperty("name", name);
            account.addProperty("isNameHide", "1".equals(req.field("IsNameHide")));
            String gender = req.field("Gender");
            account.addProperty("gender", "1".equals(gender) ? "true" : "0".equals(gender) ? "false" : "");
            if (!req.field("Mobile").trim().isEmpty()) {
                account.addProperty("mobile", req.field("Mobile").trim());
            }
            account.addProperty("isMobileHide", "1".equals(req.field("IsMobileHide")));
            account.addProperty("email", req.field("Email").trim());
            account.addProperty("title", req.field("Title").trim());
            String telephone = req.field("Telephone").trim();
            account.addProperty("telephone", "-".equals(telephone) ? "" : telephone);
            account.addProperty("isPhoneHide", "1".equals(req.field("IsPhoneHide")));
            account.addProperty("wechat", req.field("Wechat").trim());
            account.addProperty("isWechatHide", "true".equals(req.field("IsWechatHide")));
            account.addProperty("qq", req.field("QQ").trim());
            account.addProperty("isQQHide", "true".equals(req.field("IsQQHide")));
            account.addProperty("dept", req.field("Dept").trim());
            if (!req.field("EmailSentType").isEmpty()) {
                account.addProperty("emailSentType", Store.num(req.json(), "EmailSentType", 0));
            }
            account.addProperty("isReceiveSms", "1".equals(req.field("IsReceiveSms")));
            if (!req.field("Stream").isEmpty()) {
                account.addProperty("photoUrl", "/img/ca_" + id + "_" + s.randomHex(3) + ".png");
            }
            JsonObject company = s.company(Store.str(account, "cpMainID"));
            if (company != null && Store.num(company, "memberType", 0) == 0 && !Store.str(company, "address").isEmpty()) {
                company.addProperty("memberType", 1);
            }
            return Response.ok(Response.successBean("保存成功"));
        });

        // ApiRequest.CPINFO "" (CpMainInfoBean): the company with its dictionary ids and logo.
        r.get("/Company/CpMain", req -> {
            Store.Session login = s.company(req);
            if (login == null || s.companyAccount(login.userId) == null) {
                return Response.unauthorized();
            }
            return Response.ok(companyInfo(s, s.company(s.cpMainId(login))));
        });

        // ApiRequest.saveCpInfo {Name, dcIndustryIds, dcCompanyKindId, dcCompanySizeId, dcRegionId,
        // Address, HomePage, Brief, Lat, Lng, UpdateType} (SuccessBean): the company's basic info;
        // the names come from the server's dictionaries and regions. The industry picker joins its ids
        // with spaces (the company info read back joins them with commas).
        r.post("/Company/CpMain", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject company = s.company(s.cpMainId(login));
            if (company == null) {
                return Response.error("企业不存在");
            }
            if (req.field("Name").trim().isEmpty()) {
                return Response.error("请填写企业名称");
            }
            if (req.field("dcRegionId").trim().isEmpty() || req.field("Address").trim().isEmpty()) {
                return Response.error("请选择企业地址");
            }
            company.addProperty("name", req.field("Name").trim());
            Set<String> industries = new LinkedHashSet<>();
            StringBuilder industryIds = new StringBuilder();
            for (String industryId : req.field("dcIndustryIds").split("[,\\s]+")) {
                if (!industryId.trim().isEmpty()) {
                    industryIds.append(industryIds.length() == 0 ? "" : ",").append(industryId.trim());
                    industries.add(dictionary(s, "industry", industryId.trim()));
                }
            }
            company.addProperty("industryId", industryIds.toString());
            company.addProperty("industry", String.join(",", industries));
            company.addProperty("companyKindId", req.field("dcCompanyKindId"));
            company.addProperty("companyKind", dictionary(s, "companyKind", req.field("dcCompanyKindId")));
            company.addProperty("companySizeId", req.field("dcCompanySizeId"));
            company.addProperty("companySize", dictionary(s, "companySize", req.field("dcCompanySizeId")));
            company.addProperty("regionId", req.field("dcRegionId").trim());
            company.addProperty("region", regionName(s, req.field("dcRegionId").trim()));
            company.addProperty("address", req.field("Address").trim());
            company.addProperty("homePage", req.field("HomePage").trim());
            company.addProperty("brief", req.field("Brief").trim());
            company.addProperty("lat", req.field("Lat"));
            company.addProperty("lng", req.field("Lng"));
            return Response.ok(Response.successBean("保存成功"));
        });

        // ApiRequest.requestCpLogoList "" (ArrayList<CpLoginBannerBean>): the logos of the stored
        // companies, for the login screen's banner.
        r.get("/News/CpFamousLogo", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject company : s.all("companies")) {
                if (!Store.str(company, "logoFile").isEmpty() && Store.num(company, "realName", 0) <= 1) {
                    JsonObject logo = new JsonObject();
                    logo.addProperty("logoFile", s.url(Store.str(company, "logoFile")));
                    list.add(logo);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ApiRequest.GetCompany "?keyword=" (ArrayList<SelectCpNameBean>): stored company names
        // containing the keyword.
        r.get("/Library/GetCompany", req -> {
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject company : s.all("companies")) {
                if (!keyword.isEmpty() && Store.str(company, "name").contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.str(company, "id"));
                    item.addProperty("name", Store.str(company, "name"));
                    list.add(item);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ApiRequest.GetJobName "?keyword=" (ArrayList<SelectCpNameBean>): the job types of the app's
        // dictionary (cvDictionaries, below the top groups) whose name contains the keyword; the
        // name picker gives the job editor the description as the job name and as the job type's
        // name, with the id as the job type.
        r.get("/Company/Job/GetJobName", req -> {
            String keyword = req.query("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonObject type : s.where("cvDictionaries", d -> "jobType".equals(Store.str(d, "type"))
                    && Store.str(d, "id").length() <= 4)) {
                String name = Store.str(type, "value");
                if (!keyword.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.str(type, "id"));
                    item.addProperty("name", name);
                    item.addProperty("description", name);
                    list.add(item);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ---------------------------------------------------------------- certification

        // ApiRequest.requestCertStatus "" (CpCertBean): the step of the certification in progress,
        // or BEGIN (none, not certified) / STATUS (none, certified).
        r.get("/Company/Certification", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            return Response.ok(certAnswer(s, login));
        });

        // ApiRequest.saveCpCert {MemberType, cerType, CompanyName, Mobile[, Email | LicenceExt,
        // LicenceStream]} (SuccessBean): starts a certification (replacing one in progress).
        r.post("/Company/Certification", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject account = s.companyAccount(login.userId);
            JsonObject company = s.company(Store.str(account, "cpMainID"));
            String memberType = req.field("MemberType");
            String cerType = req.field("cerType");
            JsonObject cert = new JsonObject();
            cert.addProperty("cpMainId", Store.str(company, "id"));
            cert.addProperty("memberType", memberType);
            cert.addProperty("cerType", cerType);
            cert.addProperty("companyName", req.field("CompanyName").trim().isEmpty() ? Store.str(company, "name") : req.field("CompanyName").trim());
            cert.addProperty("mobile", req.field("Mobile").trim().isEmpty() ? Store.str(account, "mobile") : req.field("Mobile").trim());
            cert.addProperty("addDate", Store.now());
            if ("2".equals(memberType) && "2".equals(cerType)) {
                if (req.field("LicenceStream").isEmpty()) {
                    return Response.error("请上传营业执照");
                }
                cert.addProperty("licenceSize", req.field("LicenceStream").length());
                cert.addProperty("progressing", "营业执照+个人认证");
                cert.addProperty("go", "PERSONCER");
            } else if ("2".equals(memberType) && "3".equals(cerType)) {
                String email = req.field("Email").trim();
                if (!EMAIL.matcher(email).matches()) {
                    return Response.error("请填写格式正确的企业邮箱");
                }
                cert.addProperty("email", email);
                cert.addProperty("progressing", "企业邮箱");
                cert.addProperty("go", "EMAILVERIFY");
                s.sendEmailCode(email);
            } else if ("1".equals(memberType) && "2".equals(cerType)) {
                cert.addProperty("progressing", "法人实名认证");
                cert.addProperty("go", "PERSONCER");
            } else if ("1".equals(memberType) && "4".equals(cerType)) {
                cert.addProperty("progressing", "对公打款");
                cert.addProperty("go", "CORPORATE");
                cert.addProperty("realNameMoney", smallAmount());
            } else if ("1".equals(memberType) && "1".equals(cerType)) {
                cert.addProperty("progressing", "企业打款");
                cert.addProperty("go", "TOCOMPANYFILL");
            } else {
                return Response.error("请选择认证方式");
            }
            JsonObject old = s.find("certifications", "cpMainId", Store.str(company, "id"));
            if (old != null) {
                s.delete("certifications", Store.str(old, "id"));
            }
            s.save("certifications", cert);
            return Response.ok(Response.successBean("提交成功"));
        });

        // ApiRequest.updateCpCert {CpCertificationId, ...} (SuccessBean): the next step's input:
        // VerifyCode (e-mail), Name+IdCard (ZhiMa), Name+BankNo (bank transfer), the licence again
        // (after a failed review), AccountNo+BankName (micro-deposit account), money (the
        // deposit's amount), or nothing more (WeChat pay).
        r.put("/Company/Certification", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cert = s.findById("certifications", req.field("CpCertificationId"));
            if (cert == null || !Store.str(cert, "cpMainId").equals(s.cpMainId(login))) {
                return Response.error("认证记录不存在，请重新认证");
            }
            String go = Store.str(cert, "go");
            if (!req.field("VerifyCode").isEmpty()) {
                if (!"EMAILVERIFY".equals(go)) {
                    return Response.error("当前认证步骤不能提交验证码");
                }
                if (!s.checkEmailCode(Store.str(cert, "email"), req.field("VerifyCode"))) {
                    return Response.error("验证码错误，请重新输入");
                }
                cert.addProperty("go", "EMAIL");
                cert.addProperty("result", "WAIT");
            } else if (!req.field("IdCard").isEmpty()) {
                if (!"PERSONCER".equals(go)) {
                    return Response.error("当前认证步骤不能提交身份信息");
                }
                if (req.field("Name").trim().isEmpty() || !ID_CARD.matcher(req.field("IdCard").trim()).matches()) {
                    return Response.error("请填写正确的姓名和身份证号");
                }
                cert.addProperty("name", req.field("Name").trim());
                cert.addProperty("idCard", req.field("IdCard").trim());
                cert.addProperty("go", "FACE");
            } else if (!req.field("BankNo").isEmpty()) {
                if (!"PERSONCER".equals(go)) {
                    return Response.error("当前认证步骤不能提交银行卡");
                }
                if (req.field("Name").trim().isEmpty() || !req.field("BankNo").trim().matches("\\d{6}")) {
                    return Response.error("请填写姓名和银行卡号后6位");
                }
                cert.addProperty("name", req.field("Name").trim());
                cert.addProperty("bankNo", req.field("BankNo").trim());
                cert.addProperty("realNameMoney", smallAmount());
                cert.addProperty("go", "BANKCARD");
            } else if (!req.field("LicenceStream").isEmpty()) {
                if (!"LICENCE".equals(go) || !"FAIL".equals(Store.str(cert, "result"))) {
                    return Response.error("当前认证步骤不能重新上传营业执照");
                }
                cert.addProperty("licenceSize", req.field("LicenceStream").length());
                cert.addProperty("result", "WAIT");
                cert.addProperty("message", "");
            } else if (!req.field("AccountNo").isEmpty() || !req.field("BankName").isEmpty()) {
                if (!"TOCOMPANYFILL".equals(go) && !"TOCOMPANYNOTMATCH".equals(go)) {
                    return Response.error("当前认证步骤不能提交对公账户");
                }
                if (req.field("AccountNo").trim().isEmpty() || req.field("BankName").trim().isEmpty()) {
                    return Response.error("请填写对公账号和开户行");
                }
                cert.addProperty("accountNo", req.field("AccountNo").trim());
                cert.addProperty("bankName", req.field("BankName").trim());
                cert.addProperty("go", "TOCOMPANYWAIT");
            } else if (!req.field("money").isEmpty()) {
                if (!"TOCOMPANYVERIFY".equals(go)) {
                    return Response.error("平台尚未打款，请耐心等待");
                }
                if (!amountEquals(req.field("money"), Store.str(cert, "paidMoney"))) {
                    return Response.error("到账金额不正确，请核对后重新填写");
                }
                complete(s, cert);
            } else {
                if (!"PERSONCER".equals(go) || !"2".equals(Store.str(cert, "memberType"))) {
                    return Response.error("当前认证步骤不能进行微信支付认证");
                }
                cert.addProperty("orderId", "WX" + System.currentTimeMillis() + s.randomHex(2));
                cert.addProperty("go", "WECHAT");
            }
            return Response.ok(Response.successBean("提交成功"));
        });

        // ApiRequest.cancelCpCert {Type} (SuccessBean): Type 2 during a personal step (WeChat,
        // ZhiMa, bank) goes back to choosing the personal method; otherwise the certification (or
        // rename) in progress is dropped. A dropped real-name attempt counts in realNameTryCount.
        r.delete("/Company/Certification", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cert = s.find("certifications", "cpMainId", s.cpMainId(login));
            if (cert == null) {
                return Response.error("没有进行中的认证");
            }
            String go = Store.str(cert, "go");
            if ("2".equals(req.field("Type")) && ("FACE".equals(go) || "BANKCARD".equals(go) || "WECHAT".equals(go))) {
                for (String field : new String[]{"name", "idCard", "bankNo", "orderId", "realNameMoney"}) {
                    cert.remove(field);
                }
                cert.addProperty("go", "PERSONCER");
                return Response.ok(Response.successBean("已取消"));
            }
            s.delete("certifications", Store.str(cert, "id"));
            if ("1".equals(Store.str(cert, "memberType"))) {
                JsonObject company = s.company(Store.str(cert, "cpMainId"));
                company.addProperty("realNameTryCount", Store.num(company, "realNameTryCount", 0) + 1);
            }
            return Response.ok(Response.successBean("已取消"));
        });

        // ApiRequest.requestZhiMaCerStatus "" (SuccessBean): ZhiMa (Alipay face check) is not
        // available here, so the check never succeeds.
        r.get("/Company/Certification/CheckUserCert", req -> {
            if (s.company(req) == null) {
                return Response.unauthorized();
            }
            JsonObject o = Response.successBean("芝麻认证未完成");
            o.addProperty("success", false);
            return Response.ok(o);
        });

        // ApiRequest.checkWXPay "" (SuccessBean): whether the WeChat payment of the certification
        // arrived; every order stays unpaid.
        r.get("/Company/Certification/CheckWxPay", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cert = s.find("certifications", "cpMainId", s.cpMainId(login));
            JsonObject o = Response.successBean("支付未完成");
            o.addProperty("success", cert != null && s.orderPaid(Store.str(cert, "orderId")));
            return Response.ok(o);
        });
    }

    // ---------------------------------------------------------------- answers

    /**
     * The CaBaseInfoBean of an account: the core's {caMain, cpMain} (Store.companyBaseInfo) with
     * the consultant, the company's users, the figures (userInfo, with the job figures of
     * CompanyJobsCvSearchHandler.jobsUserInfo), the photo; gender as the app reads it ("true" =
     * woman), image paths as URLs. Public for the tests' company login, which caches this answer as
     * the app does after logging in.
     */
    public static JsonObject baseInfo(Store s, String caMainId) {
        JsonObject info = s.companyBaseInfo(caMainId);
        if (info == null) {
            return null;
        }
        JsonObject caMain = info.getAsJsonObject("caMain");
        caMain.addProperty("gender", genderFlag(Store.str(caMain, "gender")));
        caMain.addProperty("photoUrl", s.url(Store.str(caMain, "photoUrl")));
        JsonObject cpMain = info.getAsJsonObject("cpMain");
        String cpMainId = Store.str(caMain, "cpMainID");
        cpMain.addProperty("logoFile", s.url(Store.str(cpMain, "logoFile")));
        // a company's public id (secondId, the company page's companyid) is its id
        cpMain.addProperty("secondId", cpMainId);

        JsonObject consultant = s.findById("consultants", Store.str(cpMain, "consultantId"));
        consultant = consultant == null ? new JsonObject() : consultant.deepCopy();
        if (consultant.has("photoUrl")) {
            consultant.addProperty("photoUrl", s.url(Store.str(consultant, "photoUrl")));
            consultant.addProperty("wechatQr", s.url(Store.str(consultant, "wechatQr")));
        } else {
            consultant.addProperty("id", "");
        }
        info.add("consultant", consultant);

        JsonArray users = new JsonArray();
        for (JsonObject user : s.where("caUsers", a -> Store.str(a, "cpMainID").equals(cpMainId))) {
            JsonObject u = new JsonObject();
            for (String field : new String[]{"id", "cpMainID", "accountType", "userName", "name", "mobile", "email", "isPause", "weChatOpenId"}) {
                if (user.has(field)) {
                    u.add(field, user.get(field));
                }
            }
            users.add(u);
        }
        info.add("users", users);

        JsonObject userInfo = CompanyJobsCvSearchHandler.jobsUserInfo(s, cpMainId);
        // the CV area's part: SMS quota and the unread counts of the main screen's badges
        CompanyCvMessagesHandler.cvUserInfo(s, cpMainId, caMainId).entrySet().forEach(e -> userInfo.add(e.getKey(), e.getValue()));
        userInfo.addProperty("id", cpMainId);
        userInfo.addProperty("userNumber", users.size());
        if (!userInfo.has("maxUserNumber")) {
            userInfo.addProperty("maxUserNumber", Math.max(users.size(), Store.num(cpMain, "maxUserNumber", users.size())));
        }
        info.add("userInfo", userInfo);

        JsonObject photo = new JsonObject();
        photo.addProperty("fileUrl", Store.str(caMain, "photoUrl"));
        info.add("photo", photo);
        info.addProperty("noViewNotify", 0);
        return info;
    }

    /** The CpMainInfoBean of a company: the row under the bean's names (dc...Id), and its logo. */
    static JsonObject companyInfo(Store s, JsonObject company) {
        JsonObject cpMain = company.deepCopy();
        cpMain.addProperty("dcCompanyKindId", (int) Store.num(company, "companyKindId", 0));
        cpMain.addProperty("dcCompanySizeId", (int) Store.num(company, "companySizeId", 0));
        cpMain.addProperty("dcRegionId", Store.str(company, "regionId"));
        cpMain.addProperty("dcIndustryIds", Store.str(company, "industryId"));
        cpMain.addProperty("lat", Store.str(company, "lat").isEmpty() ? "0" : Store.str(company, "lat"));
        cpMain.addProperty("lng", Store.str(company, "lng").isEmpty() ? "0" : Store.str(company, "lng"));
        cpMain.addProperty("hasLogo", !Store.str(company, "logoFile").isEmpty());
        cpMain.addProperty("logoFile", s.url(Store.str(company, "logoFile")));
        cpMain.addProperty("realNameTryCount", Store.num(company, "realNameTryCount", 0));
        JsonObject info = new JsonObject();
        info.add("cpMain", cpMain);
        JsonObject logo = new JsonObject();
        logo.addProperty("cpMainId", Store.str(company, "id"));
        logo.addProperty("imgFile", Store.str(company, "logoFile"));
        logo.addProperty("fileUrl", s.url(Store.str(company, "logoFile")));
        // the logo's review as UploadLogoActivity reads it: "" waiting, "true" passed, else refused
        // (a seeded logo without a review state is published)
        logo.addProperty("hasPassed", company.has("logoHasPassed") ? Store.str(company, "logoHasPassed") : "true");
        logo.addProperty("checkMessage", Store.str(company, "logoCheckMessage"));
        info.add("logo", logo);
        return info;
    }

    /**
     * The login answer for an account whose credentials were right: limitLogin (account paused or
     * company frozen), subSite (the company belongs to another site: its siteId differs from the
     * request's sub-site), realNameLimit (realName 3 and up: login refused until the company's
     * transfer arrives; 2 means suspended, and the app then shows the suspended screen), else a
     * token and go (BASEINFO while the company's info is incomplete, else MAIN).
     */
    private static JsonObject loginAnswer(Store s, Request req, JsonObject account) {
        JsonObject company = s.company(Store.str(account, "cpMainID"));
        JsonObject answer = new JsonObject();
        JsonObject consultant = s.findById("consultants", Store.str(company, "consultantId"));
        if ("true".equals(Store.str(account, "isPause")) || "true".equals(Store.str(company, "isLock"))) {
            JsonObject limit = new JsonObject();
            limit.addProperty("limitLogin", "true".equals(Store.str(company, "isLock")) ? "贵企业账号已被冻结，暂时无法登录" : "您的账号已被暂停使用");
            limit.addProperty("consultantId", Store.str(consultant, "id"));
            limit.addProperty("consultantMobile", Store.str(consultant, "mobile"));
            limit.addProperty("cpMainId", Store.str(company, "id"));
            limit.addProperty("mobile", Store.str(account, "mobile"));
            answer.add("limitLogin", limit);
            return answer;
        }
        JsonObject site = req.subSite();
        String siteId = Store.str(company, "siteId");
        if (site != null && !siteId.isEmpty() && !siteId.equals(Store.str(site, "id"))) {
            JsonObject home = s.findById("sites", siteId);
            JsonObject sub = new JsonObject();
            sub.addProperty("subSiteName", Store.str(home, "subSiteName"));
            sub.addProperty("subSiteUrl", Store.str(home, "subSiteUrl"));
            answer.add("subSite", sub);
            return answer;
        }
        if (Store.num(company, "realName", 0) >= 3) {
            JsonObject bank = s.findById("realNameAccounts", "1");
            JsonObject limit = new JsonObject();
            limit.addProperty("id", Store.str(company, "id"));
            limit.addProperty("payMethodId", "4");
            limit.addProperty("receiver", Store.str(bank, "receiver"));
            limit.addProperty("account", Store.str(bank, "account"));
            limit.addProperty("bankName", Store.str(bank, "bankName"));
            limit.addProperty("jointNo", Store.str(bank, "jointNo"));
            limit.addProperty("name", Store.str(company, "name"));
            limit.addProperty("realNameMoney", realNameMoney(company));
            limit.addProperty("mobile", Store.str(account, "mobile"));
            limit.addProperty("cpMainId", Store.str(company, "id"));
            limit.addProperty("consultantMobile", Store.str(consultant, "mobile"));
            limit.addProperty("serviceTelephone", Store.str(bank, "serviceTelephone"));
            limit.addProperty("realNameLimit", Store.str(company, "realNameLimit").isEmpty() ? "请完成实名认证后登录" : Store.str(company, "realNameLimit"));
            answer.add("realNameLimit", limit);
            return answer;
        }
        answer.addProperty("token", s.issueToken(Store.COMPANY, Store.str(account, "id")));
        answer.addProperty("go", Store.num(company, "memberType", 0) == 0 ? "BASEINFO" : "MAIN");
        StubServer.log("company login: " + Store.str(account, "userName"));
        return answer;
    }

    /** The CpCertBean of the company's certification in progress, or BEGIN / STATUS. */
    private static JsonObject certAnswer(Store s, Store.Session login) {
        JsonObject company = s.company(s.cpMainId(login));
        JsonObject cert = s.find("certifications", "cpMainId", Store.str(company, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("isHasRealName", Store.num(company, "realName", 0) == 1);
        o.addProperty("cerDate", Store.str(company, "cerDate"));
        if (cert == null) {
            long realName = Store.num(company, "realName", 0);
            o.addProperty("go", realName == 1 || (realName == 0 && Store.num(company, "memberType", 0) >= 2) ? "STATUS" : "BEGIN");
            o.addProperty("companyName", Store.str(company, "name"));
            return o;
        }
        for (String field : new String[]{"go", "result", "message", "progressing", "cerType", "companyName", "mobile",
                "email", "name", "bankNo", "accountNo", "paidName", "paidAccountNo", "paidRemark", "failInfo"}) {
            o.addProperty(field, Store.str(cert, field));
        }
        o.addProperty("certificationId", Store.str(cert, "id"));
        String go = Store.str(cert, "go");
        if ("FACE".equals(go)) {
            o.addProperty("certifyUrl", "alipays://platformapi/startapp?appId=20000067&url="
                    + java.net.URLEncoder.encode(s.url("/m/zhima?certificationId=" + Store.str(cert, "id")), java.nio.charset.StandardCharsets.UTF_8));
        }
        if ("CORPORATE".equals(go) || "BANKCARD".equals(go)) {
            JsonObject bank = s.findById("realNameAccounts", "1");
            JsonObject info = new JsonObject();
            info.addProperty("realNameMoney", Store.str(cert, "realNameMoney"));
            info.addProperty("account", Store.str(bank, "account"));
            info.addProperty("receiver", Store.str(bank, "receiver"));
            info.addProperty("bankName", Store.str(bank, "bankName"));
            info.addProperty("jointNo", Store.str(bank, "jointNo"));
            o.add("realNameInfo", info);
        }
        if ("WECHAT".equals(go)) {
            // What WeChat Pay needs to pay the order; no payment ever arrives for it here.
            JsonObject pay = new JsonObject();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = s.randomHex(8);
            pay.addProperty("appid", "");
            pay.addProperty("partnerid", "");
            pay.addProperty("prepayid", Store.str(cert, "orderId"));
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", timestamp);
            pay.addProperty("sign", Store.md5(Store.str(cert, "orderId") + nonce + timestamp).toUpperCase(Locale.ROOT));
            o.add("appParam", pay);
        }
        return o;
    }

    /** A certification that passed: the company becomes certified (real-name for MemberType 1). */
    private static void complete(Store s, JsonObject cert) {
        JsonObject company = s.company(Store.str(cert, "cpMainId"));
        if ("1".equals(Store.str(cert, "memberType"))) {
            company.addProperty("realName", 1);
        }
        company.addProperty("memberType", Math.max(2, Store.num(company, "memberType", 0)));
        company.addProperty("name", Store.str(cert, "companyName"));
        company.addProperty("cerDate", Store.now());
        s.delete("certifications", Store.str(cert, "id"));
    }

    // ---------------------------------------------------------------- helpers

    private static Response sendCode(Store s, Request req, String mobile) {
        if (!MOBILE.matcher(mobile).matches()) {
            return Response.error("手机号格式错误");
        }
        if (req.query("DxToken").isEmpty()) {
            return Response.error("请先完成安全验证");
        }
        JsonObject last = s.find("smsSendLog", "mobile", mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - Store.num(last, "time", 0) < SMS_INTERVAL_SECONDS * 1000L) {
            return Response.error("发送验证码次数过于频繁，请稍后再试");
        }
        if (last == null) {
            last = new JsonObject();
            last.addProperty("mobile", mobile);
        }
        last.addProperty("time", now);
        s.save("smsSendLog", last);
        s.sendSmsCode(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("seconds", String.valueOf(SMS_INTERVAL_SECONDS));
        return Response.ok(o);
    }

    /** The accounts whose verified mobile is this one. */
    private static List<JsonObject> accountsByMobile(Store s, String mobile) {
        return s.where("caUsers", a -> !mobile.isEmpty() && Store.str(a, "mobile").equals(mobile)
                && !Store.str(a, "mobileVerifyDate").isEmpty());
    }

    /** The account that this user name, mobile or e-mail and password open, or null. */
    private static JsonObject passwordAccount(Store s, String name, String password) {
        for (JsonObject a : s.all("caUsers")) {
            boolean named = Store.str(a, "userName").equalsIgnoreCase(name) || Store.str(a, "mobile").equals(name)
                    || Store.str(a, "email").equalsIgnoreCase(name);
            if (named && Store.passwordMatches(a, password)) {
                return a;
            }
        }
        return null;
    }

    /** The app reads caMain.gender "true" as a woman; the seed writes 男/女. */
    private static String genderFlag(String gender) {
        if ("女".equals(gender) || "true".equals(gender)) {
            return "true";
        }
        if ("男".equals(gender) || "false".equals(gender)) {
            return "false";
        }
        return "";
    }

    private static String dictionary(Store s, String type, String id) {
        for (JsonObject row : s.where("cpDictionaries", d -> type.equals(Store.str(d, "type")) && id.equals(Store.str(d, "id")))) {
            return Store.str(row, "value");
        }
        return "";
    }

    /** The region's name with its parents' (regions table, provinces from sites), e.g. 济南市历下区. */
    private static String regionName(Store s, String regionId) {
        StringBuilder name = new StringBuilder();
        String id = regionId;
        for (int depth = 0; depth < 4 && !id.isEmpty() && !"0".equals(id); depth++) {
            JsonObject region = s.findById("regions", id);
            if (region == null) {
                JsonObject province = s.find("sites", "provinceId", id);
                if (province != null) {
                    name.insert(0, Store.str(province, "provinceName"));
                }
                break;
            }
            name.insert(0, Store.str(region, "value"));
            id = Store.str(region, "parentId");
        }
        return name.toString();
    }

    /** A transfer amount of the form 0.xx, so the transfer can be told apart. */
    private static String smallAmount() {
        return String.format(Locale.ROOT, "0.%02d", 10 + RANDOM.nextInt(90));
    }

    private static String realNameMoney(JsonObject company) {
        String money = Store.str(company, "realNameMoney");
        return money.isEmpty() ? "0.01" : money;
    }

    private static boolean amountEquals(String a, String b) {
        try {
            return !b.isEmpty() && new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? "***" + email.substring(Math.max(at, 0)) : email.charAt(0) + "***" + email.substring(at);
    }
}
