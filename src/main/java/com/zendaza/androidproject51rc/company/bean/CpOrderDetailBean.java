/*
 * Holds the detail of one company order as a flat set of fields with getters and setters and no
 * logic. Every field has an initializer, so a fresh instance returns empty strings and zeros
 * rather than null until a setter stores null. Only payMethod, orderStatus, orderType and
 * paidPoint are ints. All the rest, including paid, accounts and the quota fields, are Strings, so
 * arithmetic or comparison needs a parse by the caller, and Integer.parseInt throws
 * NumberFormatException on the empty default.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CpOrderDetailBean extends BaseBean {
    private String id = "";
    /**
     * payMethod (int) and payMethodName (String) are independent fields with nothing keeping them
     * matched. The same holds for orderStatus and orderStatusDetail.
     */
    private int payMethod = 0;
    private int orderStatus = 0;
    private int orderType = 0;
    private String paid = "";
    /**
     * accounts is a separate String from account further down. Because the names differ by one
     * letter, calling getAccounts where getAccount was meant reads the wrong value with no type
     * error.
     */
    private String accounts = "";
    private String placeWeek = "";
    private String activeQuota = "";
    private String remainQuota = "";
    private String linkMan = "";
    private String telephone = "";
    private String userNumber = "";
    private String jobNumber = "";
    private String payMethodName = "";
    private String addDate = "";
    private String orderName = "";
    private String orderStatusDetail = "";
    private String jobRefreshQuota = "";
    private String smsQuota = "";
    private String remark = "";
    /**
     * bankName, receiver and account are three free-text Strings with no format check on set.
     */
    private String bankName = "";
    private String receiver = "";
    private String account = "";
    /**
     * beginDate and endDate, like addDate, are kept as text with no parsing or ordering check, so
     * an end earlier than the beginning is stored as given.
     */
    private String beginDate = "";
    private String endDate = "";
    private String assessReportQuota = "";
    /**
     * mainOrderName and mainOrderID link to another order only by stored text; no reference to a
     * second CpOrderDetailBean is held. The upper-case ID in this field and its accessors differs
     * from the lower-case id above.
     */
    private String mainOrderName = "";
    private String mainOrderID = "";
    private String jobName = "";
    /**
     * paidPoint is an int while paid is a String, so relating the two requires converting paid
     * first.
     */
    private int paidPoint = 0;
    /**
     * faxUrl is a plain String, not a URL object, so nothing validates it when set.
     */
    private String faxUrl = "";
    private String invoiceCompany = "";//开票单位
    private String spreadClient = "";

    public String getSpreadClient() {
        return spreadClient;
    }

    public void setSpreadClient(String spreadClient) {
        this.spreadClient = spreadClient;
    }

    public String getInvoiceCompany() {
        return invoiceCompany;
    }

    public void setInvoiceCompany(String invoiceCompany) {
        this.invoiceCompany = invoiceCompany;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPaidPoint() {
        return paidPoint;
    }

    public void setPaidPoint(int paidPoint) {
        this.paidPoint = paidPoint;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getMainOrderID() {
        return mainOrderID;
    }

    public void setMainOrderID(String mainOrderID) {
        this.mainOrderID = mainOrderID;
    }

    public String getMainOrderName() {
        return mainOrderName;
    }

    public void setMainOrderName(String mainOrderName) {
        this.mainOrderName = mainOrderName;
    }

    public String getAssessReportQuota() {
        return assessReportQuota;
    }

    public void setAssessReportQuota(String assessReportQuota) {
        this.assessReportQuota = assessReportQuota;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSmsQuota() {
        return smsQuota;
    }

    public void setSmsQuota(String smsQuota) {
        this.smsQuota = smsQuota;
    }

    public String getJobRefreshQuota() {
        return jobRefreshQuota;
    }

    public void setJobRefreshQuota(String jobRefreshQuota) {
        this.jobRefreshQuota = jobRefreshQuota;
    }

    public String getOrderStatusDetail() {
        return orderStatusDetail;
    }

    public void setOrderStatusDetail(String orderStatusDetail) {
        this.orderStatusDetail = orderStatusDetail;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getFaxUrl() {
        return faxUrl;
    }

    public void setFaxUrl(String faxUrl) {
        this.faxUrl = faxUrl;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getPlaceWeek() {
        return placeWeek;
    }

    public void setPlaceWeek(String placeWeek) {
        this.placeWeek = placeWeek;
    }

    public String getActiveQuota() {
        return activeQuota;
    }

    public void setActiveQuota(String activeQuota) {
        this.activeQuota = activeQuota;
    }

    public String getRemainQuota() {
        return remainQuota;
    }

    public void setRemainQuota(String remainQuota) {
        this.remainQuota = remainQuota;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * userNumber and jobNumber are Strings with the empty-string default, so numeric use of them
     * needs a parse that must handle that default.
     */
    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

}
