/*
 * Tests the coin flow between two accounts against the test server. Send checks its form and hands
 * address, amount and coin to the PIN screen. The PIN screen posts the transfer, plays a sound,
 * and either opens history or returns a refusal reason that Send shows as a toast. Other tests
 * cover the scanner filling Send's address, Receive showing and copying the account's own address
 * with its QR image, and the history list with its date filter and screenshot. balanceOf reads
 * balances straight from the API, and recordSounds captures played sounds through
 * ShadowMediaPlayer.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdara.switchapp.Activity.EnterPinNumber;
import com.ixdara.switchapp.Activity.HomeActivity;
import com.ixdara.switchapp.Activity.ReceiveActivity;
import com.ixdara.switchapp.Activity.ScannerActivity;
import com.ixdara.switchapp.Activity.SendActivity;
import com.ixdara.switchapp.Activity.TransactionActivity;
import com.ixdara.switchapp.DBSQLite.DBHandler;
import com.ixdara.switchapp.Models.AddressBook;
import com.ixdara.switchapp.Utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

/** Send, PIN and transfer, scan, receive, history. */
public class TransferTest extends AppTest {

    /**
     * Waits until the balance text is non-empty, since Send loads it after opening.
     */
    private static SendActivity openSend(HomeActivity home) {
        Flow.click(home, R.id.layout_send);
        SendActivity send = Flow.openNext(home, SendActivity.class);
        Flow.waitFor(() -> Flow.text(send, R.id.balance_coin).length() > 0);
        return send;
    }

    private static String balanceOf(String userId, String userNo) throws Exception {
        // Pulls the balance value out of the raw JSON text with a regex; if no "balance" field
        // matches, the whole answer comes back unchanged.
        String answer = Flow.post("balance_api", "user_id=" + userId + "&user_no=" + userNo);
        return answer.replaceAll(".*\"balance\":\"([^\"]*)\".*", "$1");
    }

    /** The PIN screen as Send hands over to it. */
    private static EnterPinNumber pinScreen(SendActivity send, String address, String amount) {
        // Fills name, address and amount, taps transfer and requires the PIN screen to open, so
        // the given values must pass Send's own checks.
        Flow.type(send, R.id.name_address, "Bob");
        Flow.type(send, R.id.address, address);
        Flow.type(send, R.id.edit_coin, amount);
        Flow.click(send, R.id.btn_transfer);
        return Flow.openNext(send, EnterPinNumber.class);
    }

