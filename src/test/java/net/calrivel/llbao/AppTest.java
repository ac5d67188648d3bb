/*
 * Robolectric end-to-end tests of the app against a local AccountServer. Each test starts a fresh
 * MainActivity, drives buttons and dialogs by clicking and typing, and checks on-screen text,
 * toasts, and started activities and services. The server starts once with port 0 requested, and
 * its actual port goes into llbao.server before any test runs. Replies arrive off the main thread,
 * so the helpers wait while a wait dialog shows and run the main looper.
 */
package net.calrivel.llbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.*;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import llbao.AccountServer;
import net.calrivel.llbao.activity.GameActivity;
import net.calrivel.llbao.bean.ProBean;
import net.calrivel.llbao.utils.ProfileUtils;
import net.calrivel.llbaoitemtouch.ItemTouchHelperCallBack;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Shared by all tests. accountErrorsAreShown stops it and replaces it with a new one on the
     * same port.
     */
    static AccountServer server;
    /**
     * Counts registrations across all tests, so every new account name is unique: user1, user2,
     * and so on.
     */
    static int accounts;
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer(0, "stubs/lines.txt");
        // Constants fixes its URLs when it first loads, so this has to happen before anything
        // touches it.
        System.setProperty("llbao.server", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void startApp() {
        // The logged-in user is static, so it is cleared to stop one test's login from leaking
        // into the next.
        ClientApp.user = null;
        main = Robolectric.setupActivity(MainActivity.class);
    }

    static void idle(int millis) {
        // Runs the main-looper tasks that fall due within millis of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks, then waits while a request's wait dialog shows; returns the newest dialog. */
    static Dialog click(View view) throws InterruptedException {
        view.performClick();
        // Polls up to 500 times, 10 ms each (about 5 s), while the newest dialog is a showing
        // ProgressDialog, which means a request is in flight. Each pass runs posted work so the
        // response can arrive and dismiss it.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // One more pass lets work posted by the callback, such as a new dialog or toast, take
        // place before the newest dialog is read. If the click opened no dialog, this is simply
        // the latest earlier one.
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    Dialog press(int button) throws InterruptedException {
        return click(main.findViewById(button));
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Registers a new account from the login dialog, which then logs in with it; returns its name. */
    String register(boolean savePwd) throws InterruptedException {
        Dialog login = press(R.id.main_login);
        ((CheckBox) login.findViewById(R.id.dialog_login_savePwdcheckBox)).setChecked(savePwd);
        Dialog reg = click(login.findViewById(R.id.dialog_login_regBt));
        type(reg, R.id.dialog_reg_userEt, "user" + ++accounts);
        type(reg, R.id.dialog_reg_pwdEt, "pw");
        click(reg.findViewById(R.id.dialog_reg_regBt));
        // A successful registration leads to a login, which closes the login dialog.
        assertFalse(login.isShowing());
        return "user" + accounts;
    }

    ListView lines() throws InterruptedException {
        press(R.id.main_select);
        // The line list lives in the select dialog's view and is found through its fragment tag
        // "select".
        return main.getFragmentManager().findFragmentByTag("select").getView().findViewById(R.id.dialog_select_proList);
    }

    @Test
    public void startShowsAccountAndButtons() throws Exception {
        // Before login the account line reads 未登录, and recharge opens the login dialog, recognised
        // by its login button.
        assertEquals("未登录", text(main.findViewById(R.id.main_user)));
        assertNotNull(press(R.id.main_km).findViewById(R.id.dialog_login_loginBt));
        press(R.id.main_game);
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogInFillsUserAndSavesIt() throws Exception {
        String name = register(true);
        assertEquals(name, ClientApp.user.Name);
        // A fresh account on this server has 1024 total, today as its registration date, and the
        // same date with the year and dash removed (substring(5)) as its limit. OverDay is "0".
        assertEquals(1024, ClientApp.user.AllBytes);
        assertEquals(LocalDate.now().toString(), ClientApp.user.RegDate);
        assertEquals(LocalDate.now().toString().substring(5), ClientApp.user.LimitedDate);
        assertEquals("0", ClientApp.user.OverDay);
        assertTrue(text(main.findViewById(R.id.main_user)).startsWith(name));
        Dialog login = press(R.id.main_login);
        // Reopening login shows the saved name and, because the box was checked, the saved
        // password.
        assertEquals(name, text(login.findViewById(R.id.dialog_login_userEt)));
        assertEquals("pw", text(login.findViewById(R.id.dialog_login_pwdEt)));
        assertFalse(server.log.toString().contains("pass="));
    }

    @Test
    public void accountErrorsAreShown() throws Exception {
        String name = register(false);
        Dialog login = press(R.id.main_login);
        TextView pwd = login.findViewById(R.id.dialog_login_pwdEt);
        // With saving off, only the name is restored and the password field comes up empty.
        assertEquals("", text(pwd));
        ((CheckBox) login.findViewById(R.id.dialog_login_showPwdcheckBox)).setChecked(true);
        // Ticking show-password switches the field to visible-password text input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        View loginBt = login.findViewById(R.id.dialog_login_loginBt);
        click(loginBt);
        // The name is still filled from the saved account and the password is empty, so the
        // password message appears.
        assertToast("密码不能为空");
        type(login, R.id.dialog_login_userEt, "");
        click(loginBt);
        // Now both fields are empty and the name message is shown, so the name is checked before
        // the password.
        assertToast("用户名不能为空");
        type(login, R.id.dialog_login_userEt, name);
        pwd.setText("wrong");
        click(loginBt);
        assertToast("账号或者密码不正确噢，请重新输入");
        Dialog reg = click(login.findViewById(R.id.dialog_login_regBt));
        type(reg, R.id.dialog_reg_userEt, name);
        type(reg, R.id.dialog_reg_pwdEt, "pw");
        click(reg.findViewById(R.id.dialog_reg_regBt));
        // Registering an existing name shows the server's message and keeps the registration
        // dialog open.
        assertToast("用户名已存在");
        assertTrue(reg.isShowing());
        int port = server.port();
        // Stopping the server makes the next login fail at the connection level. finally restarts
        // it on the same port, so later tests and the fixed URLs in Constants still work.
        server.stop();
        try {
            click(loginBt);
            assertToast("错误ing");
        } finally {
            server = new AccountServer(port, "stubs/lines.txt");
        }
    }

    @Test
    public void rechargeWithCardKey() throws Exception {
        register(false);
        // Adds a 30-day card key on the server. The checks then cover an empty key, an unknown key
        // and this valid one.
        server.addCard("CARD-30", 30);
        Dialog km = press(R.id.main_km);
        View czBt = km.findViewById(R.id.dialog_km_czBt);
        click(czBt);
        assertToast("卡密不能为空");
        type(km, R.id.dialog_km_edit, "CARD-NONE");
        click(czBt);
        assertToast("卡密无效或已使用");
        assertTrue(km.isShowing());
        type(km, R.id.dialog_km_edit, "CARD-30");
        click(czBt);
        assertToast("充值成功，增加30天");
        // Success closes the dialog, and MainActivity's onSucceed adds the message to the end of
        // the account line.
        assertFalse(km.isShowing());
        assertTrue(text(main.findViewById(R.id.main_user)).endsWith("充值成功，增加30天"));
        assertFalse(server.log.toString().contains("pass="));
    }

    @Test
    public void chooseLineGivesProfileToLaunchVpnUnlessClosed() throws Exception {
        register(false);
        ListView list = lines();
        // This server lists three lines, read from stubs/lines.txt.
        assertEquals(3, list.getCount());
        int hz = 0;
        while (!((ProBean) list.getItemAtPosition(hz)).Name.equals("杭州一线")) hz++;
        // The adapter shows the entry's Name.
        assertEquals("杭州一线", text(list.getAdapter().getView(hz, null, list)));
        // Selects the line, then click(list) waits until any request's wait dialog has closed.
        shadowOf(list).performItemClick(hz);
        click(list);
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // The LaunchVPN intent carries the UUID of a profile parsed from the server's ovpn text:
        // remote host, port 443, and TCP.
        VpnProfile profile = ProfileManager.get(main, launch.getStringExtra(LaunchVPN.EXTRA_KEY));
        assertEquals("杭州一线", profile.mName);
        assertEquals("hz1.vpn.example", profile.mServerName);
        assertEquals("443", profile.mServerPort);
        assertFalse(profile.mUseUdp);
        File pw = new File(main.getFilesDir(), "pw.txt");
        // auth-user-pass points at pw.txt in the files directory, which holds the user and
        // password lines, here vpn and vpn.
        assertEquals(pw.getPath(), profile.mAuthUserPassFile);
        assertEquals("vpn\nvpn\n", new String(Files.readAllBytes(pw.toPath()), "UTF-8"));
        list = lines();
        // Removing line "2" on the server after the list is shown makes the same choice fail: an
        // error toast appears and LaunchVPN does not start.
        server.removeLine("2");
        shadowOf(list).performItemClick(hz);
        click(list);
        assertToast("服务器错误，获取配置文件失败");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void launchVpnAsksConsentThenStartsService() {
        // proto udp sets mUseUdp, and registering the profile lets LaunchVPN find it by UUID.
        VpnProfile profile = ProfileUtils.readVpnProfileByString(main, "remote a.example 1194\nproto udp", "A");
        Intent intent = new Intent(main, LaunchVPN.class).putExtra(LaunchVPN.EXTRA_KEY, profile.getUUIDString());
        // Clears earlier service starts, so the checks below only see what LaunchVPN starts.
        shadowOf(app).clearStartedServices();
        LaunchVPN launch = Robolectric.buildActivity(LaunchVPN.class, intent).create().get();
        // By default prepare returns a consent intent here, so LaunchVPN asks for consent first
        // and starts no service.
        assertNotNull(shadowOf(launch).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
        // A null prepare result means consent was already given, so onCreate goes straight on to
        // start the service and finish.
        ShadowVpnService.setPrepareResult(null);
        launch = Robolectric.buildActivity(LaunchVPN.class, intent).create().get();
        Intent service = shadowOf(app).getNextStartedService();
        // Running the started intent through a real service start shows that it carries the same
        // profile.
        assertSame(profile, Robolectric.buildService(OpenVpnService.class, service).create().startCommand(0, 1).get().getProfile());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void disconnectStopsRunningService() throws Exception {
        VpnProfile profile = ProfileUtils.readVpnProfileByString(main, "remote a.example 1194", "A");
        Intent start = new Intent(main, OpenVpnService.class).putExtra(OpenVpnService.EXTRA_PROFILE_UUID, profile.getUUIDString());
        // Starts a service for a profile and registers its binder with the shadow application, so
        // a MainActivity created afterwards binds to this very instance.
        OpenVpnService vpn = Robolectric.buildService(OpenVpnService.class, start).create().startCommand(0, 1).get();
        Intent bind = new Intent(start).setAction(OpenVpnService.START_SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), vpn.onBind(bind));
        // Recreated so that its bindService picks up the registered binder.
        main = Robolectric.setupActivity(MainActivity.class);
        press(R.id.main_disconnect);
        // Disconnect clears the service's profile, and the service stops itself.
        assertNull(vpn.getProfile());
        assertTrue(shadowOf(vpn).isStoppedBySelf());
    }

    @Test
    public void noticeShowsHtmlAndCloses() throws Exception {
        Dialog notice = press(R.id.main_gonggao);
        assertEquals("公告", text(notice.findViewById(R.id.cpsmDialog_title)));
        WebView web = notice.findViewById(R.id.cpsmDialog_webView);
        // The notice loads the GongGaoHtml string resource as page data.
        assertEquals(main.getString(R.string.GongGaoHtml), shadowOf(web).getLastLoadData().data);
        click(notice.findViewById(R.id.cpsmDialog_close));
        assertFalse(notice.isShowing());
    }

    @Test
    public void gamePageHidesHeaderAndGoesBack() throws Exception {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        WebView web = game.findViewById(R.id.act_game_webView);
        View head = game.findViewById(R.id.act_game_head);
        assertEquals("http://games.example/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://games.example/");
        // Advances the clock in 600 ms steps, up to 200 times, until the header starts moving
        // after the page finishes.
        for (int i = 0; i < 200 && head.getTranslationY() == 0; i++) {
            Thread.sleep(10);
            idle(600);
        }
        assertEquals(-48, head.getTranslationY(), 0.1);
        // Scrolling from y=10 to y=300 (+300) brings the header back to 0; going back to y=10
        // (−290) hides it again.
        web.scrollTo(0, 300);
        idle(600);
        assertEquals(0, head.getTranslationY(), 0.1);
        web.scrollTo(0, 10);
        idle(600);
        assertEquals(-48, head.getTranslationY(), 0.1);
        shadowOf(web).setCanGoBack(true);
        // With history present, the back key goes back in the WebView instead of finishing.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(game.isFinishing());
        // The header's back button finishes the page.
        game.findViewById(R.id.act_game_back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void dragInFourDirectionsOnGridOnly() {
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new GridLayoutManager(main, 2));
        ItemTouchHelperCallBack callBack = new ItemTouchHelperCallBack();
        new ItemTouchHelper(callBack).attachToRecyclerView(list);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new TextView(main)) { };
        // On a grid, 15 is the up, down, left and right drag flags together (1+2+4+8), with no
        // swipe flags.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(15, 0), callBack.getMovementFlags(list, holder));
        assertFalse(callBack.isItemViewSwipeEnabled());
        // With no listener set, onMove refuses the move.
        assertFalse(callBack.onMove(list, holder, holder));
        int[] moves = new int[1];
        callBack.setOnItemTouchCallBackListener(new ItemTouchHelperCallBack.OnItemTouchCallBackListener() {
            public boolean onMove(int src, int target) {
                // Counts calls and returns true, which checks that the callback passes the
                // listener's result through.
                return ++moves[0] > 0;
            }

            public void onSwiped(int position) {
            }
        });
        assertTrue(callBack.onMove(list, holder, holder));
        assertEquals(1, moves[0]);
        list.setLayoutManager(new LinearLayoutManager(main));
        // A linear layout gets no movement flags at all.
        assertEquals(0, callBack.getMovementFlags(list, holder));
    }
}
