/*
 * Click handler for the complaint form's submit view. It reads the name, mobile, email and
 * complaint text fields and checks them in a fixed order; on the first failure it shows a single
 * toast with that field's message. When every check passes it needs the loaded job detail. If the
 * detail is still null it starts another load and returns, so the user must tap again; otherwise
 * it starts SubmitComplaintTask with the job id, the CA main id and the screen's Code param.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.EditText;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.pa.bean.JobInfo;

import org.jetbrains.anko.AsyncKt;

final class SubmitClickListener implements View.OnClickListener {
    final PaJobComplaintsActivity activity;

    SubmitClickListener(PaJobComplaintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String message;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // Only the submit view is handled; clicks from any other view id return silently.
        if (view.getId() != R.id.tv_addcomplaints_title) {
            return;
        }

        EditText nameEdit = (EditText) activity.findCachedView(R.id.et_complaints_name);
        Intrinsics.checkExpressionValueIsNotNull(nameEdit, "et_complaints_name");
        String name = nameEdit.getText().toString();

        EditText mobileEdit = (EditText) activity.findCachedView(R.id.et_complaints_mobile);
        Intrinsics.checkExpressionValueIsNotNull(mobileEdit, "et_complaints_mobile");
        String mobile = mobileEdit.getText().toString();

        EditText emailEdit = (EditText) activity.findCachedView(R.id.et_complaints_emaile);
        Intrinsics.checkExpressionValueIsNotNull(emailEdit, "et_complaints_emaile");
        String email = emailEdit.getText().toString();

        EditText comTextEdit = (EditText) activity.findCachedView(R.id.et_complaints_comtext);
        Intrinsics.checkExpressionValueIsNotNull(comTextEdit, "et_complaints_comtext");
        String comText = comTextEdit.getText().toString();

        // Checks run in the order name, mobile, email, reason, and each one runs only once the
        // earlier ones pass. For example, a form with an empty name and an empty mobile reports
        // only the name.
        boolean nameEmpty = false;
        if (name.length() == 0) {
            nameEmpty = true;
        }
        if (nameEmpty) {
            message = "联系人不能为空！";
        } else {
            // The Chinese-only name rule and the mobile format rule live in CommonUtils; the email
            // is checked here only for being non-empty.
            boolean isOnly = CommonUtils.isChineseOnly(name);
            if (!isOnly) {
                message = "联系人只能输入汉字";
            } else {
                boolean fieldEmpty = false;
                if (mobile.length() == 0) {
                    fieldEmpty = true;
                }

                if (fieldEmpty) {
                    message = "手机号码不能为空！";
                } else {
                    boolean mobileValid = CommonUtils.isValidMobile(mobile);
                    if (!mobileValid) {
                        message = "手机号码格式错误";
                    } else {
                        fieldEmpty = false;
                        if (email.length() == 0) {
                            fieldEmpty = true;
                        }

                        if (fieldEmpty) {
                            message = "联系邮箱不能为空！";
                        } else {
                            fieldEmpty = false;
                            if (comText.length() == 0) {
                                fieldEmpty = true;
                            }

                            if (fieldEmpty) {
                                message = "投诉原因不能为空！";
                            } else {
                                // Job details are needed for the complaint; reload them if they are missing
                                if (activity.getJobDetail() == null) {
                                    // The load is asynchronous, so this tap submits nothing. The
                                    // form contents stay, and a later tap can proceed once
                                    // ApplyJobDetailAction has stored the detail.
                                    activity.loadJobDetail();
                                    return;
                                }

                                JobInfo jobInfo = activity.getJobDetail();
                                if (jobInfo == null) {
                                    Intrinsics.throwNpe();
                                }

                                // The job id is sent to the API as text; for example, ID 1234
                                // becomes "1234".
                                String jobIdStr = String.valueOf(jobInfo.getID());
                                jobInfo = activity.getJobDetail();
                                if (jobInfo == null) {
                                    Intrinsics.throwNpe();
                                }

                                // The caMainId comes from the job detail, while the user's
                                // paMainId is read later by SubmitComplaintTask from the activity.
                                int caMainId = jobInfo.getCaMainID();
                                String strCode = activity.getStringParam("Code");

                                AsyncKt.doAsync(activity, null,
                                        new SubmitComplaintTask(this, jobIdStr, comText, name,
                                                mobile, email, caMainId, strCode));
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a validation check fails, because every path that passes all checks
        // returns earlier.
        activity.showToast(message, new int[0]);
    }
}
