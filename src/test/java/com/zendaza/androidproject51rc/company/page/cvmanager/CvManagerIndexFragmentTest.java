package com.zendaza.androidproject51rc.company.page.cvmanager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;

import org.junit.Test;

public class CvManagerIndexFragmentTest extends CpUserSteps {

    @Test
    public void appliedList() throws Exception {
        CpMainActivity main = openMain(1, 0);
        View root = main.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.cv_manager_index_rv) > 0, 5000);
        System.out.println("TEXTS\n" + texts(root));
    }
}
