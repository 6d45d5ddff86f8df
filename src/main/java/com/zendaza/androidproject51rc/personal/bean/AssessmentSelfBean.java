/*
 * Adds no fields or methods; an instance carries only BaseBean's members.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class AssessmentSelfBean extends BaseBean {
}
