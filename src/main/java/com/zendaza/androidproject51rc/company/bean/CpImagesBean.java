/*
 * Holds a company's image data as two lists: environment images as nested Environment beans and
 * brand videos as CpVideoListBean entries. Both lists start as null, and each setter keeps the
 * list it is given, so its getter returns that same object. Environment is a non-static inner
 * class, so each instance is created through an enclosing CpImagesBean.
 */
package com.zendaza.androidproject51rc.company.bean;

import com.zendaza.androidproject51rc.bean.CpVideoListBean;

import java.util.ArrayList;

public class CpImagesBean extends BaseBean {
    /**
     * Null until setEnvironment is called, so callers must check before iterating either list.
     */
    private ArrayList<Environment> environment;
    private ArrayList<CpVideoListBean> brandVideo;

    public ArrayList<Environment> getEnvironment() {
        return environment;
    }

    public void setEnvironment(ArrayList<Environment> environment) {
        this.environment = environment;
    }

    public ArrayList<CpVideoListBean> getBrandVideo() {
        return brandVideo;
    }

    public void setBrandVideo(ArrayList<CpVideoListBean> brandVideo) {
        this.brandVideo = brandVideo;
    }

    //企业环境图
    public class Environment extends BaseBean {
        /**
         * Strings default to empty and ints to 0. hasPassed is a String and checkMan an int, so
         * the pass state is read as text and the checker as a number.
         */
        private String id = "";
        private String cpMainID = "";
        private int imgType = 0;
        private String imgFile = "";
        private String addDate = "";//添加日期
        private String hasPassed = "";//是否通过
        private int checkMan = 0;//审核人
        private String checkDate = "";//审核日期
        private String checkMessage = "";
        private String description = "";//描述

        /**
         * fileUrl and imgFile are separate fields. Setting one does not change the other, so both
         * must be filled when both are read.
         */
        private String fileUrl = "";

        /**
         * A plain stored counter. Nothing here increments it, so it changes only through
         * setClickNumber.
         */
        private int clickNumber = 0;

        public int getClickNumber() {
            return clickNumber;
        }

        public void setClickNumber(int clickNumber) {
            this.clickNumber = clickNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCpMainID() {
            return cpMainID;
        }

        public void setCpMainID(String cpMainID) {
            this.cpMainID = cpMainID;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getImgFile() {
            return imgFile;
        }

        public void setImgFile(String imgFile) {
            this.imgFile = imgFile;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getHasPassed() {
            return hasPassed;
        }

        public void setHasPassed(String hasPassed) {
            this.hasPassed = hasPassed;
        }

        public int getCheckMan() {
            return checkMan;
        }

        public void setCheckMan(int checkMan) {
            this.checkMan = checkMan;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getCheckMessage() {
            return checkMessage;
        }

        public void setCheckMessage(String checkMessage) {
            this.checkMessage = checkMessage;
        }
    }
}
