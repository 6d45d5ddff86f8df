package com.zendaza.androidproject51rc.pa.event

/** Posted on the EventBus when the one-minute CV is saved. */
class PaOneMinuteFinishEvent
