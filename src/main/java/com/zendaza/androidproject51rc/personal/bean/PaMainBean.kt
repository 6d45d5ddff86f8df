/*
 * Holds one personal account's profile as plain mutable fields, inheriting Serializable and JSON
 * toString from BaseBean so it can be passed around or printed whole. Every field has a default,
 * so the class also has a no-argument constructor.
 */
package com.zendaza.androidproject51rc.personal.bean

class PaMainBean: BaseBean() {
    /**
     * String fields start empty but are nullable, so readers must still handle null from any
     * assignment.
     */
    var id: String? = ""
    var userName: String? = ""
    var userNameLower: String? = ""
    var password: String? = ""
    var name: String? = ""
    var email: String? = ""
    var gender: String? = ""
    var birthDay: String? = ""
    var livePlace: String? = ""
    var livePlaceValue: String? = ""
    var accountPlace: String? = ""
    var accountPlaceValue: String? = ""
    var growPlace: String? = ""
    var growPlaceValue: String? = ""
    var mobile: String? = ""
    var onlineContact: String? = ""
    var onlineContactValue: String? = ""
    var onlineContactNo: String? = ""
    var homepage: String? = ""
    var marriage: String? = ""
    var marriageValue: String? = ""
    var nation: String? = ""
    var nationValue: String? = ""
    var height: String? = ""
    var dcCareerStatus: String? = ""
    var careerStatusValue: String? = ""
    var hasPhoto: String? = ""
    var hideConditions: String? = ""
    var lastLoginDate: String? = ""
    var lastModifyDate: String? = ""
    var mobileRegion: String? = ""
    var isReceiveSms: String? = ""
    var perfectDate: String? = ""
    var mobileVerifyDate: String? = ""
    var emailVerifyDate: String? = ""
    var isAppNotice: String? = ""
    var isWeixinNotice: String? = ""
    var isUseYourFood: String? = ""
    var dcMapPlaceID: String? = ""
    var mapPlace: String? = ""
    var photoUrl: String? = ""
    var age: String? = ""
    var weChatOpenId: String? = ""
    var addDate: String? = ""
    /**
     * Counters start at zero and cannot be null.
     */
    var chatNoView: Int = 0
    /**
     * 订单数量
     */
    var orderCount: Int = 0
    /**
     * 投诉数量
     */
    var plaintCount: Int = 0
    var consultantId: Int = 0
    /**
     * Unlike the fields above, the consultant's text fields are non-null and start empty.
     */
    var consultantPhoto: String = ""
    var consultantName: String = ""
}
