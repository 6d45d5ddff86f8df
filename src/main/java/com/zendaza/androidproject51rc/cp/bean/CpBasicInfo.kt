package com.zendaza.androidproject51rc.cp.bean

/**
 * 公司基本信息
 */
class CpBasicInfo {
    var code = ""
    var cpMainID = 0
    var cpName = ""
    var caMainID = 0
    var dcCpKindId = 0
    /**
     * Stored as a String, unlike the other dc ids, which are Int; it defaults to empty, not 0.
     */
    var dcIndustryId=""
    var industryName = ""
    var cpKindName = ""
    var dcCpSizeId = 0
    var cpSizeName = ""
    var zipCode = ""
    var homePage = ""
    var dcRegionID = 0
    var regionName = ""
    var address = ""
    var summary = ""
    var intMaxJobNum = 0
    var memberType = 0
    var lat = ""
    var lng = ""

    // The names the basic info screen (CpBasicInfoActivity) reads and writes
    var homepage get() = homePage
        set(value) { homePage = value }
    var industryId get() = dcIndustryId
        set(value) { dcIndustryId = value }
    var cpNatureId get() = dcCpKindId
        set(value) { dcCpKindId = value }
    var cpSizeId get() = dcCpSizeId
        set(value) { dcCpSizeId = value }
    var latitude get() = lat
        set(value) { lat = value }
    var longitude get() = lng
        set(value) { lng = value }

    // cp3b
    // More names the basic info screen reads and writes: a loaded company has its id (0: no data),
    // nameModifyCount is how often its name was changed
    var nameModifyCount = 0
    val resultCode get() = cpMainID
    val cpNatureName get() = cpKindName
    var zip get() = zipCode
        set(value) { zipCode = value }
    var caMainId get() = caMainID
        set(value) { caMainID = value }
    var cpMainId get() = cpMainID
        set(value) { cpMainID = value }
    var cpCode get() = code
        set(value) { code = value }
}
