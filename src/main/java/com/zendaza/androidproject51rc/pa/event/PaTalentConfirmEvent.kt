package com.zendaza.androidproject51rc.pa.event

/**
 * A talent assessment picked or paid: type 1 opens assessTypeID's assessment, else its order (name, price); status 1
 * paid, 2 not paid, with the assessment's id, price and name.
 */
class PaTalentConfirmEvent {
    var status = 0
    var type = 0
    var assessTypeID = ""
    var name = ""
    var price = ""
    var talentId = ""
    var talentPrice = ""
    var talentName = ""
}
