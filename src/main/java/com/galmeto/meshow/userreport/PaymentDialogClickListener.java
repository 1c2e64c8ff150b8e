/*
 * Opens the payment-method screen from a dialog button, looking up the target class by name at run
 * time so this package needs no compile-time reference to it.
 */
package com.galmeto.meshow.userreport;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentDialogClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
        try {
            Intent fillmoneyIntent = new Intent(report, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            report.startActivity(fillmoneyIntent);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    final UserReport report;

    PaymentDialogClickListener(UserReport userReport)
    {
        report = userReport;
    }
}
