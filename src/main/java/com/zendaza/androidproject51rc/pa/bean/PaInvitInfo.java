/*
 * Groups six kinds of activity record (apply, interview, invit, CpVisit, MyAttention and
 * YourFood), each with a count, a date and a message, read and written through plain accessors.
 * Counts start at 0 and messages as empty strings, while the dates start null because they have no
 * initializer. Nothing ties a kind's three values together: setting a count updates neither its
 * date nor its message.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class PaInvitInfo {


    /**
     * Plain ints with no lower bound; a negative value passed to a setter is stored as given.
     */
    private int ApplyCount=0;
    private int InterviewCount=0;
    private int InvitCount=0;
    private int CpVisitCount=0;
    private int MyAttentionCount=0;
    private int YourFoodCount=0;

    /**
     * Count setters replace rather than add, so setApplyCount(3) after setApplyCount(5) leaves 3.
     */
    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int applyCount) {
        ApplyCount = applyCount;
    }

    public int getInterviewCount() {
        return InterviewCount;
    }

    public void setInterviewCount(int interviewCount) {
        InterviewCount = interviewCount;
    }

    public int getInvitCount() {
        return InvitCount;
    }

    public void setInvitCount(int invitCount) {
        InvitCount = invitCount;
    }

    public int getCpVisitCount() {
        return CpVisitCount;
    }

    public void setCpVisitCount(int cpVisitCount) {
        CpVisitCount = cpVisitCount;
    }

    public int getMyAttentionCount() {
        return MyAttentionCount;
    }

    public void setMyAttentionCount(int myAttentionCount) {
        MyAttentionCount = myAttentionCount;
    }

    public int getYourFoodCount() {
        return YourFoodCount;
    }

    public void setYourFoodCount(int yourFoodCount) {
        YourFoodCount = yourFoodCount;
    }

    /**
     * Returns null until setApplyDate stores a value, so formatting the result needs a null check
     * first.
     */
    public Date getApplyDate() {
        return ApplyDate;
    }

    public void setApplyDate(Date applyDate) {
        ApplyDate = applyDate;
    }

    public Date getInterviewDate() {
        return InterviewDate;
    }

    public void setInterviewDate(Date interviewDate) {
        InterviewDate = interviewDate;
    }

    public Date getInvitDate() {
        return InvitDate;
    }

    public void setInvitDate(Date invitDate) {
        InvitDate = invitDate;
    }

    public Date getCpVisitDate() {
        return CpVisitDate;
    }

    public void setCpVisitDate(Date cpVisitDate) {
        CpVisitDate = cpVisitDate;
    }

    public Date getMyAttentionDate() {
        return MyAttentionDate;
    }

    public void setMyAttentionDate(Date myAttentionDate) {
        MyAttentionDate = myAttentionDate;
    }

    public Date getYourFoodDate() {
        return YourFoodDate;
    }

    public void setYourFoodDate(Date yourFoodDate) {
        YourFoodDate = yourFoodDate;
    }

    /**
     * Messages start empty rather than null, but any setter here can store null.
     */
    public String getApplyMessage() {
        return ApplyMessage;
    }

    public void setApplyMessage(String applyMessage) {
        ApplyMessage = applyMessage;
    }

    public String getInterviewMessage() {
        return InterviewMessage;
    }

    public void setInterviewMessage(String interviewMessage) {
        InterviewMessage = interviewMessage;
    }

    public String getInvitMessage() {
        return InvitMessage;
    }

    public void setInvitMessage(String invitMessage) {
        InvitMessage = invitMessage;
    }

    public String getCpVisitMessage() {
        return CpVisitMessage;
    }

    public void setCpVisitMessage(String cpVisitMessage) {
        CpVisitMessage = cpVisitMessage;
    }

    public String getMyAttentionMessage() {
        return MyAttentionMessage;
    }

    public void setMyAttentionMessage(String myAttentionMessage) {
        MyAttentionMessage = myAttentionMessage;
    }

    public String getYourFoodMessage() {
        return YourFoodMessage;
    }

    public void setYourFoodMessage(String yourFoodMessage) {
        YourFoodMessage = yourFoodMessage;
    }

    /**
     * The getters return these same Date objects, not copies, so changing one obtained from a
     * getter changes the stored date.
     */
    private Date ApplyDate;
    private Date InterviewDate;
    private Date InvitDate;
    private Date CpVisitDate;
    private Date MyAttentionDate;
    private Date YourFoodDate;

    private String ApplyMessage="";
    private String InterviewMessage="";
    private String InvitMessage="";
    private String CpVisitMessage="";
    private String MyAttentionMessage="";
    private String YourFoodMessage="";


}
