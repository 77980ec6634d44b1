package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.tenant.TenantSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tenant's billing (pending bills, payment by receipt, history, statements) and applications. */
@RunWith(RobolectricTestRunner.class)
public class BillingApplicationTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void pendingBillsShowWithTheirTotal() {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        View first = row(billing.findViewById(R.id.recyclerViewList), 0);
        assertEquals("Maintenance fee January 2024", ((TextView) first.findViewById(R.id.textLatest)).getText().toString());
        assertEquals("150", ((TextView) first.findViewById(R.id.textAmount)).getText().toString());
        assertEquals(2, ((RecyclerView) billing.findViewById(R.id.recyclerViewList)).getAdapter().getItemCount());
        assertEquals("RM 200.0", ((TextView) billing.findViewById(R.id.textTotalAmount)).getText().toString());
    }
}
