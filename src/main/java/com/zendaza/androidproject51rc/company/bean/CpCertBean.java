/*
 * Carries the company certification state. go names the current step, and the other fields hold
 * whatever that step needs, from review result and failure reason to bank, email and payment
 * details. Every string starts as "" and isHasRealName starts as false. The two nested objects,
 * RealNameInfo with transfer details and WechatPay with payment parameters, start as null. Only
 * getters exist, so the state is read-only through these methods.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业认证状态：go为当前认证步骤（BEGIN、PERSONCER、FACE、WECHAT、BANKCARD、LICENCE、LEGALPERSON、
 * EMAILVERIFY、EMAIL、CORPORATE、TOCOMPANY*、STATUS等）
 */
public class CpCertBean extends BaseBean {
    /**
     * Callers pick the next screen by comparing this text. An unfilled bean reads "", which
     * matches none of the listed steps.
     */
    private String go = "";//当前认证步骤
    private String certificationId = "";//认证记录ID
    /**
     * Reads "" until filled, which is neither WAIT nor FAIL, so callers need a branch for that
     * case too.
     */
    private String result = "";//审核结果：WAIT审核中，FAIL审核失败
    private String message = "";//审核失败原因
    private String progressing = "";//进行中的认证方式
    /**
     * False both when real-name certification is missing and when the bean was never filled.
     */
    private boolean isHasRealName = false;//是否已实名认证
    private String cerType = "";//认证方式
    private String cerDate = "";//认证时间
    private String companyName = "";//企业名称
    private String mobile = "";//接收短信的手机
    private String email = "";//企业邮箱
    private String name = "";//银行卡认证姓名
    private String bankNo = "";//银行卡号
    private String certifyUrl = "";//芝麻认证链接
    /**
     * The account numbers are kept as strings, so leading zeros and long digit runs survive
     * unchanged.
     */
    private String accountNo = "";//对公账号
    private String paidName = "";//付款户名
    private String paidAccountNo = "";//付款账号
    private String paidRemark = "";//付款备注信息
    private String failInfo = "";//对公打款失败原因
    /**
     * Unlike the strings, realNameInfo and appParam have no default, so their getters return null
     * until filled; check for null before reading their fields.
     */
    private RealNameInfo realNameInfo;//汇款认证的收款信息
    private WechatPay appParam;//微信支付认证的支付参数

    public String getGo() {
        return go;
    }

    public String getCertificationId() {
        return certificationId;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getProgressing() {
        return progressing;
    }

    public boolean isHasRealName() {
        return isHasRealName;
    }

    public String getCerType() {
        return cerType;
    }

    public String getCerDate() {
        return cerDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getPaidName() {
        return paidName;
    }

    public String getPaidAccountNo() {
        return paidAccountNo;
    }

    public String getPaidRemark() {
        return paidRemark;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public WechatPay getAppParam() {
        return appParam;
    }

    // 汇款认证的收款信息
    public static class RealNameInfo extends BaseBean {
        /**
         * The amount is text, not a number, so formatting or comparing it is left to the caller.
         */
        private String realNameMoney = "";//认证金额
        private String account = "";//收款账号
        private String receiver = "";//收款公司名
        private String bankName = "";//开户银行
        private String jointNo = "";//联行号

        public String getRealNameMoney() {
            return realNameMoney;
        }

        public String getAccount() {
            return account;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getBankName() {
            return bankName;
        }

        public String getJointNo() {
            return jointNo;
        }
    }

    // 微信支付参数
    public static class WechatPay extends BaseBean {
        /**
         * All six payment values are strings, timestamp included, and each getter returns the
         * value exactly as stored.
         */
        private String appid = "";
        private String partnerid = "";
        private String prepayid = "";
        private String noncestr = "";
        private String timestamp = "";
        private String sign = "";

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
