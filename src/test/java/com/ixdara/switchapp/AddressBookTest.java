/*
 * Drives the address book screen under Robolectric against the test servers. The tests cover
 * saving a recipient typed on Send and picking it back, refusing empty fields and reused names,
 * and deleting after a long press. The helpers open the book, wait for a list row to be laid out,
 * and fill and save the two form fields. The row counts of 1 and 0 assume the book holds only what
 * the test itself saved.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdara.switchapp.Activity.AddressActivity;
import com.ixdara.switchapp.Activity.HomeActivity;
import com.ixdara.switchapp.Activity.SendActivity;
import com.ixdara.switchapp.DBSQLite.DBHandler;
import com.ixdara.switchapp.Models.AddressBook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The address book. */
public class AddressBookTest extends AppTest {

    private static AddressActivity openAddressBook() {
        return Flow.open(AddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
    }

    private static View row(AddressActivity book, int position) {
        RecyclerView list = book.findViewById(R.id.lv_address);
        // Rows exist only after the adapter is filled and the looper has run, so this waits until
        // the zero-based position is present.
        Flow.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void save(AddressActivity book, String name, String address) {
        Flow.type(book, R.id.name, name);
        Flow.type(book, R.id.address_wallet, address);
        Flow.click(book, R.id.btn_save);
    }

    @Test
    public void anAddressSavedFromSendIsListedAndPickingItFillsSend() throws Exception {
        // Send opens only from Home, which needs a logged-in account.
        HomeActivity home = Flow.newAccountAtHome();
        Flow.click(home, R.id.layout_send);
        SendActivity send = Flow.openNext(home, SendActivity.class);
        Flow.type(send, R.id.name_address, "Carol");
        Flow.type(send, R.id.address, "SWcarol");
        Flow.click(send, R.id.save_recipient);
        AddressActivity book = Flow.openNext(send, AddressActivity.class);
        assertEquals("Carol", Flow.text(book, R.id.name));

        Flow.click(book, R.id.btn_save);
        View carol = row(book, 0);
        assertEquals("Carol", Flow.text(book, R.id.name_address));
        assertEquals("", Flow.text(book, R.id.name));

        // Clearing Send's fields first shows that the values really come back from the picked row.
        Flow.type(send, R.id.name_address, "");
        Flow.type(send, R.id.address, "");
        // A plain tap picks the address and finishes the book with a result, which returnResult
        // then delivers to Send.
        carol.performClick();
        assertTrue(book.isFinishing());
        Flow.returnResult(send, book);
        assertEquals("Carol", Flow.text(send, R.id.name_address));
        assertEquals("SWcarol", Flow.text(send, R.id.address));
    }

    @Test
    public void savingRefusesAnEmptyNameOrAddressAndANameAlreadyUsed() {
        AddressActivity book = openAddressBook();
        // Each step lists the name, the address, and the name of the string resource that the
        // refusal dialog must show.
        String[][] steps = {
                {"", "SWdave", "required_wallet_target_name"},
                {"Dave", "", "required_wallet_address"},
        };
        Flow.expectRefusals(book, R.id.btn_save, new int[]{R.id.name, R.id.address_wallet}, steps);
        save(book, "Dave", "SWdave");
        // Reusing a name with a different address is refused, so the database still has one row.
        save(book, "Dave", "SWother");
        assertEquals(book.getString(R.string.name_already_exists), Flow.dialogText());
        assertEquals(1, new DBHandler(book).select().size());
    }

    @Test
    public void aLongPressAsksBeforeDeletingAndDoesNotPickTheAddress() {
        AddressBook erin = new AddressBook();
        erin.setName("Erin");
        erin.setAddress("SWerin");
        erin.setCreateDate("2026-01-01 10:00:00");
        new DBHandler(RuntimeEnvironment.getApplication()).insertAddressBook(erin);
        AddressActivity book = openAddressBook();

        View row = row(book, 0);
        // Simulates a press: the looper clock runs past the tap and long-press timeouts plus a 100
        // ms margin, so the long-press callback fires before the release.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike a tap, a long press must leave the screen open.
        assertFalse(book.isFinishing());
        assertEquals(book.getString(R.string.confirm_delete), Flow.dialogText());
        Flow.confirmDialog();
        // Confirming removes the row from both the database and the adapter.
        assertEquals(0, new DBHandler(book).select().size());
        assertEquals(0, ((RecyclerView) book.findViewById(R.id.lv_address)).getAdapter().getItemCount());
    }
}
