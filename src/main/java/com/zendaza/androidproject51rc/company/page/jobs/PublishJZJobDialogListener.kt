/*
 * Click listener for the JZ duplicate-job warning dialog; all four handlers are empty, so closing
 * it or pressing any button runs nothing further here.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class PublishJZJobDialogListener : CpHintDialogUtil.DialogOnclickListener {
    /*
      * 对话框点击 关闭 事件
      */
    override fun DialogClose() {

    }

    /*
     * 对话框只有一个确认按钮的点击事件
     */
    override fun DialogOneConfirm() {

    }

    /*
     * 对话框有两个按钮的左边点击事件
     */
    override fun DialogTwoLeft() {

    }

    /*
     * 对话框有两个按钮的右边点击事件
     */
    override fun DialogTwoRight() {

    }
}
