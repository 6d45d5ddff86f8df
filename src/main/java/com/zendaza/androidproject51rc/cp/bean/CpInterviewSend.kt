package com.zendaza.androidproject51rc.cp.bean

import com.zendaza.androidproject51rc.bean.Dictionary

class CpInterviewSend {
    var intReceiveNum = 0
    var intRemainSmsCnt: Int = 0
    var intUseSmsCnt: Int = 0
    var intShowIndex:Int = 0
    /**
     * Both lists start empty and, being non-null types, are never null.
     */
    var arrTemplates= ArrayList<CpInterview>()
    var arrJobList= ArrayList<Dictionary>()
    var strCvNotice = ""

    // cp2b
    // The names the interview send screen reads; status: SMS left to send with the notice (0: none)
    val jobList get() = arrJobList
    val templateList get() = arrTemplates
    val status get() = intRemainSmsCnt
}