    private static List<String> recordSounds() {
        List<String> played = new ArrayList<>();
        // Each data source handed to a MediaPlayer is recorded in play order; returning an empty
        // MediaInfo lets playback go ahead.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo();
        });
        return played;
    }

    private static String sound(int raw) {
        // Builds the same data-source string a MediaPlayer receives for this package's raw
        // resource, for comparison with the recorded sounds.
        return DataSource.toDataSource("android.resource://com.ixdara.switchapp/" + raw).toString();
    }

    @Test
    public void sendShowsTheBalanceTakesTheRecipientFromTheAddressBookAndHandsOverToThePinScreen() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        AddressBook bob = new AddressBook();
        bob.setName("Bob");
        bob.setAddress("SWbob");
        bob.setCreateDate("2026-01-01 10:00:00");
        // Saves an address-book entry so the name field has something to suggest.
        new DBHandler(home).insertAddressBook(bob);
        SendActivity send = openSend(home);
        // The new account's 1000 is shown with its fraction padded to ".0".
        assertEquals("1,000.0", Flow.text(send, R.id.balance_coin));

        AutoCompleteTextView name = send.findViewById(R.id.name_address);
        name.setText("Bo");
        // Typing "Bo" narrows the suggestions to the single saved entry.
        Flow.waitFor(() -> name.getAdapter().getCount() == 1);
        name.showDropDown(); // the suggestions that the host shows under the field
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Picking the suggestion fills both the name and its saved address.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Bob", Flow.text(send, R.id.name_address));
        assertEquals("SWbob", Flow.text(send, R.id.address));

        Flow.type(send, R.id.edit_coin, "999.5");
        Flow.click(send, R.id.btn_transfer);
        // The intent to the PIN screen carries the address, the amount exactly as typed, and the
        // coin name.
        Intent pin = Flow.nextStarted(send);
        assertEquals(EnterPinNumber.class.getName(), pin.getComponent().getClassName());
        assertEquals("SWbob", pin.getStringExtra("COIN_ADDRESS"));
        assertEquals("999.5", pin.getStringExtra("COIN_NUMBER"));
        assertEquals("SWITCH", pin.getStringExtra("COIN_NAME"));
    }

    @Test
    public void sendRefusesAMissingNameAddressOrAmountAndOneOverTheBalance() throws Exception {
        SendActivity send = openSend(Flow.newAccountAtHome());
        // Rows are name, address, amount, expected message. An empty amount gets the same message
        // as 1000.5, which is over the 1000 balance.
        String[][] steps = {
                {"", "", "", "request_wallet_name"},
                {"Bob", "", "", "request_wallet_address"},
                {"Bob", "SWbob", "", "exceeded_the_number_of_coins"},
                {"Bob", "SWbob", "1000.5", "exceeded_the_number_of_coins"},
        };
        Flow.expectRefusals(send, R.id.btn_transfer, new int[]{R.id.name_address, R.id.address, R.id.edit_coin}, steps);
        // No refused tap starts the PIN screen.
        assertEquals(null, shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void theRightPinSendsTheCoinsPlaysTheSuccessSoundAndOpensTheHistory() throws Exception {
        List<String> played = recordSounds();
        JsonObject bob = Flow.joinAndGetLogin(Flow.newMemberId());
        HomeActivity home = Flow.newAccountAtHome();
        SendActivity send = openSend(home);
        EnterPinNumber pin = pinScreen(send, bob.get("addr").getAsString(), "100");

        // A wrong PIN shows a dialog and plays no sound, as the single-entry sound list below
        // confirms.
        Flow.type(pin, R.id.pin_number, "9999");
        Flow.click(pin, R.id.btn_done);
        assertEquals(pin.getString(R.string.fail_check_pin), Flow.dialogText());
        Flow.confirmDialog();
        Flow.type(pin, R.id.pin_number, "1234");
        Flow.click(pin, R.id.btn_done);
        TransactionActivity history = Flow.openNext(pin, TransactionActivity.class);
        assertEquals(Arrays.asList(sound(R.raw.succeed)), played);
        assertTrue(pin.isFinishing());

        // Bob ends at 1100 while the sender ends at 899.9: the sender's 1000 minus 100 minus a
        // further 0.1.
        assertEquals("1100", balanceOf(bob.get("user_id").getAsString(), bob.get("user_no").getAsString()));
        assertEquals("899.9", balanceOf(SharedPrefManager.getId("SWITCH"), SharedPrefManager.getNo("SWITCH")));
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.lv_history)).getAdapter().getItemCount());
        // Delivering the PIN screen's result to Send closes Send as well.
        Flow.returnResult(send, pin);
        assertTrue(send.isFinishing());
    }

    @Test
    public void eachRefusedTransferReturnsItsReasonToSendAsAToast() throws Exception {
        List<String> played = recordSounds();
        String bob = Flow.joinAndGetLogin(Flow.newMemberId()).get("addr").getAsString();
        SendActivity send = openSend(Flow.newAccountAtHome());
        // Each case is address, amount, expected toast. Sending the whole 1000 balance fails for
        // fees, and an unknown address fails as a transmission error.
        String[][] cases = {
                {bob, "1000", "Lack of fees"},
                {"SWnobody", "5", "Transmission error"},
        };
        for (String[] refused : cases) {
            EnterPinNumber pin = pinScreen(send, refused[0], refused[1]);
            Flow.type(pin, R.id.pin_number, "1234");
            Flow.click(pin, R.id.btn_done);
            Flow.waitFor(pin::isFinishing);
            // A refusal cancels the PIN screen; its reason reaches Send as a toast, and Send stays
            // open.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
            Flow.returnResult(send, pin);
            assertEquals(refused[2], ShadowToast.getTextOfLatestToast());
            assertFalse(send.isFinishing());
        }
        // Opened directly with 5000, bypassing Send's balance check, so the server's over-balance
        // refusal comes back as REP_REASON.
        Intent overBalance = new Intent(send, EnterPinNumber.class).putExtra("COIN_ADDRESS", bob)
                .putExtra("COIN_NUMBER", "5000").putExtra("COIN_NAME", "SWITCH");
        EnterPinNumber pin = Flow.open(EnterPinNumber.class, overBalance);
        Flow.type(pin, R.id.pin_number, "1234");
        Flow.click(pin, R.id.btn_done);
        Flow.waitFor(pin::isFinishing);
        assertEquals("The amount is larger than the remaining balance", shadowOf(pin).getResultIntent().getStringExtra("REP_REASON"));
        // Three refusals give three failed sounds: two from the loop and this one.
        assertEquals(Arrays.asList(sound(R.raw.failed), sound(R.raw.failed), sound(R.raw.failed)), played);

        // answers that are not JSON, such as a server's error page
        Flow.runTasksInPlace();
        // A non-JSON error page for the transfer is reported as a transmission error.
        try (AutoCloseable failing = Flow.answer("/send_coin_api", 500, Flow.ERROR_PAGE)) {
            EnterPinNumber failed = pinScreen(send, bob, "5");
            Flow.type(failed, R.id.pin_number, "1234");
            Flow.click(failed, R.id.btn_done);
            assertEquals("Transmission error", shadowOf(failed).getResultIntent().getStringExtra("REP_REASON"));
        }
        try (AutoCloseable failing = Flow.answer("/balance_api", 500, Flow.ERROR_PAGE)) {
            // Send opened while the balance answer is an error page must survive idling the main
            // looper; no assertion follows, so the test passes if nothing throws.
            Flow.open(SendActivity.class, new Intent(send, SendActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theScannersResultFillsSendsAddress() throws Exception {
        SendActivity send = openSend(Flow.newAccountAtHome());
        Flow.click(send, R.id.ScannerOpen);
        ScannerActivity scanner = Flow.openNext(send, ScannerActivity.class);
        // Keeps the camera that the scanner view opened, to check later that destroying the
        // scanner releases it.
        Camera opened = ReflectionHelpers.getField(scanner.findViewById(R.id.scanner), "camera");

        Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is a square as tall as the preview, so it fits in the frame's left part.
        BitMatrix code = new QRCodeWriter().encode("SWscanned", BarcodeFormat.QR_CODE, size.height, size.height);
        // The frame is a full-size luminance plane followed by half as many chroma bytes; filling
        // with 128 makes the chroma neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luminance is 0 for dark modules and 255 everywhere else, including the columns
                // right of the code.
                frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
            }
        }
        ((ZBarScannerView) scanner.findViewById(R.id.scanner)).onPreviewFrame(frame, camera);

        // A decoded code finishes the scanner, and its result fills Send's address field.
        assertTrue(scanner.isFinishing());
        Flow.returnResult(send, scanner);
        assertEquals("SWscanned", Flow.text(send, R.id.address));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(scanner);
        assertTrue(shadowOf(opened).isReleased());
    }

    @Test
    public void receiveShowsTheOwnAddressItsQrImageAndCopiesIt() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        String addr = SharedPrefManager.getInstance(home).getStringExtra("USER_ADDR");
        Flow.click(home, R.id.layout_receive);
        ReceiveActivity receive = Flow.openNext(home, ReceiveActivity.class);
        assertEquals(addr, Flow.text(receive, R.id.address_wallet));

        ImageView qr = receive.findViewById(R.id.im_receive);
        // The QR bitmap is set after the screen opens, so the test waits for it.
        Flow.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decodes the shown bitmap back to text and expects the account's own address.
        assertEquals(addr, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        Flow.click(receive, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) receive.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(addr, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyListsTheTransfersFiltersByDateAndSavesAScreenshot() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        JsonObject bob = Flow.joinAndGetLogin(Flow.newMemberId());
        // Bob sends 7 to this account directly through the API, so history has exactly one entry.
        Flow.post("send_coin_api", "user_id=" + bob.get("user_id").getAsString() + "&user_no=" + bob.get("user_no").getAsString()
                + "&coin_no=SWITCH&addr=" + SharedPrefManager.getInstance(home).getStringExtra("USER_ADDR") + "&amount=7");
        Flow.click(home, R.id.layout_transaction);
        TransactionActivity history = Flow.openNext(home, TransactionActivity.class);
        RecyclerView list = history.findViewById(R.id.lv_history);
        Flow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Searching today's date keeps the single entry; a prefix that no entry's date starts with
        // empties the list.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        Flow.type(history, R.id.edit_search, today);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Flow.type(history, R.id.edit_search, "1999-");
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 0);

        File storage = Environment.getExternalStorageDirectory();
        // Remembers the existing files, so only the file this tap writes is counted.
        List<String> before = Arrays.asList(storage.list() == null ? new String[0] : storage.list());
        Flow.click(history, R.id.btn_take_photo);
        File[] saved = storage.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertEquals(1, saved.length);
        // The file name is the save time, written as date_hour-minute-second.jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // The file begins with the JPEG start-of-image marker FF D8.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        assertEquals("Take a photo success", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Points external storage at a directory that does not exist; a save attempt there shows
        // no toast.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath().resolve("not-mounted"));
        Flow.click(history, R.id.btn_take_photo);
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void historyOpensAtOnceAndListsAnEntryOfAnyType() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        CountDownLatch slow = new CountDownLatch(1);
        // A single entry with type 9; the test expects it to be listed whatever its type.
        String entry = "{\"history\":[{\"c_type\":\"9\",\"c_time\":\"1700000000\",\"c_amount\":\"5\","
                + "\"c_category\":\"SWITCH\",\"c_result\":\"\"}]}";
        // The answer waits for the latch, which is released only once the screen is open, so
        // opening must not wait for history.
        try (AutoCloseable answer = Flow.answerWhenOpened(slow, "/history_api", 200, entry)) {
            Flow.click(home, R.id.layout_transaction);
            TransactionActivity history = Flow.openNext(home, TransactionActivity.class);
            slow.countDown();
            RecyclerView list = history.findViewById(R.id.lv_history);
            Flow.waitFor(() -> list.getChildCount() == 1);
        }
        Flow.runTasksInPlace();
        try (AutoCloseable failing = Flow.answer("/history_api", 500, Flow.ERROR_PAGE)) {
            // Building the screen while history answers with an error page must not throw.
            Robolectric.buildActivity(TransactionActivity.class).setup();
        }
    }
}
