package com.zendaza.androidproject51rc.pa.event

/** The result of an order's payment (status 1 paid, 2 not paid), posted to PaConfirmOrderActivity. */
class PaPayEvent {
    var status = 0
    var orderNum = ""
}
