package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.mine.resume.GenerateResumeImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The resume preview and the resume image, opened from the overview. */
public class MyResumePreviewActivityTest extends MineTestBase {

    @Test
    public void previewSharesLinkAndMakesResumeImage() throws Exception {
        loginPersonal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyResumeInfoActivity overview = MyResumeInfoActivityTest.openResume();
        click(overview, R.id.resume_info_pre_view_ll);
        MyResumePreviewActivity preview = follow(overview, MyResumePreviewActivity.class);
        waitFor(() -> "张三".equals(text(preview, R.id.resume_preview_pa_name_tv)), 5000);
        assertEquals("我的简历", text(preview, R.id.resume_preview_name_tv));
        assertEquals("13800000001", text(preview, R.id.resume_preview_live_phone_tv));

        click(preview, R.id.cv_view_share_iv);
        clickText(popup(), "复制链接");
        String link = ((ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri().toString();
        assertTrue(link, link.contains("/personal/cv/preview?id=5001"));
        click(preview, R.id.cv_view_share_iv);
        clickText(popup(), "生成图片");
        GenerateResumeImageActivity image = follow(preview, GenerateResumeImageActivity.class);
        idleFor(1500);
        assertNotNull(image.getMBitmap());
        click(image, R.id.resume_generate_wechat_tv);
        assertEquals("您当前尚未安装微信客户端", toast());
        click(image, R.id.resume_generate_save_tv);
        assertEquals("图片已保存到相册", toast());
    }
}
