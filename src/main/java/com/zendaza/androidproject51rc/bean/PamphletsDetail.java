/*
 * Holds one brochure's id, title, owning company, description and attachment file name as plain
 * Strings with getters and setters.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A campus brochure of a company in a list of its other brochures.
 */
public class PamphletsDetail {
	private String ID;
	private String Title;
	private String CompanyID;
	private String CompanyName;
	/**
	 * Description is stored unchanged and is null when it was never set.
	 */
	private String Description;
	/**
	 * AttachmentName holds a name only, and the bean keeps no link to the attachment itself.
	 */
	private String AttachmentName;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		this.CompanyID = companyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getAttachmentName() {
		return AttachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.AttachmentName = attachmentName;
	}
}
