/*
 * Orders Email objects by unread count, with the largest count first, for sorting calls that take
 * a raw Comparator.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.Email;

import java.util.Comparator;

class EmailComparator implements Comparator {
    final Fragment_Email emailFragment;

    EmailComparator(Fragment_Email fragment_Email) {
        this.emailFragment = fragment_Email;
    }

    // higher count sorts first
    public int compareByCount(Email email1, Email email2) {
        // Explicit branches avoid the int overflow that subtraction could hit; counts 5 and 2 give
        // -1, so the email with 5 sorts first.
        int cnt1 = email1.getUnreadCount();
        int cnt2 = email2.getUnreadCount();

        if (cnt1 > cnt2) {
            return -1;
        } else if (cnt1 < cnt2) {
            return 1;
        } else {
            return 0;
        }
    }
    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must be Email, or the cast throws ClassCastException.
        return compareByCount((Email) arg0, (Email) arg1);
    }
}
