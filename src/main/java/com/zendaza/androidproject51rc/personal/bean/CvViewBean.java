/*
 * Aggregate record for one full view: two single sections, paMain and cvMain, plus seven ArrayList
 * sections for education, experience, language, project, training, appendix and attachment
 * entries. Each getter returns the stored list itself, so a caller that adds to or clears it
 * changes this object.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.ArrayList;

public class CvViewBean extends BaseBean {
    /**
     * None of the nine fields has an initializer, so every section, single or list, is null until
     * its setter runs; callers must check for null, not just for an empty list.
     */
    private CvViewPaMainBean paMain;
    private CvViewCvMainBean cvMain;
    /**
     * Setters keep the list reference they are given, so one ArrayList passed to two beans is
     * shared between them.
     */
    private ArrayList<CvViewEducationBean> education;
    private ArrayList<CvViewExperienceBean> experience;
    private ArrayList<CvViewLanguageBean> language;
    private ArrayList<CvViewProjectBean> project;
    private ArrayList<CvViewTrainingBean> training;
    private ArrayList<CvViewAppendisBean> appendix;
    private ArrayList<CvViewAttachmentBean> attachment;

    public CvViewPaMainBean getPaMain() {
        return paMain;
    }

    public void setPaMain(CvViewPaMainBean paMain) {
        this.paMain = paMain;
    }

    public CvViewCvMainBean getCvMain() {
        return cvMain;
    }

    public void setCvMain(CvViewCvMainBean cvMain) {
        this.cvMain = cvMain;
    }

    public ArrayList<CvViewEducationBean> getEducation() {
        return education;
    }

    public void setEducation(ArrayList<CvViewEducationBean> education) {
        this.education = education;
    }

    public ArrayList<CvViewExperienceBean> getExperience() {
        return experience;
    }

    public void setExperience(ArrayList<CvViewExperienceBean> experience) {
        this.experience = experience;
    }

    public ArrayList<CvViewLanguageBean> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<CvViewLanguageBean> language) {
        this.language = language;
    }

    public ArrayList<CvViewProjectBean> getProject() {
        return project;
    }

    public void setProject(ArrayList<CvViewProjectBean> project) {
        this.project = project;
    }

    public ArrayList<CvViewTrainingBean> getTraining() {
        return training;
    }

    public void setTraining(ArrayList<CvViewTrainingBean> training) {
        this.training = training;
    }

    public ArrayList<CvViewAppendisBean> getAppendix() {
        return appendix;
    }

    public void setAppendix(ArrayList<CvViewAppendisBean> appendix) {
        this.appendix = appendix;
    }

    public ArrayList<CvViewAttachmentBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(ArrayList<CvViewAttachmentBean> attachment) {
        this.attachment = attachment;
    }
}
